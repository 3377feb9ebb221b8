// Stand-in for the Acquire Intelligent Forms host (not the product): an item group of a phase that runs a component (attributes and mappings as ComponentPhase).
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class ComponentItemGroup extends ItemGroup implements IUseComponent, IRuleHolder
{
    private static final long serialVersionUID = 1L;

    public ComponentItemGroup(ContextObject p_context)
    {
        super(p_context);
    }
}
