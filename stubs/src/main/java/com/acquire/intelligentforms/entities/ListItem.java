// Stand-in for the Acquire Intelligent Forms host (not the product): an item of a list: its key, display value and display group.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class ListItem extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public ListItem(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * The item's key.
     */
    public String getDisplayString()
    {
        return (String)getAttribute("Key");
    }

    public void setKey(String p_key)
    {
        setAttribute("Key", p_key);
    }

    public void setValue(String p_value)
    {
        setAttribute("Value", p_value);
    }

    public void setGroupValue(String p_group)
    {
        setAttribute("GroupValue", p_group);
    }
}
