// Stand-in for the Acquire Intelligent Forms host (not the product): a phase that only runs rules and shows nothing.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class RulesOnlyPhase extends Phase
{
    private static final long serialVersionUID = 1L;

    public RulesOnlyPhase(ContextObject p_context)
    {
        super(p_context);
    }

    public boolean processRulesOnly()
    {
        return true;
    }
}
