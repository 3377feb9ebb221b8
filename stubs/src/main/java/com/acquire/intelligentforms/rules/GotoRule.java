// Stand-in for the Acquire Intelligent Forms host (not the product): a rule that moves the process to a named phase.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;

public class GotoRule extends Rule
{
    private static final long serialVersionUID = 1L;

    public GotoRule(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * The move itself is the real host's process engine; the rule is true.
     */
    public int evaluate(FormSession p_formSession)
    {
        return 1;
    }
}
