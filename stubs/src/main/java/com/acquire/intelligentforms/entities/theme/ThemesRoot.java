// Stand-in for the Acquire Intelligent Forms host (not the product): the root of a project's themes and style sheets.
package com.acquire.intelligentforms.entities.theme;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericNode;

public class ThemesRoot extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public ThemesRoot(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * A theme that already belongs to a project is listed here as well, not moved.
     */
    @SuppressWarnings("unchecked")
    public void addChild(GenericEntity p_child)
    {
        if (p_child.getParent() == null)
        {
            super.addChild(p_child);
        }
        else
        {
            getChildrenList().add(p_child);
        }
    }
}
