// Stand-in for the Acquire Intelligent Forms host (not the product): the node under which a project's products hang.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class ProductsRoot extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public ProductsRoot(ContextObject p_context)
    {
        super(p_context);
    }
}
