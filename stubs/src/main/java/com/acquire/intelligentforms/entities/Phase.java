// Stand-in for the Acquire Intelligent Forms host (not the product): a phase of a product.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.rules.Rule;

public class Phase extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public Phase(ContextObject p_context)
    {
        super(p_context);
    }

    public void addPrePhaseRule(Rule p_rule, boolean p_ignored)
    {
        addChild(p_rule);
    }

    public void addPostPhaseRule(Rule p_rule, boolean p_ignored)
    {
        addChild(p_rule);
    }

    /**
     * The process items and the rules (pre- and post-phase, told apart by their RuleType).
     */
    public Class<?>[] getValidChildClasses()
    {
        return ItemGroup.getProcessItemClasses(Rule.class);
    }
}
