// Stand-in for the Acquire Intelligent Forms host (not the product): the enterprise services of the IDE (version control, which this edition has not; project compare).
package com.acquire.intelligentforms.ide.enterprise;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.ide.compareeditor.EntityCompareResult;
import com.acquire.intelligentforms.ide.compareeditor.utils.EntityCompareUtils;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.serialiser.xmlserialiser.ProjectSerialisationException;
import com.acquire.intelligentforms.util.compare.CompareEmbeddedEntityParameter;
import com.acquire.intelligentforms.util.compare.childlocators.IChildLocatorForCompare;
import com.acquire.intelligentforms.util.compare.filters.INodeFilter;
import com.acquire.intelligentforms.util.compare.typecomparators.TypeComparator;
import com.acquire.intelligentforms.util.compare.valuecomparators.IValueComparator;
import java.awt.Component;
import java.util.List;
import javax.swing.JFrame;

public class EnterpriseUtility
{
    public static boolean isEnterprise()
    {
        return false;
    }

    /**
     * Whether the node and all its descendants are checked out.
     */
    public static boolean isNodeAndAllChildrenCheckedout(GenericNode p_node)
    {
        boolean checkedOut = p_node.isCheckedOut();
        for (Object child : p_node.getChildrenList())
        {
            checkedOut &= child instanceof GenericNode ? isNodeAndAllChildrenCheckedout((GenericNode)child) : ((GenericLeafNode)child).isCheckedOut();
        }
        return checkedOut;
    }

    /**
     * Checks the entity out of version control: there is none in this edition.
     */
    public static void checkOutEntity(JFrame p_frame, Component p_parent, GenericLeafNode p_entity, boolean p_flag1, boolean p_flag2,
        boolean p_flag3, boolean p_flag4) throws ProjectSerialisationException
    {
        throw new ProjectSerialisationException("No version control: " + ((GenericEntity)p_entity).getName() + " cannot be checked out.");
    }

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

    /**
     * Checks the entities out of version control: there is none in this edition, so only an empty
     * list succeeds.
     */
    public static boolean checkOutEntities(ConnectIDE p_ide, Object p_ignored, List<GenericEntity> p_entities, boolean p_ignored2, boolean p_ignored3, boolean p_ignored4, boolean p_ignored5)
    {
        return p_entities.isEmpty();
    }
}
