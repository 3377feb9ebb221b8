// Stand-in for the Acquire Intelligent Forms host (not the product): a presentation type (HTML, ...), holding presentation products and phases.
package com.acquire.intelligentforms.entities.presentation;

import com.acquire.intelligentforms.ContextObject;

public class PresentationType extends PresentationObject
{
    private static final long serialVersionUID = 1L;

    public PresentationType(ContextObject p_context)
    {
        super(p_context);
    }
}
