// Stand-in for the Acquire Intelligent Forms host (not the product): an entity of a phase's presentation, a child of the entity it presents; its PresentationType attribute says which presentation type it belongs to.
package com.acquire.intelligentforms.entities.presentation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericNode;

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
}
