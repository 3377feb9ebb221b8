// Stand-in for the Acquire Intelligent Forms host (not the product): presentation helpers.
package com.acquire.intelligentforms.entities.presentation.util;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import java.util.ArrayList;
import java.util.List;

public class PresentationUtility
{
    /**
     * Gives a process entity added to (or removed from) its parent the presentation objects of the
     * parent's presentation types: screen layout, not kept here.
     */
    public static void updatePresentationConfigurable(GenericNode p_parent, GenericLeafNode p_entity, boolean p_added)
    {
    }

    /**
     * The presentation objects, in the project's presentation types, that present the entity.
     */
    public static List<PresentationObject> getPresentationObjectsForEntity(GenericLeafNode p_entity)
    {
        List<PresentationObject> objects = new ArrayList<PresentationObject>();
        GenericEntity project = p_entity;
        while (project.getParent() != null)
        {
            project = project.getParent();
        }
        if (project instanceof Project)
        {
            collect(((Project)project).getPresentationTypes(), p_entity.getEID(), objects);
        }
        return objects;
    }

    private static void collect(GenericEntity p_node, String p_eid, List<PresentationObject> p_objects)
    {
        for (Object child : p_node.getChildrenList())
        {
            if (child instanceof PresentationObject && p_eid.equals(((PresentationObject)child).getEntityEID()))
            {
                p_objects.add((PresentationObject)child);
            }
            collect((GenericEntity)child, p_eid, p_objects);
        }
    }
}
