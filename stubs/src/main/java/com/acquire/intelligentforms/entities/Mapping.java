// Stand-in for the Acquire Intelligent Forms host (not the product): a data mapping.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class Mapping extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public Mapping(ContextObject p_context)
    {
        super(p_context);
    }
}
