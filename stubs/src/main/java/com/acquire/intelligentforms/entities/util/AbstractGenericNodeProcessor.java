// Stand-in for the Acquire Intelligent Forms host (not the product): called for each node of a walk of the entity tree.
package com.acquire.intelligentforms.entities.util;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.LinkedEntity;

public abstract class AbstractGenericNodeProcessor implements IGenericNodeProcessor
{
    /**
     * 1 continues into the node's children, 2 skips them, 3 stops the walk, 4 says the node has been removed.
     */
    public abstract int process(GenericLeafNode p_child, LinkedEntity p_linkedEntity, GenericNode p_parent, Object p_userObject);

    /**
     * What the walk found: nothing unless the processor says.
     */
    public Object getResult()
    {
        return null;
    }
}
