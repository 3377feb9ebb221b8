// Stand-in for the Acquire Intelligent Forms host (not the product): the node under which a project's presentation types hang.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class PresentationRoot extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public PresentationRoot(ContextObject p_context)
    {
        super(p_context);
    }
}
