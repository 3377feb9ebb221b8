// Stand-in for the Acquire Intelligent Forms host (not the product): a portlet request, with the parameters it arrived with.
package com.acquire.intelligentforms.presentation;

import java.util.LinkedHashMap;
import java.util.Map;

public class PortletContainerRequest implements IContainerRequest
{
    private final Map<String, Object> m_attributes = new LinkedHashMap<String, Object>();
    private final Map<String, String> m_parameters;

    public PortletContainerRequest(Map<String, String> p_parameters)
    {
        m_parameters = p_parameters;
    }

    public Object getAttribute(String p_name)
    {
        return m_attributes.get(p_name);
    }

    public void setAttribute(String p_name, Object p_value)
    {
        m_attributes.put(p_name, p_value);
    }

    public void removeAttribute(String p_name)
    {
        m_attributes.remove(p_name);
    }

    public String getParameter(String p_name)
    {
        return m_parameters.get(p_name);
    }

    public String toString()
    {
        return "attributes " + m_attributes + ", parameters " + m_parameters;
    }
}
