// Stand-in for the Acquire Intelligent Forms host (not the product): an entity of a phase's presentation; its PresentationType attribute says which presentation type it belongs to.
package com.acquire.intelligentforms.entities.presentation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;

public class PresentationObject extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public PresentationObject(ContextObject p_context)
    {
        super(p_context);
    }
}
