// Stand-in for the Acquire Intelligent Forms host (not the product): a phase of a product.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class Phase extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public Phase(ContextObject p_context)
    {
        super(p_context);
    }

    public String getFullKey()
    {
        return getFullName();
    }

    /**
     * A phase that only runs rules and shows no page (its ProcessRulesOnly attribute).
     */
    public boolean processRulesOnly()
    {
        return getAttributeOrDefaultValueAsBoolean("ProcessRulesOnly");
    }
}
