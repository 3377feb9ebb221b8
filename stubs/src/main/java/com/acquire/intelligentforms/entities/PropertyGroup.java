// Stand-in for the Acquire Intelligent Forms host (not the product): a data group.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class PropertyGroup extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public PropertyGroup(ContextObject p_context)
    {
        super(p_context);
    }
}
