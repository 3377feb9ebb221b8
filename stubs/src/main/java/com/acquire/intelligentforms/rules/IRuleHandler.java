// Stand-in for the Acquire Intelligent Forms host (not the product): a plug-in that the runtime calls before and after each run of rules.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.IRuleHolder;
import com.acquire.intelligentforms.entities.NextPhase;

/**
 * Rule types: 0 pre-phase, 1 post-phase, 2 a holder's (button, question, ...), 3 internal, 4 broadcast.
 */
public interface IRuleHandler
{
    boolean beforeRunRules(FormSession p_formSession, int p_ruleType, NextPhase p_phase, IRuleHolder p_rulesHolder, boolean p_isUndoRules);

    void afterRunRules(FormSession p_formSession, int p_ruleType, NextPhase p_phase, IRuleHolder p_rulesHolder, boolean p_isUndoRules);
}
