// Stand-in for the Acquire Intelligent Forms host (not the product): the node under which a project's data types and lists hang.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class TypesRoot extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public TypesRoot(ContextObject p_context)
    {
        super(p_context);
    }

    public ListsRoot getLists()
    {
        return getChildOfClass(ListsRoot.class);
    }
}
