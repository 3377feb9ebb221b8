// Stand-in for the Acquire Intelligent Forms host (not the product): an embedded resource entity.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class Embedded extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public Embedded(ContextObject p_context)
    {
        super(p_context);
    }
}
