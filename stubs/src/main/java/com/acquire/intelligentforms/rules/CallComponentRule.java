// Stand-in for the Acquire Intelligent Forms host (not the product): the rule that calls a component; calling it is the runtime's work, not rebuilt here.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;

public class CallComponentRule extends Rule
{
    private static final long serialVersionUID = 1L;

    public CallComponentRule(ContextObject p_context)
    {
        super(p_context);
    }

    public int evaluate(FormSession p_formSession)
    {
        throw new UnsupportedOperationException("Calling a component is not part of the stand-in");
    }
}
