// Stand-in for the Acquire Intelligent Forms host (not the product): an HTML presentation type; its Theme attribute names its theme.
package com.acquire.intelligentforms.entities.presentation.html;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.entities.theme.Theme;

public class HTMLPresentationType extends PresentationType
{
    private static final long serialVersionUID = 1L;

    public HTMLPresentationType(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * The theme of the context's project that the Theme attribute names, or null.
     */
    public Theme getTheme(ContextObject p_context)
    {
        return p_context instanceof FormContext ? (Theme)((FormContext)p_context).getEntity((String)getAttribute("Theme"), Theme.class) : null;
    }
}
