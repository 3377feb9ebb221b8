// Stand-in for the Acquire Intelligent Forms host (not the product): pairs an entity with the child of its class whose given attribute has the same value.
package com.acquire.intelligentforms.util.compare.childlocators;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;

public class ChildLocatorBySpecifiedAttr implements IChildLocatorForCompare
{
    private final String m_attributeName;

    public ChildLocatorBySpecifiedAttr(String p_attributeName)
    {
        m_attributeName = p_attributeName;
    }

    /**
     * No child pairs with an entity that has no value for the attribute.
     */
    public Object getChildForCompare(GenericLeafNode p_child, GenericNode p_parent)
    {
        Object value = p_child.getAttribute(m_attributeName);
        for (Object candidate : value == null ? new Object[0] : p_parent.getChildrenList().toArray())
        {
            if (candidate.getClass() == p_child.getClass() && value.equals(((GenericEntity)candidate).getAttribute(m_attributeName)))
            {
                return candidate;
            }
        }
        return null;
    }
}
