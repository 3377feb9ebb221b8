// Stand-in for the Acquire Intelligent Forms host (not the product): called for each node of a walk of the entity tree.
package com.acquire.intelligentforms.entities.util;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.LinkedEntity;

public interface IGenericNodeProcessor
{
    /**
     * Visits one child: 1 continue, 2 skip its children, 3 stop, 4 the child has been removed.
     */
    int process(GenericLeafNode p_child, LinkedEntity p_linkedEntity, GenericNode p_parent, Object p_userObject);

    Object getResult();
}
