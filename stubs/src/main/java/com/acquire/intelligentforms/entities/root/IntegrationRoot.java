// Stand-in for the Acquire Intelligent Forms host (not the product): the root of a project's integration entities.
package com.acquire.intelligentforms.entities.root;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;

public class IntegrationRoot extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public IntegrationRoot(ContextObject p_context)
    {
        super(p_context);
    }
}
