// Stand-in for the Acquire Intelligent Forms host (not the product): the default dialog handler that project handlers extend.
package com.acquire.intelligentforms.ide.dialoghandlers;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.util.IndexList;
import java.util.List;

public class BaseDialogHandler implements IGenericDialogHandler
{
    /** The spec and the dialog that it is open in, kept by initialiseGenericDialog. */
    protected IGenericDialogSpec m_object;
    protected GenericDialog m_dialog;
    private ContextObject m_context;

    public BaseDialogHandler(boolean p_performLayout, boolean p_performInitialisation)
    {
    }

    public ContextObject getContextObject()
    {
        return m_context;
    }

    public Object getGenericDialogSpec()
    {
        return m_object;
    }

    public boolean performPrePopulatedInitialisation(ContextObject p_context, IGenericDialogSpec p_object)
    {
        m_context = p_context;
        return true;
    }

    public void initialisePrePopulatedGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
    {
        m_context = p_context;
    }

    public boolean performInitialisation(ContextObject p_context, IGenericDialogSpec p_object)
    {
        m_context = p_context;
        return true;
    }

    public void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
    {
        m_context = p_context;
        m_dialog = (GenericDialog)p_dialog;
        m_object = p_object;
    }

    public boolean callOnValidate(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
    {
        return false;
    }

    public boolean validateDialogValues(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
    {
        return true;
    }

    public boolean callOnValidateAttributeValue(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, String p_attrName)
    {
        return false;
    }

    public List<String> validateAttributeValue(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, String p_attrName, Object p_attrField, Object p_attrValue)
    {
        return null;
    }

    public boolean callOnSave(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
    {
        return false;
    }

    public boolean saveDialogValues(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, IndexList p_dialogValues)
    {
        return true;
    }

    public boolean callOnCloseDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
    {
        return false;
    }

    public void closeDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, int p_closeAction)
    {
    }
}
