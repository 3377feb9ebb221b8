// Stand-in for the Acquire Intelligent Forms host (not the product): a product: its children are its phases.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class Product extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public Product(ContextObject p_context)
    {
        super(p_context);
    }
}
