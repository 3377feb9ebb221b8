// Stand-in for the Acquire Intelligent Forms host (not the product): the group at the root of a project's data dictionary; its name is no part of a data item's path.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class DictionaryRoot extends PropertyGroup
{
    private static final long serialVersionUID = 1L;

    public DictionaryRoot(ContextObject p_context)
    {
        super(p_context);
    }
}
