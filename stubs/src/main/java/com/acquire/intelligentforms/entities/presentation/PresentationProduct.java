// Stand-in for the Acquire Intelligent Forms host (not the product): a presentation product, holding presentation phases.
package com.acquire.intelligentforms.entities.presentation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;

public class PresentationProduct extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public PresentationProduct(ContextObject p_context)
    {
        super(p_context);
    }
}
