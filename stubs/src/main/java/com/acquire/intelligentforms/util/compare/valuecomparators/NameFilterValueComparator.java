// Stand-in for the Acquire Intelligent Forms host (not the product): gives a set outcome for the attributes named to it, else asks its comparator.
package com.acquire.intelligentforms.util.compare.valuecomparators;

import com.acquire.intelligentforms.entities.CompareResult;
import com.acquire.intelligentforms.entities.GenericEntity;
import java.util.HashMap;
import java.util.Map;

public class NameFilterValueComparator implements IValueComparator
{
    private final IValueComparator m_comparator;
    private final Map<String, CompareResult.EResult> m_filtered = new HashMap<String, CompareResult.EResult>();

    public NameFilterValueComparator(IValueComparator p_comparator)
    {
        m_comparator = p_comparator;
    }

    /**
     * The attribute is ignored.
     */
    public NameFilterValueComparator addNameToFilter(String p_attributeName)
    {
        return addNameToFilter(p_attributeName, CompareResult.EResult.IGNORED);
    }

    public NameFilterValueComparator addNameToFilter(String p_attributeName, CompareResult.EResult p_result)
    {
        m_filtered.put(p_attributeName, p_result);
        return this;
    }

    public CompareResult.EResult compare(GenericEntity p_original, GenericEntity p_compare, String p_attributeName, Object p_originalValue, Object p_compareValue)
    {
        CompareResult.EResult result = m_filtered.get(p_attributeName);
        return result != null ? result : m_comparator.compare(p_original, p_compare, p_attributeName, p_originalValue, p_compareValue);
    }
}
