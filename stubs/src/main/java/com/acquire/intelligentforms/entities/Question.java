// Stand-in for the Acquire Intelligent Forms host (not the product): a Question, holding the rules run when it is used.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class Question extends GenericNode implements IRuleHolder
{
    private static final long serialVersionUID = 1L;

    public Question(ContextObject p_context)
    {
        super(p_context);
    }
}
