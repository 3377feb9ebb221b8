// Stand-in for the Acquire Intelligent Forms host (not the product): a data item; its DataType attribute names a data type entity.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;

public class Property extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public Property(ContextObject p_context)
    {
        super(p_context);
    }

    public GenericEntity getDataType()
    {
        return ((FormContext)getContextObject()).getEntity((String)getAttribute("DataType"), GenericAttributeNode.class);
    }

    public GenericEntity getBaseDataType()
    {
        return getDataType();
    }
}
