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
     * Visits the node's descendants depth first (linked children too where p_includeLinks), each
     * before its children, as the processor's codes say (2 keeps a node's children out, 3 stops the
     * walk, 4 says the child was removed); gives the processor's result. A processor with parameters
     * gets back, after each child's subtree, the parameters it had before it.
     */
    public static Object processChildrenInTreeOrder(GenericEntity p_node, IGenericNodeProcessor p_processor, boolean p_includeLinks)
    {
        walk(p_node, p_processor, p_includeLinks);
        return p_processor.getResult();
    }

    private static boolean walk(GenericEntity p_node, IGenericNodeProcessor p_processor, boolean p_includeLinks)
    {
        for (Object child : new ArrayList<Object>(p_node.getChildrenList()))
        {
            GenericLeafNode leaf = (GenericLeafNode)child;
            if (!p_includeLinks && leaf.getParent() != p_node)
            {
                continue;
            }
            Map<String, Object> parameters = null;
            if (p_processor instanceof AbstractGenericNodeProcessorWithParameters)
            {
                parameters = new HashMap<String, Object>(((AbstractGenericNodeProcessorWithParameters)p_processor).m_parameters);
            }
            int code = p_processor.process(leaf, null, p_node instanceof GenericNode ? (GenericNode)p_node : null, null);
            if (code == 3 || (code != 2 && code != 4 && !walk(leaf, p_processor, p_includeLinks)))
            {
                return false;
            }
            if (parameters != null)
            {
                ((AbstractGenericNodeProcessorWithParameters)p_processor).m_parameters = parameters;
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
