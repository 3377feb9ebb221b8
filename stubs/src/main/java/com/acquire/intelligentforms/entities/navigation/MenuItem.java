// Stand-in for the Acquire Intelligent Forms host (not the product): a navigation entry (MenuItem), holding the rules run when it is chosen.
package com.acquire.intelligentforms.entities.navigation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.IRunRules;

public class MenuItem extends GenericNode implements IRunRules, IPresentationConfigurable
{
    private static final long serialVersionUID = 1L;

    public MenuItem(ContextObject p_context)
    {
        super(p_context);
    }

    public Class<?>[] getValidChildClasses()
    {
        return new Class<?>[]{MenuItem.class};
    }

    /**
     * Whether using it saves the page's data before its rules run (its SaveData attribute).
     */
    public boolean doSaveData()
    {
        return getAttributeOrDefaultValueAsBoolean("SaveData");
    }
}
