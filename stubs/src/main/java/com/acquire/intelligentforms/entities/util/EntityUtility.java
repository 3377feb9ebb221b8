// Stand-in for the Acquire Intelligent Forms host (not the product): entity helpers.
package com.acquire.intelligentforms.entities.util;

import com.acquire.util.IDisplayableEnum;

public class EntityUtility
{
    /**
     * Appends "NAME^display text" to a combo box's list value, "|" separated.
     */
    public static void addEnumToListValue(StringBuilder p_listValue, IDisplayableEnum p_value)
    {
        p_listValue.append(p_listValue.length() == 0 ? "" : "|").append(p_value.name()).append('^').append(p_value.displayText());
    }
}
