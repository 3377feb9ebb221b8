// Stand-in for the Acquire Intelligent Forms host (not the product): an entity of a phase's presentation, a child of the entity it presents; its PresentationType attribute says which presentation type it belongs to; one in a presentation type's tree names the entity it presents by its EID in Source.
package com.acquire.intelligentforms.entities.presentation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.PresentationRoot;

public class PresentationObject extends GenericNode implements IPresentationInputPhaseElement
{
    private static final long serialVersionUID = 1L;

    public PresentationObject(ContextObject p_context)
    {
        super(p_context);
    }

    public GenericEntity getEntityNode()
    {
        return getParent();
    }

    /**
     * The text shown with the input: the presented entity's Text attribute.
     */
    public String getInputElementText()
    {
        return getParent() == null ? null : (String)getParent().getAttribute("Text");
    }

    /**
     * The process entity that this object presents, by its EID.
     */
    public void setEntityEID(String p_eid)
    {
        setAttribute("Source", p_eid);
    }

    public String getEntityEID()
    {
        return (String)getAttribute("Source");
    }

    public void setEntityNode(GenericLeafNode p_entity)
    {
        setEntityEID(p_entity.getEID());
    }

    /**
     * The presentation type this object belongs to: its ancestor just under the presentation root.
     */
    public GenericEntity getPresentationTypeEntity()
    {
        GenericEntity entity = this;
        while (entity.getParent() != null && !(entity.getParent() instanceof PresentationRoot))
        {
            entity = entity.getParent();
        }
        return entity;
    }
}
