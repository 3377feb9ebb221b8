// Stand-in for the Acquire Intelligent Forms host (not the product): equal or changed, an unset value being equal to an empty one.
package com.acquire.intelligentforms.util.compare.valuecomparators;

import com.acquire.intelligentforms.entities.CompareResult;
import com.acquire.intelligentforms.entities.GenericEntity;
import java.util.Objects;

public class ValueComparator implements IValueComparator
{
    public CompareResult.EResult compare(GenericEntity p_original, GenericEntity p_compare, String p_attributeName, Object p_originalValue, Object p_compareValue)
    {
        return Objects.equals(plain(p_originalValue), plain(p_compareValue)) ? CompareResult.EResult.EQUAL : CompareResult.EResult.CHANGED;
    }

    /**
     * An entity value by its class and attributes.
     */
    private static Object plain(Object p_value)
    {
        if (p_value instanceof GenericEntity)
        {
            return p_value.getClass().getName() + ((GenericEntity)p_value).getAttributes();
        }
        return p_value == null ? "" : p_value.toString();
    }
}
