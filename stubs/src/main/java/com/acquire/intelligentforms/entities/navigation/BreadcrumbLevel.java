// Stand-in for the Acquire Intelligent Forms host (not the product): a navigation entry (BreadcrumbLevel), holding the rules run when it is chosen.
package com.acquire.intelligentforms.entities.navigation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.IRuleHolder;

public class BreadcrumbLevel extends GenericNode implements IRuleHolder
{
    private static final long serialVersionUID = 1L;

    public BreadcrumbLevel(ContextObject p_context)
    {
        super(p_context);
    }
}
