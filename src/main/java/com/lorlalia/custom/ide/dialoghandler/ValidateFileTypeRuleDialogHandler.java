package com.lorlalia.custom.ide.dialoghandler;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.util.ChooserEvent;
import com.acquire.intelligentforms.ide.util.ChooserEventListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Generic dialog handler for ValidateFileType rules.
 */
public class ValidateFileTypeRuleDialogHandler extends BaseDialogHandler implements IGenericDialogHandler,
   ItemListener, ChooserEventListener
{
   private static final long serialVersionUID = 1L;

   /**
    * Constructor
    */
   public ValidateFileTypeRuleDialogHandler()
   {
      super(false, true); // reset help and dialog layout on initialise
   }

   /**
    * {@inheritDoc}
    */
   public void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
   {
      super.initialiseGenericDialog(p_context, p_dialog, p_object);

      showValidActionFields(p_dialog, p_object);
      showInvalidActionFields(p_dialog, p_object);
   }

   /**
    * {@inheritDoc}
    */
   public void itemStateChanged(ItemEvent p_event)
   {
      if (!GenericDialogHelper.isInitialised(m_dialog))
         return;

      if (m_object != null)
      {
         if (p_event.getStateChange() == ItemEvent.SELECTED)
         {
            if (p_event.getSource() == m_object.getDisplayComponent("ValidAction"))
            {
               showValidActionFields(m_dialog, m_object);
            }
            else if (p_event.getSource() == m_object.getDisplayComponent("InvalidAction"))
            {
               showInvalidActionFields(m_dialog, m_object);
            }
         }
      }
   }

   private void showValidActionFields(Object p_dialog, IGenericDialogSpec p_object)
   {
      boolean processFile = !"Nothing".equals(GenericDialogHelper.getFieldValue(p_object, "ValidAction"));
      GenericDialogHelper.showField(p_dialog, p_object, "MatchFolder", processFile);
      GenericDialogHelper.showField(p_dialog, p_object, "MatchFilePrefix", processFile);
   }

   private void showInvalidActionFields(Object p_dialog, IGenericDialogSpec p_object)
   {
      Object invalidAction = GenericDialogHelper.getFieldValue(p_object, "InvalidAction");
      boolean quarantineFile = "MoveQuarantine".equals(invalidAction) || "CopyQuarantine".equals(invalidAction);
      GenericDialogHelper.showField(p_dialog, p_object, "QuarantineFolder", quarantineFile);
      GenericDialogHelper.showField(p_dialog, p_object, "QuarantineFilePrefix", quarantineFile);
   }

   /**
    * Called to determine whether a new chooser can be initiated.
    * 
    * @param p_chooserEvent is the event that the chooser is set up for which contains the dialog object and the attribute name.
    * @return true if a chooser can be shown, false otherwise.
    */
   public boolean chooserShowing(ChooserEvent p_chooserEvent)
   {
      return true;
   }

   /**
    * Called after a new chooser's action has been invoked and allows the dialog box to choose new values.
    * 
    * @param p_chooserEvent is the event that the chooser is set up for which contains the dialog object and the attribute name.
    */
   public void chooserActionPerformed(ChooserEvent p_chooserEvent)
   {
      if (m_object != null)
      {
         if ("QuarantineFolder".equals(p_chooserEvent.getAttributeName()))
         {
            GenericDialogHelper.replaceFilePathWithDynamicPath((FormContext)getContextObject(), p_chooserEvent, "QuarantineFolder", m_object, null);
         }
         else if ("MatchFolder".equals(p_chooserEvent.getAttributeName()))
         {
            GenericDialogHelper.replaceFilePathWithDynamicPath((FormContext)getContextObject(), p_chooserEvent, "MatchFolder", m_object, null);
         }
      }
   }
}
