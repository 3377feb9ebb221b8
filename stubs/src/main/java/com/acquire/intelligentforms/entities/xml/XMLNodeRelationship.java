// Stand-in for the Acquire Intelligent Forms host (not the product): an XML integration node holding mappings.
package com.acquire.intelligentforms.entities.xml;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.GenericNode;

public class XMLNodeRelationship extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public XMLNodeRelationship(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * Registers a child mapping with the relationship's lookups (found by walking the tree here).
     */
    public void addMapping(FormContext p_context, XMLNodeMapping p_mapping) throws Exception
    {
    }
}
