package com.lorlalia.custom.ide.dialoghandler;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.util.IndexList;

import java.util.List;

/**
 * This is an example dialog handler.
 * 
 * It provides all of the method that you can implement in your own dialog handlers
 * to add extra functionality to your generic dialogs. If you don't need to implement
 * them all, then they should be removed from this class.
 * Just as a reminder, in the dialog handler, you can access the dialog spec object
 * (that you are creating this dialog handler for) as '(IGenericDialogSpec) m_object'.
 * 
 */
public class ExampleDialogHandler extends BaseDialogHandler implements IGenericDialogHandler
{
   /**
    * Constructor
    */
   public ExampleDialogHandler()
   {
      super(false, true); // reset help and dialog layout on initialise
   }

   /**
    * Performs some action of a generic object after initialisation of a generic object.  At
    * this point, the object has already been created, but not populated wih the values of
    * of an external object. Therefore, this code may use the $ method to reference the
    * values in this object using $() style syntax.
    * For example, if the code here does: $("LocalValue") = "ABC" then this will only that
    * locally stored generic value as 'ABC'.  If there was an object language variable called
    * 'ObjectLV' referenced by this dialog attribute as '$(ObjectLV)' then that would still
    * have the original external value not 'ABC'.
    * Only a simple 'return true' needs to be used with this method and this causes the
    * framework to automatically populate the dialog class with the values in the associated
    * intelligentforms object.
    */
   public boolean performPrePopulatedInitialisation(ContextObject p_context, IGenericDialogSpec p_object)
   {
      // your dialog handler code here..

      return super.performPrePopulatedInitialisation(p_context, p_object);
   }

   /**
    * Performs some action after initialisation of a generic object.  At this point, the object has
    * been created and its GUI components have been populated.  This is called regardless of whether
    * the object is a new one or not.  If it is a new object then the GUI components will be empty.
    * This initialisation is therefore useful for passing information into the GUI components such
    * as comboboxes and texts based on some syntax.
    * For example, if your code wanted to look up a data type table then you could use
    * GenericDialogHelper.initialiseCodeTableLookupFields() to give a lookup and chooser field the
    * table name and data type and manages the rest.
    * Note that any changes of value in GUI components at this point, will result in a subsequent
    * call to the itemStateChanged() method.
    */
   public void initialisePrePopulatedGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
   {
      // your dialog handler code here..

      super.initialisePrePopulatedGenericDialog(p_context, p_dialog, p_object);
   }

   /**
    * Performs some action before initialisation of a generic object.  This is called regardless of whether
    * the object is a new one or not.  If it is a new object then the GUI components will be empty. The code
    * must ensure that your dialog handler class will be called if you want to provide this type of dialog
    * handling.
    */
   public boolean performInitialisation(ContextObject p_context, IGenericDialogSpec p_object)
   {
      // your dialog handler code here..

      return super.performInitialisation(p_context, p_object);
   }

   /**
    * Performs some action after initialisation of a generic object.  At this point, the object has been
    * created and its GUI components have been populated.  This is called regardless of whether
    * the object is a new one or not.  If it is a new object then the GUI components will be empty.
    * This initialisation is therefore useful for passing information into the GUI components such
    * as comboboxes and texts based on some syntax.
    * Note that any changes of value in GUI components at this point, will result in a subsequent
    * call to the itemStateChanged() method.
    */
   public void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
   {
      // your dialog handler code here..

      super.initialiseGenericDialog(p_context, p_dialog, p_object);
   }

   /**
    * Determines whether the validateDialogValues() function should be called in your dialog handler class.  This is called regardless of
    * whether the object is a new one or not.  If this returns true, then validateDialogValues() method will subsequently be called.
    * Otherwise, the GUI's values will be saved without some further validation.
    */
   public boolean callOnValidate(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
   {
      return super.callOnValidate(p_context, p_dialog, p_object);
   }

   /**
    * Performs some action after the user has clicked the save button with an object, and before the GUI
    * object's values are validated for the validity of the syntax being entered in its generic values,
    * using the contents of the object at the specified mapping path, caller and param-id.  For example,
    * if a script is being updated, then this may validate the syntax of the new script before it is saved
    * to the object.
    */
   public boolean validateDialogValues(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
   {
      // your dialog handler code here..

      return super.validateDialogValues(p_context, p_dialog, p_object);
   }

   /**
    * Determines whether the validateAttributeValue() function should be called in your dialog handler class for a specific attribute.  This is called regardless of
    * whether the object is a new one or not.  If this returns true, then validateAttributeValue() method will subsequently be called for the specified attribute.
    * Otherwise, validateAttributeValue() will not be called for this specific attribute.
    */
   public boolean callOnValidateAttributeValue(ContextObject p_context, Object p_dialog,
      IGenericDialogSpec p_object, String p_attrName)
   {
      return super.callOnValidateAttributeValue(p_context, p_dialog, p_object, p_attrName);
   }

   /**
    * Performs some action after the user has clicked the save button with an object, and before the GUI
    * object's values are validated for the validity of the syntax being entered in its generic values,
    * using the contents of the object at the specified mapping path, caller and param-id.  For example,
    * if a script is being updated, then this may validate the syntax of the new script before it is saved
    * to the object.
    */
   public List<String> validateAttributeValue(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object,
      String p_attrName, Object p_attrField, Object p_attrValue)
   {
      return super.validateAttributeValue(p_context, p_dialog, p_object, p_attrName, p_attrField, p_attrValue);
   }

   /**
    * Determines whether the saveDialogValues() function should be called in your dialog handler class.  This is called regardless of
    * whether the object is a new one or not.  If this returns true, then saveDialogValues() method will subsequently be called.
    * Otherwise, the GUI's values will be saved without some additional action.
    */
   public boolean callOnSave(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
   {
      return super.callOnSave(p_context, p_dialog, p_object);
   }

   /**
    * Performs some action after the user has clicked the save button with an object, and after the GUI
    * object's values have been validated for the validity of the syntax being entered in its generic values,
    * using the contents of the object at the specified mapping path, caller and param-id.  For example,
    * if a script is being updated, then this may save the updated script to the object instead of the
    * basic saving that would otherwise happen.  This allows you to 'catch' the save event and implement
    * your own saving functionality.  If you simply want to augment the default saving mechanism by running
    * some extra logic as part of the saving then call callOnSave() instead, which will just fall through to
    * the default saving of the GUI's values but will then allow you to carry out additional actions such as
    * writing compiled XT code to an .xsl file, from a script that has just been saved.
    */
   public boolean saveDialogValues(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object,
      IndexList p_dialogValues)
   {
      // your dialog handler code here..

      return super.saveDialogValues(p_context, p_dialog, p_object, p_dialogValues);
   }

   /**
    * Determines whether the closeDialog() function should be called in your dialog handler class.  This is called regardless of
    * whether the object is a new one or not.  If this returns true, then closeDialog() method will subsequently be called.
    * Otherwise, the GUI will just be closed using the framework code, such as to remove it from the GUI.
    */
   public boolean callOnCloseDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
   {
      return super.callOnCloseDialog(p_context, p_dialog, p_object);
   }

   /**
    * Performs some action after the user has closed the dialog.  At this point, the dialog
    * has been closed and the button which was pressed to cause the close event is shown in
    * the p_closeAction value.
    */
   public void closeDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object,
      int p_closeAction)
   {
      // your dialog handler code here..

      super.closeDialog(p_context, p_dialog, p_object, p_closeAction);
   }
}
