// Stand-in for the Acquire Intelligent Forms host (not the product): the component import wizard, here only the class that names its icon.
package com.acquire.intelligentforms.ide.componenteditor.dialogs;

public class ComponentImportWizard
{
}
