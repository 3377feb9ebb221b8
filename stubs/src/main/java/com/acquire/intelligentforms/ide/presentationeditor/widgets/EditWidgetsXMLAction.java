// Stand-in for the Acquire Intelligent Forms host (not the product): opens a widgets XML file in the XML editor.
package com.acquire.intelligentforms.ide.presentationeditor.widgets;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.xmleditor.XMLEditorDialog;
import com.acquire.intelligentforms.ide.xmleditor.control.BasicXMLEditorControl;
import com.acquire.intelligentforms.util.ExceptionUtility;

public class EditWidgetsXMLAction
{
    public static void editWidgetsXMLFile(ConnectIDE p_ide, String p_fileName, WidgetsXMLValidator.WidgetFileType p_type)
    {
        try
        {
            XMLEditorDialog.displayXMLEditorDialog(p_ide, true, "Edit " + p_type.displayText(), WidgetsXMLValidator.class, new BasicXMLEditorControl(null),
                "widgets.htm", p_fileName, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Widgets></Widgets>");
        }
        catch (Exception e)
        {
            ExceptionUtility.outputErrorToSysErr(null, e);
        }
    }
}
