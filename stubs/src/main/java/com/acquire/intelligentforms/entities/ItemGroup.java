// Stand-in for the Acquire Intelligent Forms host (not the product): a group of items in a phase.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.entities.navigation.Menu;
import java.util.Arrays;

public class ItemGroup extends GenericNode implements IPresentationConfigurable
{
    private static final long serialVersionUID = 1L;

    public ItemGroup(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * The items that a phase or an item group holds, and any others given.
     */
    static Class<?>[] getProcessItemClasses(Class<?>... p_others)
    {
        Class<?>[] items = {ItemGroup.class, Question.class, Heading.class, FormButton.class, Menu.class};
        Class<?>[] classes = Arrays.copyOf(items, items.length + p_others.length);
        System.arraycopy(p_others, 0, classes, items.length, p_others.length);
        return classes;
    }

    public Class<?>[] getValidChildClasses()
    {
        return getProcessItemClasses();
    }
}
