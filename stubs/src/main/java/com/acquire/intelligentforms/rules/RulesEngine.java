// Stand-in for the Acquire Intelligent Forms host (not the product): runs rules and their true or false rules.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.FormSessionTimerDetails;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.IRuleHolder;
import com.acquire.intelligentforms.entities.IRunRules;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.monitor.Agent;
import com.acquire.util.profile.BasicTimer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RulesEngine
{
    private static final List<IRuleHandler> s_ruleHandlers = new CopyOnWriteArrayList<IRuleHandler>();
    private static final ThreadLocal<int[]> s_timerDepth = ThreadLocal.withInitial(() -> new int[1]);

    /**
     * Registers a rule handler by class name, as the platform's configuration does: made with its
     * (ContextObject) constructor where it has one, else its no-argument one.
     */
    public static IRuleHandler addRuleHandler(String p_className, ContextObject p_context) throws Exception
    {
        Class<?> handlerClass = Class.forName(p_className);
        IRuleHandler handler;
        try
        {
            handler = (IRuleHandler)handlerClass.getConstructor(ContextObject.class).newInstance(p_context);
        }
        catch (NoSuchMethodException e)
        {
            handler = (IRuleHandler)handlerClass.getConstructor().newInstance();
        }
        s_ruleHandlers.add(handler);
        return handler;
    }

    public static void removeRuleHandler(IRuleHandler p_handler)
    {
        s_ruleHandlers.remove(p_handler);
    }

    /**
     * Runs a list of rules of one type as the runtime does: every registered handler's
     * beforeRunRules, the rules (unless a handler refused), then every handler's afterRunRules.
     * Gives the last rule's result, 0 when none ran.
     */
    public static int runRules(FormSession p_formSession, int p_ruleType, NextPhase p_phase, IRuleHolder p_holder, List<Rule> p_rules) throws Exception
    {
        boolean run = true;
        for (IRuleHandler handler : s_ruleHandlers)
        {
            run &= handler.beforeRunRules(p_formSession, p_ruleType, p_phase, p_holder, false);
        }
        int result = 0;
        try
        {
            for (int i = 0; run && i < p_rules.size(); i++)
            {
                result = evaluateRule(p_formSession, p_phase, p_holder, p_rules.get(i), p_ruleType);
            }
        }
        finally
        {
            for (IRuleHandler handler : s_ruleHandlers)
            {
                handler.afterRunRules(p_formSession, p_ruleType, p_phase, p_holder, false);
            }
        }
        return result;
    }

    /**
     * Evaluates a rule, then runs its true rules when it gave a non-zero result, else its false rules.
     * The evaluation (not the true or false rules) is timed for the monitoring Agent: "RULE", its depth
     * the number of rules running around it.
     */
    public static int evaluateRule(FormSession p_formSession, Object p_nextPhase, Object p_ruleHolder, Rule p_rule, int p_ruleType) throws Exception
    {
        FormSessionTimerDetails timer = new FormSessionTimerDetails(p_formSession, s_timerDepth.get()[0]++, "RULE", p_rule.getName(), p_rule);
        try
        {
            int result;
            Agent.monitorStartTiming(p_formSession, timer);
            try
            {
                result = p_rule.evaluate(p_formSession);
            }
            finally
            {
                Agent.monitorEndTiming(p_formSession, timer, new BasicTimer(), true);
            }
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
        }
    }

    /**
     * Runs the rules of a button, question or menu item (its Rule children) as using it does.
     */
    public static int runAction(FormSession p_formSession, NextPhase p_phase, IRunRules p_element) throws Exception
    {
        List<Rule> rules = new ArrayList<Rule>();
        for (Object child : ((GenericEntity)p_element).getChildrenList())
        {
            if (child instanceof Rule)
            {
                rules.add((Rule)child);
            }
        }
        return runRules(p_formSession, 3, p_phase, p_element, rules);
    }

    public static void runRuleList(FormSession p_formSession, List<Rule> p_rules) throws Exception
    {
        for (Rule rule : p_rules)
        {
            evaluateRule(p_formSession, null, null, rule, 3);
        }
    }

    /**
     * Runs the rules in order; a RuleBreakoutException ends the list quietly.
     */
    public static void runRuleListStoppingAtBreakout(FormSession p_formSession, List<Rule> p_rules) throws Exception
    {
        try
        {
            runRuleList(p_formSession, p_rules);
        }
        catch (RuleBreakoutException e)
        {
            p_formSession.outputDebugMessage("Rule list stopped at a breakout", 4);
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

    /**
     * The phase the session goes on to after its rules ran: the one they left current.
     */
    public static NextPhase nextPhase(FormSession p_formSession, boolean p_ignored)
    {
        return p_formSession.getCurrentPhase();
    }
}
