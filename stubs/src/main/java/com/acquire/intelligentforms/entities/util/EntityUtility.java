// Stand-in for the Acquire Intelligent Forms host (not the product): entity helpers.
package com.acquire.intelligentforms.entities.util;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.util.IDisplayableEnum;
import java.util.ArrayList;

public class EntityUtility
{
    /**
     * Visits the node's descendants depth first (linked children too where p_includeLinks), each before its
     * children, as the processor's codes say; gives the processor's result.
     */
    public static Object processChildrenInTreeOrder(GenericNode p_node, IGenericNodeProcessor p_processor, boolean p_includeLinks)
    {
        process(p_node, p_processor, p_includeLinks);
        return p_processor.getResult();
    }

    /**
     * Visits the node's own descendants (not linked ones).
     */
    public static Object processChildrenInTreeOrder(GenericNode p_node, IGenericNodeProcessor p_processor)
    {
        return processChildrenInTreeOrder(p_node, p_processor, false);
    }

    /**
     * The entity's class and its path of names from the root.
     */
    public static String getFullEntityDisplayString(GenericLeafNode p_entity, boolean p_withClass)
    {
        String path = p_entity.getDisplayString();
        for (GenericEntity parent = p_entity.getParent(); parent != null; parent = parent.getParent())
        {
            path = parent.getDisplayString() + "/" + path;
        }
        return p_withClass ? p_entity.getClass().getSimpleName() + " " + path : path;
    }

    /**
     * Appends "NAME^display text" to a combo box's list value, "|" separated.
     */
    public static void addEnumToListValue(StringBuilder p_listValue, IDisplayableEnum p_value)
    {
        p_listValue.append(p_listValue.length() == 0 ? "" : "|").append(p_value.name()).append('^').append(p_value.displayText());
    }

    private static boolean process(GenericNode p_node, IGenericNodeProcessor p_processor, boolean p_includeLinks)
    {
        for (Object child : new ArrayList<Object>(p_node.getChildrenList()))
        {
            GenericLeafNode leaf = (GenericLeafNode)child;
            if (!p_includeLinks && leaf.getParent() != p_node)
            {
                continue;
            }
            int code = p_processor.process(leaf, null, p_node, null);
            if (code == 3 || (code == 1 && leaf instanceof GenericNode && !process((GenericNode)leaf, p_processor, p_includeLinks)))
            {
                return false;
            }
        }
        return true;
    }
}
