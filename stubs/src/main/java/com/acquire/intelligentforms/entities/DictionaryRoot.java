// Stand-in for the Acquire Intelligent Forms host (not the product): the data store: the node under which a project's data groups hang.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class DictionaryRoot extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public DictionaryRoot(ContextObject p_context)
    {
        super(p_context);
    }

    public DictionaryRoot getDictionaryRoot()
    {
        return this;
    }

    /**
     * Registers a new data item with the data store's lookups (found by walking the tree here).
     */
    public void addToDictionary(Property p_property)
    {
    }
}
