// Stand-in for the Acquire Intelligent Forms host (not the product): the presentation of a table; its FormTable attribute names the table.
package com.acquire.intelligentforms.entities.presentation;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.FormTable;
import com.acquire.intelligentforms.entities.GenericEntity;

public class PresentationTable extends PresentationObject
{
    private static final long serialVersionUID = 1L;

    public PresentationTable(ContextObject p_context)
    {
        super(p_context);
    }

    public GenericEntity getEntityNode()
    {
        return ((FormContext)getContextObject()).getEntity((String)getAttribute("FormTable"), FormTable.class);
    }
}
