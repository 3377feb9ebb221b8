package com.lorlalia.custom.errornav;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.BasePhase;
import com.acquire.intelligentforms.entities.IRuleHolder;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.rules.GenericRuleHandler;
import com.acquire.intelligentforms.util.ExceptionUtility;

/**
 * Performs the generation of the error nav / feedback zone data just after rules are run.
 * It only generates the feedback zone data for rule types 1 and 2.
 */
public class CheckForInputsInErrorRuleHandler extends GenericRuleHandler
{
	@Override
	public void afterRunRules(FormSession p_formSession, int p_ruleType, NextPhase p_phase, IRuleHolder p_rulesHolder, boolean p_isUndoRules) {
		try 
		{
			if (InputsInError.performCheckForInputsInError(p_formSession))
			{
				// Only proceed for rule types 1 and 2, outside the base phase, in a phase that is not rules only
				// and in a phase component whose parent is the main worker...
				if ((1 == p_ruleType || 2 == p_ruleType)
				&& !(p_phase instanceof BasePhase)
				&& !p_phase.getPhase(p_formSession).processRulesOnly()
				&& p_formSession.getWorker().isPhaseComponent()
				&& p_formSession.getWorker().getParentWorker().isMainWorker())
				{
					InputsInError inputsInError = InputsInError.getInputsInErrorFromMainSession(p_formSession, true);
					InputsInError.checkForInputsInError(p_formSession, inputsInError, true);
					InputsInError.markFeedbackZoneComponentForRepaint(p_formSession);
				}
			}
		}
		catch (Exception ex)
		{	
			ExceptionUtility.outputErrorToLog(p_formSession, ex, "Error generating error nav / feedback zone data");
		}	
	}	
}
