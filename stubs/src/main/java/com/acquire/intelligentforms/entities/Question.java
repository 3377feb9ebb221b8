// Stand-in for the Acquire Intelligent Forms host (not the product): a question of a phase.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class Question extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public Question(ContextObject p_context)
    {
        super(p_context);
    }
}
