// Stand-in for the Acquire Intelligent Forms host (not the product): a navigation entry (ProgressStep), holding the rules run when it is chosen.
package com.acquire.intelligentforms.entities.navigation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.IRuleHolder;

public class ProgressStep extends GenericNode implements IRuleHolder
{
    private static final long serialVersionUID = 1L;

    public ProgressStep(ContextObject p_context)
    {
        super(p_context);
    }
}
