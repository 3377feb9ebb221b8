// Stand-in for the Acquire Intelligent Forms host (not the product): uses the locator given for the entity's class, else its default locator.
package com.acquire.intelligentforms.util.compare.childlocators;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class TypeSpecificCompoundChildLocator implements IChildLocatorForCompare
{
    private final IChildLocatorForCompare m_defaultLocator;
    private final Map<Class<?>, IChildLocatorForCompare> m_classLocators = new LinkedHashMap<Class<?>, IChildLocatorForCompare>();

    /**
     * @param p_defaultLocator for entities of no given class; none (null) finds nothing for them
     */
    public TypeSpecificCompoundChildLocator(IChildLocatorForCompare p_defaultLocator)
    {
        m_defaultLocator = p_defaultLocator;
    }

    public TypeSpecificCompoundChildLocator addChildClassLocator(Class<?> p_class, IChildLocatorForCompare p_locator)
    {
        m_classLocators.put(p_class, p_locator);
        return this;
    }

    public Object getChildForCompare(GenericLeafNode p_child, GenericNode p_parent)
    {
        IChildLocatorForCompare locator = m_defaultLocator;
        for (Map.Entry<Class<?>, IChildLocatorForCompare> entry : m_classLocators.entrySet())
        {
            if (entry.getKey().isInstance(p_child))
            {
                locator = entry.getValue();
                break;
            }
        }
        return locator == null ? null : locator.getChildForCompare(p_child, p_parent);
    }
}
