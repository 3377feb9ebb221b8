/*
 * Keeps three fields of a generic dialog (RunWhen, ExtraRulesLegend, RulesToRun) shown only while
 * the boolean field RunExtraRules is true. Visibility is set once after base initialisation and
 * again on each action event from the RunExtraRules component, both through one helper so the two
 * paths agree.
 */
package com.lorlalia.custom.ide.dialoghandler;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dialog handler used with the generic eventActionRule dialog class, that handles the field that determines whether certain other fields are displayed.
 */
public class EventActionRuleDialogHandler extends BaseDialogHandler implements ActionListener
{
   public EventActionRuleDialogHandler()
   {
      super(false, true); // reset help and dialog layout on initialise
   }

   public void initialiseGenericDialog(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
   {
      // The base initialisation runs first, and only then is visibility applied from the current
      // RunExtraRules value.
      super.initialiseGenericDialog(p_context, p_dialog, p_object);

      showRulesToRuleFields(p_context, p_dialog, p_object);
   }

   private void showRulesToRuleFields(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object)
   {
      // One read drives all three fields, e.g. false hides RunWhen, ExtraRulesLegend and
      // RulesToRun together.
      boolean runExtraRules = GenericDialogHelper.getBooleanFieldValue(p_object, "RunExtraRules");
      GenericDialogHelper.showField(p_dialog, p_object, "RunWhen", runExtraRules);
      GenericDialogHelper.showField(p_dialog, p_object, "ExtraRulesLegend", runExtraRules);
      GenericDialogHelper.showField(p_dialog, p_object, "RulesToRun", runExtraRules);
   }

   public void actionPerformed(ActionEvent p_event)
   {
      // Events from other components are ignored, and the null check skips the source lookup when
      // no dialog object is held.
      if ((m_object != null) && (p_event.getSource() == m_object.getDisplayComponent("RunExtraRules")))
      {
         showRulesToRuleFields(getContextObject(), m_dialog, m_object);
      }
   }
}
