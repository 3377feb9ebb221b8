// Stand-in for the Acquire Intelligent Forms host (not the product): helpers of the generic dialogs.
package com.acquire.intelligentforms.ide.dialoghandlers;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IDEState;

public class GenericDialogHelper
{
    /**
     * The libraries folder last chosen in the IDE's settings: none kept here.
     */
    public static String getDefaultLibrariesLocation(FormContext p_context, IDEState p_state)
    {
        return null;
    }

    /**
     * The file of values last saved for the dialog spec: none kept here.
     */
    public static String getDefaultValuesFileForDialogSpec(ConnectIDE p_ide, GenericAttributeNode p_spec)
    {
        return null;
    }

    public static void populateDialogSpecFromPropertiesFile(Object p_ignored, GenericAttributeNode p_spec, boolean p_ignored2, String p_fileName)
    {
    }
}
