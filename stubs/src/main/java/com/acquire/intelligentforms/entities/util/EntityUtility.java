// Stand-in for the Acquire Intelligent Forms host (not the product): entity helpers and walks of the entity tree.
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
     * The names from the top of the tree down to the entity, joined by " / " (with its type first
     * where asked); nodes without a name (the editors' roots) are left out.
     */
    public static String getFullEntityDisplayString(GenericLeafNode p_entity, boolean p_withType)
    {
        String path = p_entity.getName() != null ? p_entity.getName() : p_entity.getDisplayString();
        for (GenericEntity parent = p_entity.getParent(); parent != null; parent = parent.getParent())
        {
            path = parent.getName() == null ? path : parent.getName() + " / " + path;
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
     * Processes the node's descendants depth first (linked children too where p_includeLinks) and gives the
     * processor's result. A node processed with 2 keeps its children out, 3 stops the walk, with 4 it has been
     * removed (the walk goes on over the children as they were); a processor with parameters has them restored
     * after each node's subtree.
     */
    public static Object processChildrenInTreeOrder(GenericEntity p_node, IGenericNodeProcessor p_processor, boolean p_includeLinks)
    {
        process(p_node, p_processor, p_includeLinks);
        return p_processor.getResult();
    }

    /**
     * Processes the node's own descendants (not linked ones).
     */
    public static Object processChildrenInTreeOrder(GenericEntity p_node, IGenericNodeProcessor p_processor)
    {
        return processChildrenInTreeOrder(p_node, p_processor, false);
    }

    private static boolean process(GenericEntity p_node, IGenericNodeProcessor p_processor, boolean p_includeLinks)
    {
        for (Object child : new ArrayList<Object>(p_node.getChildrenList()))
        {
            if (!p_includeLinks && ((GenericEntity)child).getParent() != p_node)
            {
                continue;
            }
            Map<String, Object> parameters = null;
            if (p_processor instanceof AbstractGenericNodeProcessorWithParameters)
            {
                parameters = new HashMap<String, Object>(((AbstractGenericNodeProcessorWithParameters)p_processor).m_parameters);
            }
            int code = p_processor.process((GenericLeafNode)child, null, p_node instanceof GenericNode ? (GenericNode)p_node : null, null);
            boolean go = code != 3 && (code == 2 || code == 4 || process((GenericEntity)child, p_processor, p_includeLinks));
            if (parameters != null)
            {
                ((AbstractGenericNodeProcessorWithParameters)p_processor).m_parameters = parameters;
            }
            if (!go)
            {
                return false;
            }
        }
        return true;
    }

    public static void processPhaseElementsInTreeOrder(Phase p_phase, Product p_product, AbstractGenericNodeProcessor p_processor, boolean p_ignored)
    {
        processChildrenInTreeOrder(p_phase, p_processor, true);
    }

    /**
     * Processes the node itself, then its descendants.
     */
    public static void processInTreeOrder(GenericNode p_node, LinkedEntity p_linkedEntity, AbstractGenericNodeProcessorWithParameters p_processor, boolean p_ignored)
    {
        if (p_processor.process(p_node, p_linkedEntity, null, null) != 2)
        {
            processChildrenInTreeOrder(p_node, p_processor, true);
        }
    }

    /**
     * Whether the class is one of the valid classes or a subclass of one.
     */
    public static boolean isAssignableFrom(Class<?>[] p_validClasses, Class<?> p_class)
    {
        for (Class<?> validClass : p_validClasses)
        {
            if (validClass.isAssignableFrom(p_class))
            {
                return true;
            }
        }
        return false;
    }
}
