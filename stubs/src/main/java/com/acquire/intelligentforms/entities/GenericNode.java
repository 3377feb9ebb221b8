// Stand-in for the Acquire Intelligent Forms host (not the product): an entity with children.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class GenericNode extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public GenericNode(ContextObject p_context)
    {
        super(p_context);
    }
}
