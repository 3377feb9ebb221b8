// Stand-in for the Acquire Intelligent Forms host (not the product): runs rules and their true or false rules.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.FormSessionTimerDetails;
import com.acquire.intelligentforms.monitor.Agent;
import com.acquire.util.profile.BasicTimer;
import java.util.ArrayList;
import java.util.List;

public class RulesEngine
{
    private static final ThreadLocal<int[]> s_timerDepth = ThreadLocal.withInitial(() -> new int[1]);

    /**
     * Evaluates a rule, then runs its true rules when it gave a non-zero result, else its false rules.
     * The run is timed for the monitoring Agent ("RULE", depth = rules running around it).
     */
    public static int evaluateRule(FormSession p_formSession, Object p_nextPhase, Object p_ruleHolder, Rule p_rule, int p_ruleType) throws Exception
    {
        FormSessionTimerDetails timer = new FormSessionTimerDetails(p_formSession, s_timerDepth.get()[0]++, "RULE", p_rule.getName(), p_rule);
        Agent.monitorStartTiming(p_formSession, timer);
        try
        {
            int result = p_rule.evaluate(p_formSession);
            p_formSession.outputDebugMessage("Rule " + p_rule.getName() + " returned " + result, 5);
            for (Rule rule : result != 0 ? p_rule.getTrueRules() : p_rule.getFalseRules())
            {
                evaluateRule(p_formSession, p_nextPhase, p_ruleHolder, rule, p_ruleType);
            }
            return result;
        }
        finally
        {
            s_timerDepth.get()[0]--;
            Agent.monitorEndTiming(p_formSession, timer, new BasicTimer(), true);
        }
    }

    public static void runRuleList(FormSession p_formSession, List<Rule> p_rules) throws Exception
    {
        for (Rule rule : p_rules)
        {
            evaluateRule(p_formSession, null, null, rule, 3);
        }
    }

    /**
     * The rules named in a comma separated list, in that order; unknown names are left out.
     */
    public static List<Rule> getRuleListFromNames(FormContext p_formContext, String p_names)
    {
        List<Rule> rules = new ArrayList<Rule>();
        for (String name : p_names == null ? new String[0] : p_names.split(","))
        {
            Rule rule = (Rule)p_formContext.getEntity(name.trim(), Rule.class);
            if (rule != null)
            {
                rules.add(rule);
            }
        }
        return rules;
    }
}
