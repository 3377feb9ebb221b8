// Stand-in for the Acquire Intelligent Forms host (not the product): a rule evaluated with the phase and rule list it runs in.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;

public interface IComplexRule
{
    RuleResult evaluate(FormSession p_formSession, NextPhase p_currentPhase, RuleList p_ruleList, int p_ruleType) throws Exception;
}
