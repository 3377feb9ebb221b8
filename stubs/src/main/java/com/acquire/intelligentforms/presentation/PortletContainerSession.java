// Stand-in for the Acquire Intelligent Forms host (not the product): a portlet session; its own attributes are the application scope.
package com.acquire.intelligentforms.presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class PortletContainerSession implements IContainerSession
{
    private final Map<String, Object> m_attributes = new LinkedHashMap<String, Object>();
    private PortletContainerSession m_portletOnlySession;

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

    public Enumeration<String> getAttributeNames()
    {
        return Collections.enumeration(new ArrayList<String>(m_attributes.keySet()));
    }

    /**
     * The same portlet session seen in portlet scope: attributes of this portlet only.
     */
    public IContainerSession getPortletOnlySession()
    {
        if (m_portletOnlySession == null)
        {
            m_portletOnlySession = new PortletContainerSession();
        }
        return m_portletOnlySession;
    }

    public String toString()
    {
        return "application " + m_attributes + ", portlet " + (m_portletOnlySession == null ? "{}" : m_portletOnlySession.m_attributes);
    }
}
