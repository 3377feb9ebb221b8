// Stand-in for the Acquire Intelligent Forms host (not the product): asks its locators in turn; the first counterpart found wins.
package com.acquire.intelligentforms.util.compare.childlocators;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import java.util.ArrayList;
import java.util.List;

public class ChildLocatorChain implements IChildLocatorForCompare
{
    private final List<IChildLocatorForCompare> m_locators = new ArrayList<IChildLocatorForCompare>();

    public ChildLocatorChain addChildLocator(IChildLocatorForCompare p_locator)
    {
        m_locators.add(p_locator);
        return this;
    }

    public Object getChildForCompare(GenericLeafNode p_child, GenericNode p_parent)
    {
        for (IChildLocatorForCompare locator : m_locators)
        {
            Object found = locator.getChildForCompare(p_child, p_parent);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
