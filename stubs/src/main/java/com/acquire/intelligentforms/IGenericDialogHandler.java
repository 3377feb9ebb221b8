// Stand-in for the Acquire Intelligent Forms host (not the product): what a generic dialog calls on its dialog handler.
package com.acquire.intelligentforms;

import com.acquire.util.IndexList;
import java.util.List;

public interface IGenericDialogHandler
{
    boolean performPrePopulatedInitialisation(ContextObject p_context, IGenericDialogSpec p_object);

    void initialisePrePopulatedGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object);

    boolean performInitialisation(ContextObject p_context, IGenericDialogSpec p_object);

    void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object);

    boolean callOnValidate(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object);

    boolean validateDialogValues(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object);

    boolean callOnValidateAttributeValue(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, String p_attrName);

    List<String> validateAttributeValue(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, String p_attrName, Object p_attrField, Object p_attrValue);

    boolean callOnSave(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object);

    boolean saveDialogValues(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, IndexList p_dialogValues);

    boolean callOnCloseDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object);

    void closeDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, int p_closeAction);
}
