// Stand-in for the Acquire Intelligent Forms host (not the product): the XML editor's plain configuration, with its tree icons.
package com.acquire.intelligentforms.ide.xmleditor.control;

import com.acquire.util.MultipleImageIcon;

public class BasicXMLEditorControl implements IXMLEditorControl
{
    public BasicXMLEditorControl(MultipleImageIcon[] p_treeIcons)
    {
    }
}
