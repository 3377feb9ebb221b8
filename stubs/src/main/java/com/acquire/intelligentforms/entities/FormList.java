// Stand-in for the Acquire Intelligent Forms host (not the product): a list of the data types: its children are its items.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.util.ConvertUtility;

public class FormList extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public FormList(ContextObject p_context)
    {
        super(p_context);
    }

    public void setDynamicList(boolean p_value)
    {
        setAttribute("DynamicList", ConvertUtility.convertToString(p_value));
    }
}
