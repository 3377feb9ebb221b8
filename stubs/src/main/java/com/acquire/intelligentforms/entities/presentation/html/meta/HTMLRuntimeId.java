// Stand-in for the Acquire Intelligent Forms host (not the product): checks the runtime IDs of a page's items.
package com.acquire.intelligentforms.entities.presentation.html.meta;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.util.IndexList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HTMLRuntimeId
{
    /**
     * One row per runtime ID that more than one item of the phase carries: the ID, the number of
     * items and (column 2) the list of those items.
     */
    public static IndexList getDuplicateIds(PresentationPhase p_phase)
    {
        Map<Object, List<GenericEntity>> itemsById = new LinkedHashMap<Object, List<GenericEntity>>();
        collect(p_phase, itemsById);
        IndexList duplicates = new IndexList(3, 10, true);
        for (Map.Entry<Object, List<GenericEntity>> entry : itemsById.entrySet())
        {
            if (entry.getValue().size() > 1)
            {
                duplicates.add(new Object[] {entry.getKey(), entry.getValue().size(), entry.getValue()});
            }
        }
        return duplicates;
    }

    private static void collect(GenericEntity p_parent, Map<Object, List<GenericEntity>> p_itemsById)
    {
        for (Object child : p_parent.getChildrenList())
        {
            Object id = ((GenericEntity)child).getAttribute("RuntimeId");
            if (id != null)
            {
                p_itemsById.computeIfAbsent(id, k -> new ArrayList<GenericEntity>()).add((GenericEntity)child);
            }
            collect((GenericEntity)child, p_itemsById);
        }
    }
}
