// Stand-in for the Acquire Intelligent Forms host (not the product): entity helpers and walks of the entity tree.
package com.acquire.intelligentforms.entities.util;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.util.IDisplayableEnum;
import java.util.ArrayList;

public class EntityUtility
{
    /**
     * Appends "NAME^display text" to a combo box's list value, "|" separated.
     */
    public static void addEnumToListValue(StringBuilder p_listValue, IDisplayableEnum p_value)
    {
        p_listValue.append(p_listValue.length() == 0 ? "" : "|").append(p_value.name()).append('^').append(p_value.displayText());
    }

    /**
     * Visits the node's descendants depth first (linked children too where p_includeLinks), each before its
     * children, as the processor's codes say; gives the processor's result.
     */
    public static Object processChildrenInTreeOrder(GenericNode p_node, IGenericNodeProcessor p_processor, boolean p_includeLinks)
    {
        process(p_node, p_processor, p_includeLinks);
        return p_processor.getResult();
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

    /**
     * The entity's class display name and its path: the names of its named ancestors under the
     * project and its own, joined by dots.
     */
    public static String getFullEntityDisplayString(GenericLeafNode p_entity, boolean p_ignored)
    {
        String path = p_entity.getDisplayString();
        for (GenericEntity entity = p_entity.getParent(); entity != null && !(entity instanceof Project); entity = entity.getParent())
        {
            path = entity.getName() == null ? path : entity.getName() + "." + path;
        }
        return p_entity.getClassDisplayName() + " " + path;
    }
}
