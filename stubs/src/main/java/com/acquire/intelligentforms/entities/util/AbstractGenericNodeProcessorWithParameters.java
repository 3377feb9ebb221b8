// Stand-in for the Acquire Intelligent Forms host (not the product): a tree walk processor whose parameters, added at a node, hold for that node's descendants.
package com.acquire.intelligentforms.entities.util;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractGenericNodeProcessorWithParameters extends AbstractGenericNodeProcessor
{
    Map<String, Object> m_parameters = new HashMap<String, Object>();

    public Object getParameter(String p_name)
    {
        return m_parameters.get(p_name);
    }

    public void addParameter(String p_name, Object p_value)
    {
        m_parameters.put(p_name, p_value);
    }
}
