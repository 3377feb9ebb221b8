// Stand-in for the Acquire Intelligent Forms host (not the product): finds the counterpart of an entity among another node's children.
package com.acquire.intelligentforms.util.compare.childlocators;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;

public interface IChildLocatorForCompare
{
    /**
     * The child of the parent that pairs with the entity, or null.
     */
    Object getChildForCompare(GenericLeafNode p_child, GenericNode p_parent);
}
