// Stand-in for the Acquire Intelligent Forms host (not the product): a rule, with the rules run when it is true or false.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Rule extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    private final List<Rule> m_trueRules = new ArrayList<Rule>();
    private final List<Rule> m_falseRules = new ArrayList<Rule>();

    public Rule(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * A rule that does nothing more is true.
     */
    public int evaluate(FormSession p_formSession) throws Exception
    {
        return 1;
    }

    public String getDisplayString()
    {
        return getName();
    }

    public boolean supportsErrorCode()
    {
        return false;
    }

    public void outputDebugMessage(FormSession p_formSession, String p_message, int p_level)
    {
        p_formSession.outputDebugMessage(p_message, getName(), p_level);
    }

    /**
     * Adds to the list what is wrong with the rule's attributes (the IDE's verifier): nothing here.
     */
    public void verifyAttributes(ContextObject p_context, List<String> p_errors, Map<Object, Object> p_verifyVariables)
    {
    }

    public List<Rule> getTrueRules()
    {
        return m_trueRules;
    }

    public List<Rule> getFalseRules()
    {
        return m_falseRules;
    }

    public void addTrueRule(Rule p_rule, boolean p_ignored)
    {
        m_trueRules.add(p_rule);
        p_rule.setParent(this);
    }

    public void addFalseRule(Rule p_rule, boolean p_ignored)
    {
        m_falseRules.add(p_rule);
        p_rule.setParent(this);
    }
}
