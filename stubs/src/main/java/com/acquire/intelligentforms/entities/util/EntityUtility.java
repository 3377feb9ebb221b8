// Stand-in for the Acquire Intelligent Forms host (not the product): entity helpers; walks the entity tree.
package com.acquire.intelligentforms.entities.util;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.LinkedEntity;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Product;
import com.acquire.util.IDisplayableEnum;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EntityUtility
{
    /**
     * The names from the top of the tree down to the entity, joined by " / " (with its type first where asked).
     */
    public static String getFullEntityDisplayString(GenericLeafNode p_entity, boolean p_withType)
    {
        String path = p_entity.getName();
        for (GenericEntity parent = p_entity.getParent(); parent != null; parent = parent.getParent())
        {
            path = parent.getName() + " / " + path;
        }
        return p_withType ? p_entity.getEntityType() + " " + path : path;
    }

    /**
     * Appends "NAME^display text" to a combo box's list value, "|" separated.
     */
    public static void addEnumToListValue(StringBuilder p_listValue, IDisplayableEnum p_value)
    {
        p_listValue.append(p_listValue.length() == 0 ? "" : "|").append(p_value.name()).append('^').append(p_value.displayText());
    }

    /**
     * Processes the node's descendants depth first; a node processed with 2 keeps its children out,
     * with 4 it has been removed (the walk goes on over the children as they were).
     */
    public static void processChildrenInTreeOrder(GenericEntity p_node, IGenericNodeProcessor p_processor, boolean p_ignored)
    {
        for (Object child : new ArrayList<Object>(p_node.getChildrenList()))
        {
            Map<String, Object> parameters = null;
            if (p_processor instanceof AbstractGenericNodeProcessorWithParameters)
            {
                parameters = new HashMap<String, Object>(((AbstractGenericNodeProcessorWithParameters)p_processor).m_parameters);
            }
            int code = p_processor.process((GenericLeafNode)child, null, p_node instanceof GenericNode ? (GenericNode)p_node : null, null);
            if (code != 2 && code != 4)
            {
                processChildrenInTreeOrder((GenericEntity)child, p_processor, p_ignored);
            }
            if (parameters != null)
            {
                ((AbstractGenericNodeProcessorWithParameters)p_processor).m_parameters = parameters;
            }
        }
    }

    public static void processPhaseElementsInTreeOrder(Phase p_phase, Product p_product, AbstractGenericNodeProcessor p_processor, boolean p_ignored)
    {
        processChildrenInTreeOrder(p_phase, p_processor, p_ignored);
    }

    /**
     * Processes the node itself, then its descendants.
     */
    public static void processInTreeOrder(GenericNode p_node, LinkedEntity p_linkedEntity, AbstractGenericNodeProcessorWithParameters p_processor, boolean p_ignored)
    {
        if (p_processor.process(p_node, p_linkedEntity, null, null) != 2)
        {
            processChildrenInTreeOrder(p_node, p_processor, p_ignored);
        }
    }
}
