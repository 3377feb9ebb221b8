// Stand-in for the Acquire Intelligent Forms host (not the product): a navigation menu in a phase.
package com.acquire.intelligentforms.entities.navigation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.entities.GenericNode;

public class Menu extends GenericNode implements IPresentationConfigurable
{
    private static final long serialVersionUID = 1L;

    public Menu(ContextObject p_context)
    {
        super(p_context);
    }

    public Class<?>[] getValidChildClasses()
    {
        return new Class<?>[]{MenuItem.class};
    }
}
