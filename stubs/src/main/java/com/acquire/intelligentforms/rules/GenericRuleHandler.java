// Stand-in for the Acquire Intelligent Forms host (not the product): a rule handler that lets every run of rules go ahead.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.IRuleHolder;
import com.acquire.intelligentforms.entities.NextPhase;

public class GenericRuleHandler implements IRuleHandler
{
    public boolean beforeRunRules(FormSession p_formSession, int p_ruleType, NextPhase p_phase, IRuleHolder p_rulesHolder, boolean p_isUndoRules)
    {
        return true;
    }

    public void afterRunRules(FormSession p_formSession, int p_ruleType, NextPhase p_phase, IRuleHolder p_rulesHolder, boolean p_isUndoRules)
    {
    }
}
