// Stand-in for the Acquire Intelligent Forms host (not the product): entity helpers.
package com.acquire.intelligentforms.entities.util;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.util.IDisplayableEnum;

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
}
