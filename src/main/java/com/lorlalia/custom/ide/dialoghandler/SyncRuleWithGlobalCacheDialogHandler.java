package com.lorlalia.custom.ide.dialoghandler;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.util.ChooserEvent;
import com.acquire.intelligentforms.ide.util.ChooserEventListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Generic dialog handler for SyncRuleWithGlobalCache rules, which sets up the rules chooser
 * for master rules.
 */
public class SyncRuleWithGlobalCacheDialogHandler extends BaseDialogHandler implements IGenericDialogHandler,
   ItemListener, ChooserEventListener
{
   private static final long serialVersionUID = 1L;

   /**
    * Constructor
    */
   public SyncRuleWithGlobalCacheDialogHandler()
   {
      super(false, true); // reset help and dialog layout on initialise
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
      super.initialiseGenericDialog(p_context, p_dialog, p_object);

      GenericDialogHelper.setupRulesChooserForMasterRules(p_dialog, p_object, "RCB");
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
   {}

   /**
    * Item changes are ignored by this handler.
    */
   public void itemStateChanged(ItemEvent e)
   {}

}
