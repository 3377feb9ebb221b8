// Stand-in for the Acquire Intelligent Forms host (not the product): the root of a project's themes and style sheets.
package com.acquire.intelligentforms.entities.theme;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;

public class ThemesRoot extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public ThemesRoot(ContextObject p_context)
    {
        super(p_context);
    }
}
