// Stand-in for the Acquire Intelligent Forms host (not the product): one data mapping of a component: its data item (PropertyKey), the invoker's data item (InvokerMapping) and Direction In, Out or InOut.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;

public class ComponentMapping extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public ComponentMapping(ContextObject p_context)
    {
        super(p_context);
    }

    public String getPropertyKey()
    {
        return getAttributeNotNull("PropertyKey");
    }

    public String getInvokerMapping()
    {
        return getAttributeNotNull("InvokerMapping");
    }

    public boolean isInParameter()
    {
        return getAttributeNotNull("Direction").startsWith("In");
    }

    public boolean isOutParameter()
    {
        return getAttributeNotNull("Direction").endsWith("Out");
    }
}
