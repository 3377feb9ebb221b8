// Stand-in for the Acquire Intelligent Forms host (not the product): the enterprise services of the IDE (version control, project compare).
package com.acquire.intelligentforms.ide.enterprise;

import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.ide.compareeditor.EntityCompareResult;
import com.acquire.intelligentforms.ide.compareeditor.utils.EntityCompareUtils;
import com.acquire.intelligentforms.util.compare.CompareEmbeddedEntityParameter;
import com.acquire.intelligentforms.util.compare.childlocators.IChildLocatorForCompare;
import com.acquire.intelligentforms.util.compare.filters.INodeFilter;
import com.acquire.intelligentforms.util.compare.typecomparators.TypeComparator;
import com.acquire.intelligentforms.util.compare.valuecomparators.IValueComparator;
import java.util.List;

public class EnterpriseUtility
{
    /**
     * Marks the IDE as the enterprise edition (after a licence check, which always refuses here).
     */
    public static void setEnterprise(boolean p_enterprise)
    {
    }

    /**
     * Adds the outcome of comparing two projects: their attributes, then their nodes (the editors'
     * roots) each with the counterpart that the locator finds, down the trees.
     */
    public static void compareProject(Project p_original, Project p_compare, IChildLocatorForCompare p_locator, IValueComparator p_comparator,
        List<EntityCompareResult> p_results)
    {
        p_results.add(EntityCompareUtils.compareNodes(p_original, p_compare, p_locator, p_comparator, new TypeComparator(), INodeFilter.INCLUDE_ALL_FILTER,
            false, INodeFilter.INCLUDE_ALL_FILTER, true, CompareEmbeddedEntityParameter.getDefaultParameter(true), true));
    }
}
