// Stand-in for the Acquire Intelligent Forms host (not the product): an item group of a phase that runs a component.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class ComponentItemGroup extends ItemGroup
{
    private static final long serialVersionUID = 1L;

    public ComponentItemGroup(ContextObject p_context)
    {
        super(p_context);
    }
}
