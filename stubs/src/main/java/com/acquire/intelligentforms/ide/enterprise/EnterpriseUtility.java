// Stand-in for the Acquire Intelligent Forms host (not the product): version control of project entities (an edition this stand-in is not).
package com.acquire.intelligentforms.ide.enterprise;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.serialiser.xmlserialiser.ProjectSerialisationException;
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
     * Checks the entities out of version control: there is none in this edition, so only an empty
     * list succeeds.
     */
    public static boolean checkOutEntities(ConnectIDE p_ide, Object p_ignored, List<GenericEntity> p_entities, boolean p_ignored2, boolean p_ignored3, boolean p_ignored4, boolean p_ignored5)
    {
        return p_entities.isEmpty();
    }
}
