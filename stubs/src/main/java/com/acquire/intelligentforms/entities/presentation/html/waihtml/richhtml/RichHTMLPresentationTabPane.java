// Stand-in for the Acquire Intelligent Forms host (not the product): one tab of a rich HTML tab set (its parent), possibly inside a table.
package com.acquire.intelligentforms.entities.presentation.html.waihtml.richhtml;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.PresentationTable;

public class RichHTMLPresentationTabPane extends PresentationObject
{
    private static final long serialVersionUID = 1L;

    public RichHTMLPresentationTabPane(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * The nearest presentation table above the tab, or null.
     */
    public PresentationTable getEnclosingTable()
    {
        GenericEntity parent = getParent();
        while (parent != null && !(parent instanceof PresentationTable))
        {
            parent = parent.getParent();
        }
        return (PresentationTable)parent;
    }

    public String getRuntimeId()
    {
        return getEID();
    }
}
