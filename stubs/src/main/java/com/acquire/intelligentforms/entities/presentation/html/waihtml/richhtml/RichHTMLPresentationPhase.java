// Stand-in for the Acquire Intelligent Forms host (not the product): the rich HTML presentation of a phase.
package com.acquire.intelligentforms.entities.presentation.html.waihtml.richhtml;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;

public class RichHTMLPresentationPhase extends PresentationObject
{
    private static final long serialVersionUID = 1L;

    public RichHTMLPresentationPhase(ContextObject p_context)
    {
        super(p_context);
    }
}
