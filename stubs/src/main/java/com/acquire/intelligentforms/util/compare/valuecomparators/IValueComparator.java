// Stand-in for the Acquire Intelligent Forms host (not the product): compares the values of one attribute of two paired entities.
package com.acquire.intelligentforms.util.compare.valuecomparators;

import com.acquire.intelligentforms.entities.CompareResult;
import com.acquire.intelligentforms.entities.GenericEntity;

public interface IValueComparator
{
    CompareResult.EResult compare(GenericEntity p_original, GenericEntity p_compare, String p_attributeName, Object p_originalValue, Object p_compareValue);
}
