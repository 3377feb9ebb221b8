// Stand-in for the Acquire Intelligent Forms host (not the product): gives a set outcome for an attribute that applies to neither entity.
package com.acquire.intelligentforms.util.compare.valuecomparators;

import com.acquire.intelligentforms.entities.CompareResult;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericNode;

public class ApplicableAttrValueComparator implements IValueComparator
{
    private final CompareResult.EResult m_notApplicableResult;
    private final IValueComparator m_comparator;

    public ApplicableAttrValueComparator(CompareResult.EResult p_notApplicableResult, IValueComparator p_comparator)
    {
        m_notApplicableResult = p_notApplicableResult;
        m_comparator = p_comparator;
    }

    public CompareResult.EResult compare(GenericEntity p_original, GenericEntity p_compare, String p_attributeName, Object p_originalValue, Object p_compareValue)
    {
        if (!applies(p_original, p_attributeName) && !applies(p_compare, p_attributeName))
        {
            return m_notApplicableResult;
        }
        return m_comparator.compare(p_original, p_compare, p_attributeName, p_originalValue, p_compareValue);
    }

    private static boolean applies(GenericEntity p_entity, String p_attributeName)
    {
        return !(p_entity instanceof GenericAttributeNode) || ((GenericAttributeNode)p_entity).isAttributeApplicable(p_attributeName, p_entity.getAttributes(),
            p_entity.getParent() instanceof GenericNode ? (GenericNode)p_entity.getParent() : null);
    }
}
