// Stand-in for the Acquire Intelligent Forms host (not the product): one user's session of a running form.
package com.acquire.intelligentforms;

import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.presentation.portlet.PortletRender;
import com.acquire.intelligentforms.presentation.workers.tools.Tools;
import com.acquire.util.IndexList;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class FormSession implements Serializable
{
    private static final long serialVersionUID = 1L;

    // the context is the running project's, not the session's: not serialised with it
    private transient FormContext m_formContext;
    private transient Tools m_tools;
    private transient PortletRender m_portletRender;
    private final SessionDictionary m_sessionDictionary;
    private final Map<String, Object> m_variables = new LinkedHashMap<String, Object>();
    private int m_debugLevel;
    private String m_contextPath = "";

    public FormSession(FormContext p_formContext)
    {
        m_formContext = p_formContext;
        m_sessionDictionary = new SessionDictionary(this);
    }

    public FormSession getMainSession()
    {
        return this;
    }

    public boolean getMultiThreadAccess()
    {
        return false;
    }

    public FormContext getFormContext()
    {
        return m_formContext;
    }

    public void setFormContext(FormContext p_formContext)
    {
        m_formContext = p_formContext;
    }

    /**
     * What the container handed this session (session, request); null outside a container.
     */
    public Tools getTools()
    {
        return m_tools;
    }

    public void setTools(Tools p_tools)
    {
        m_tools = p_tools;
    }

    /**
     * The renderer of a session run as a portlet; null when it is not one.
     */
    public PortletRender getPortletRender()
    {
        return m_portletRender;
    }

    public void setPortletRender(PortletRender p_portletRender)
    {
        m_portletRender = p_portletRender;
    }

    public String getNamespace()
    {
        return "";
    }

    public boolean isFromAjax()
    {
        return false;
    }

    public IndexList getPhaseStackList()
    {
        return new IndexList();
    }

    public FormContext getDataDictionary()
    {
        return m_formContext;
    }

    public SessionDictionary getSessionDictionary()
    {
        return m_sessionDictionary;
    }

    public String getContextPath()
    {
        return m_contextPath;
    }

    public void setContextPath(String p_contextPath)
    {
        m_contextPath = p_contextPath;
    }

    public int getDebugLevel()
    {
        return m_debugLevel;
    }

    public void setDebugLevel(int p_debugLevel)
    {
        m_debugLevel = p_debugLevel;
    }

    /**
     * Prints the message when its level is at or under the session's debug level.
     */
    public void outputDebugMessage(String p_message, int p_level)
    {
        outputDebugMessage(p_message, null, p_level);
    }

    public void outputDebugMessage(String p_message, String p_source, int p_level)
    {
        if (p_level <= m_debugLevel)
        {
            System.out.println((p_source == null ? "" : p_source + ": ") + p_message);
        }
    }

    public Phase getCurrentAccessViolationPhase(FormSession p_formSession)
    {
        return null;
    }

    public Object getVariable(String p_name)
    {
        return m_variables.get(p_name);
    }

    /**
     * Sets a session variable; null removes it.
     */
    public void setVariable(String p_name, Object p_value)
    {
        if (p_value == null)
        {
            m_variables.remove(p_name);
        }
        else
        {
            m_variables.put(p_name, p_value);
        }
    }

    public Map<String, Object> getVariables()
    {
        return m_variables;
    }
}
