// Stand-in for the Acquire Intelligent Forms host (not the product): the interface (process, rules only) of an embedded component.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.util.ConvertUtility;

public class ComponentInterface extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public ComponentInterface(ContextObject p_context)
    {
        super(p_context);
    }

    public void setProcess(String p_value)
    {
        setAttribute("Process", p_value);
    }

    public void setRulesOnly(boolean p_value)
    {
        setAttribute("RulesOnly", ConvertUtility.convertToString(p_value));
    }
}
