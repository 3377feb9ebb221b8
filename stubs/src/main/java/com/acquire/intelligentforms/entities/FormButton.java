// Stand-in for the Acquire Intelligent Forms host (not the product): a form Button, holding the rules run when it is used.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class FormButton extends GenericNode implements IRuleHolder
{
    private static final long serialVersionUID = 1L;

    public FormButton(ContextObject p_context)
    {
        super(p_context);
    }
}
