// Stand-in for the Acquire Intelligent Forms host (not the product): the rule that a component runs to tell its invoker of an event.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.ContextObject;

public abstract class BroadcastRule extends Rule
{
    private static final long serialVersionUID = 1L;

    public BroadcastRule(ContextObject p_context)
    {
        super(p_context);
    }
}
