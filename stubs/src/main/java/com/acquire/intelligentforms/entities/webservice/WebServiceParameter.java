// Stand-in for the Acquire Intelligent Forms host (not the product): a parameter of a web service mapping.
package com.acquire.intelligentforms.entities.webservice;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericAttributeNode;

public class WebServiceParameter extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public WebServiceParameter(ContextObject p_context)
    {
        super(p_context);
    }
}
