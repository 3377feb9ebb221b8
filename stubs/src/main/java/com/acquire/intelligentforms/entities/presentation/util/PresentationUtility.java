// Stand-in for the Acquire Intelligent Forms host (not the product): presentation helpers; finds the presentation objects of entities.
package com.acquire.intelligentforms.entities.presentation.util;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.entities.util.ParentChildNodes;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PresentationUtility
{
    /**
     * The runtime id of a page id: the page adds nothing to it in the stand-in, so it is the id trimmed.
     */
    public static String stripRuntimeID(String p_id)
    {
        return p_id.trim();
    }

    /**
     * The first item under the presentation object (depth first) whose RuntimeId is that id, with its parent; null where none.
     */
    public static ParentChildNodes<GenericNode, GenericLeafNode> findByRuntimeID(PresentationObject p_object, String p_runtimeID)
    {
        return p_object == null ? null : find(p_object, p_runtimeID);
    }

    private static ParentChildNodes<GenericNode, GenericLeafNode> find(GenericNode p_node, String p_runtimeID)
    {
        for (Object child : p_node.getChildrenList())
        {
            if (p_runtimeID.equals(((GenericLeafNode)child).getAttribute("RuntimeId")))
            {
                return new ParentChildNodes<GenericNode, GenericLeafNode>(p_node, (GenericLeafNode)child);
            }
            ParentChildNodes<GenericNode, GenericLeafNode> found = child instanceof GenericNode ? find((GenericNode)child, p_runtimeID) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Gives the item a runtime ID that no entity of its project carries, and returns it.
     */
    public static String setRuntimeID(PresentationObject p_item)
    {
        Set<Object> used = new HashSet<Object>();
        collectIds(p_item.getContextObject().getProject(), used);
        int n = used.size() + 1;
        while (used.contains("id" + n))
        {
            n++;
        }
        p_item.setAttribute("RuntimeId", "id" + n);
        return "id" + n;
    }

    private static void collectIds(GenericEntity p_entity, Set<Object> p_used)
    {
        p_used.add(p_entity.getAttribute("RuntimeId"));
        for (Object child : p_entity.getChildrenList())
        {
            collectIds((GenericEntity)child, p_used);
        }
    }

    /**
     * Brings every presentation item in step with the entity it presents (its Source attribute
     * holds that entity's EID): the item takes the entity's name.
     */
    public static void refreshAllPresentationTypes(FormContext p_formContext)
    {
        refresh(p_formContext, p_formContext.getProject().getPresentationTypes());
    }

    private static void refresh(FormContext p_formContext, GenericEntity p_parent)
    {
        for (Object child : p_parent == null ? java.util.Collections.emptyList() : p_parent.getChildrenList())
        {
            GenericEntity source = p_formContext.getEntityByEID((String)((GenericEntity)child).getAttribute("Source"));
            if (source != null)
            {
                ((GenericEntity)child).setAttribute("Name", source.getName());
            }
            refresh(p_formContext, (GenericEntity)child);
        }
    }

    /**
     * The entity's presentation object (the stand-in has one presentation type), made on first use.
     */
    public static PresentationObject getPresentationObjectForType(PresentationType p_type, IPresentationConfigurable p_entity, boolean p_ignored)
    {
        GenericEntity entity = (GenericEntity)p_entity;
        for (Object child : entity.getChildrenList())
        {
            if (child instanceof PresentationObject)
            {
                return (PresentationObject)child;
            }
        }
        PresentationObject presentation = new PresentationObject(entity.getContextObject());
        entity.addChild(presentation);
        return presentation;
    }

    /**
     * A phase shows with no presentation settings of its own.
     */
    public static PresentationPhase getPresentationPhaseForCurrentType(FormSession p_formSession, Phase p_phase)
    {
        return null;
    }

    /**
     * Gives a process entity added to (or removed from) its parent the presentation objects of the
     * parent's presentation types: screen layout, not kept here.
     */
    public static void updatePresentationConfigurable(GenericNode p_parent, GenericLeafNode p_entity, boolean p_added)
    {
    }

    /**
     * The presentation objects of the entity: its children of that class.
     */
    public static List<PresentationObject> getPresentationObjectsForEntity(GenericLeafNode p_entity)
    {
        List<PresentationObject> objects = new ArrayList<PresentationObject>();
        for (Object child : p_entity.getChildrenList())
        {
            if (child instanceof PresentationObject)
            {
                objects.add((PresentationObject)child);
            }
        }
        return objects;
    }
}
