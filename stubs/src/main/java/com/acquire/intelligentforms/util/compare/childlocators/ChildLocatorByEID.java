// Stand-in for the Acquire Intelligent Forms host (not the product): pairs an entity with the child that has the same EID.
package com.acquire.intelligentforms.util.compare.childlocators;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;

public class ChildLocatorByEID implements IChildLocatorForCompare
{
    public Object getChildForCompare(GenericLeafNode p_child, GenericNode p_parent)
    {
        for (Object candidate : p_parent.getChildrenList())
        {
            if (p_child.getEID().equals(((GenericEntity)candidate).getEID()))
            {
                return candidate;
            }
        }
        return null;
    }
}
