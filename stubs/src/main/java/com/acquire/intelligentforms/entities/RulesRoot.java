// Stand-in for the Acquire Intelligent Forms host (not the product): the node under which a project's master rules hang.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.rules.Rule;

public class RulesRoot extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public RulesRoot(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * Registers a rule of a process entity with the rules editor's lookups (found by walking the tree here).
     */
    public void addProcessRule(Rule p_rule)
    {
    }
}
