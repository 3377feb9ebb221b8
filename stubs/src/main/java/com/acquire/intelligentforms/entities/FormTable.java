// Stand-in for the Acquire Intelligent Forms host (not the product): a table of a phase, one row per instance of a data group.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class FormTable extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public FormTable(ContextObject p_context)
    {
        super(p_context);
    }
}
