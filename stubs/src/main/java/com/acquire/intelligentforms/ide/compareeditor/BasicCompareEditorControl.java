// Stand-in for the Acquire Intelligent Forms host (not the product): what the compare dialog lets the user do with a result (view only here).
package com.acquire.intelligentforms.ide.compareeditor;

public class BasicCompareEditorControl
{
}
