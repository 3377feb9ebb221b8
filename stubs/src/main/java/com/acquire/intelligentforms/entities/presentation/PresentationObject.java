// Stand-in for the Acquire Intelligent Forms host (not the product): an entity of a presentation; its RuntimeID attribute identifies it on the page.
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
