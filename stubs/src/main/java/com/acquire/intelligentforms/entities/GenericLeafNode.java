// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that may be a leaf of the tree.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class GenericLeafNode extends GenericEntity
{
    private static final long serialVersionUID = 1L;

    public GenericLeafNode(ContextObject p_context)
    {
        super(p_context);
    }
}
