// Stand-in for the Acquire Intelligent Forms host (not the product): the root node of an IDE tree.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class RootNode extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public RootNode(ContextObject p_context)
    {
        super(p_context);
    }
}
