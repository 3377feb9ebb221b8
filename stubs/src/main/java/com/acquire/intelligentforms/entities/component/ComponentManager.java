// Stand-in for the Acquire Intelligent Forms host (not the product): copies data between components and their invokers.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.util.IndexList;

public class ComponentManager
{
    /**
     * The values of the source session renamed into the target's data items: the same list where the
     * sessions are one, else through the mappings of the source's component (keys it does not map are dropped).
     */
    public static IndexList transformComponentProperties(FormSession p_target, FormSession p_source, IndexList p_values)
    {
        if (p_target == p_source)
        {
            return p_values;
        }
        IndexList transformed = new IndexList();
        GenericEntity component = (GenericEntity)((ComponentWorker)p_source.getWorker()).getComponent();
        for (int i = 0; i < p_values.size(); i++)
        {
            for (Object child : component.getChildrenList())
            {
                if (child instanceof ComponentMapping && ((ComponentMapping)child).getPropertyKey().equals(p_values.getKey(i)))
                {
                    transformed.add(((ComponentMapping)child).getInvokerMapping(), p_values.getValue(i));
                }
            }
        }
        return transformed;
    }
}
