// Stand-in for the Acquire Intelligent Forms host (not the product): the node of the types, named Lists, under which the lists hang.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class ListsRoot extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public ListsRoot(ContextObject p_context)
    {
        super(p_context);
        setName("Lists");
    }
}
