// Stand-in for the Acquire Intelligent Forms host (not the product): the presentation of a phase (a child of the Phase).
package com.acquire.intelligentforms.entities.presentation;

import com.acquire.intelligentforms.ContextObject;

public class PresentationPhase extends PresentationObject
{
    private static final long serialVersionUID = 1L;

    public PresentationPhase(ContextObject p_context)
    {
        super(p_context);
    }
}
