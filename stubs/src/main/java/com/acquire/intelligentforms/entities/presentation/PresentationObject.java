// Stand-in for the Acquire Intelligent Forms host (not the product): an entity of a phase's presentation; its PresentationType attribute says which presentation type it belongs to; in the presentation editor's tree it sits under its presentation type.
package com.acquire.intelligentforms.entities.presentation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.PresentationRoot;

public class PresentationObject extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public PresentationObject(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * The process entity that this object presents.
     */
    public void setEntityEID(String p_eid)
    {
        setAttribute("EntityEID", p_eid);
    }

    public String getEntityEID()
    {
        return (String)getAttribute("EntityEID");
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
