// Stand-in for the Acquire Intelligent Forms host (not the product): one user's session of a running form.
package com.acquire.intelligentforms;

import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.filters.exceptions.AccessViolationException;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.component.ComponentSession;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.monitor.Agent;
import com.acquire.intelligentforms.presentation.portlet.PortletRender;
import com.acquire.intelligentforms.presentation.workers.MainWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.presentation.workers.tools.Tools;
import com.acquire.util.IDebuggable;
import com.acquire.util.IndexList;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormSession implements Serializable
{
    private static final long serialVersionUID = 1L;

    // the context is the running project's, not the session's: not serialised with it
    private transient FormContext m_formContext;
    private final SessionDictionary m_sessionDictionary;
    private final Map<String, Object> m_variables = new LinkedHashMap<String, Object>();
    private int m_debugLevel;
    private String m_contextPath = "";
    private Worker m_worker;
    private final Map<String, Object> m_systemVariables = new LinkedHashMap<String, Object>();
    private transient Map<String, Object> m_nonSerializableSystemVariables = new LinkedHashMap<String, Object>();
    private final List<NextPhase> m_visitedPhases = new ArrayList<NextPhase>();
    private boolean m_fromAjax;

    public FormSession(FormContext p_formContext)
    {
        m_formContext = p_formContext;
        m_sessionDictionary = new SessionDictionary(this);
    }

    /**
     * The session of the main worker at the top of this session's worker tree.
     */
    public FormSession getMainSession()
    {
        return getWorker().getMainWorker().getFormSession();
    }

    /**
     * The session's worker; a session that no worker has taken gets a MainWorker.
     */
    public Worker getWorker()
    {
        if (m_worker == null)
        {
            new MainWorker(this);
        }
        return m_worker;
    }

    public void setWorker(Worker p_worker)
    {
        m_worker = p_worker;
    }

    /**
     * Moves the session on to a phase: it becomes the current one, added to the visited phases.
     */
    public NextPhase addNextPhase(String p_phaseName, boolean p_ignored1, boolean p_ignored2, boolean p_ignored3)
    {
        NextPhase nextPhase = new NextPhase(p_phaseName);
        m_visitedPhases.add(nextPhase);
        return nextPhase;
    }

    public NextPhase getCurrentPhase()
    {
        return m_visitedPhases.isEmpty() ? null : m_visitedPhases.get(m_visitedPhases.size() - 1);
    }

    public Iterator<NextPhase> getCurrentVisitedPhasesIterator()
    {
        return m_visitedPhases.iterator();
    }

    /**
     * The product (the project) that the session runs.
     */
    public String getCurrentProductName()
    {
        return m_formContext.getName();
    }

    /**
     * The current phase's presentation (the first PresentationPhase child of the phase), or null.
     */
    public PresentationPhase getCurrentPresentationPhase()
    {
        Phase phase = getCurrentPhase() == null ? null : getCurrentPhase().getPhase(this);
        for (Object child : phase == null ? new ArrayList<Object>() : phase.getChildrenList())
        {
            if (child instanceof PresentationPhase)
            {
                return (PresentationPhase)child;
            }
        }
        return null;
    }

    public String getDetails(IDebuggable.DebugLevel p_level)
    {
        NextPhase phase = getCurrentPhase();
        return "FormSession " + m_formContext.getName() + (phase == null ? "" : " at " + phase.getPhaseName()) + ", " + m_sessionDictionary.getValues().size() + " data items";
    }

    public boolean isMainSession()
    {
        return getMainSession() == this;
    }

    /**
     * Makes the phase current: a phase already visited is gone back to (the phases after it are
     * dropped), another one is added.
     */
    public void setCurrentPhase(NextPhase p_nextPhase)
    {
        int index = m_visitedPhases.indexOf(p_nextPhase);
        if (index >= 0)
        {
            m_visitedPhases.subList(index + 1, m_visitedPhases.size()).clear();
        }
        else if (p_nextPhase != null)
        {
            m_visitedPhases.add(p_nextPhase);
        }
    }

    public boolean hasPhaseBeenVisited(String p_phaseFullName)
    {
        for (NextPhase nextPhase : m_visitedPhases)
        {
            if (nextPhase.getPhase(this).getFullName().equals(p_phaseFullName))
            {
                return true;
            }
        }
        return false;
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
     * What the container handed the session's worker (session, request); null outside a container.
     */
    public Tools getTools()
    {
        return getWorker().getTools();
    }

    /**
     * The renderer of the session's worker when it runs as a portlet; null when it is not one.
     */
    public PortletRender getPortletRender()
    {
        return getWorker().getPortletRender();
    }

    public String getNamespace()
    {
        return "";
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
            Agent.monitorDebugMessage(p_message, p_source, null, null, m_formContext.getName(), null, null, p_level, m_debugLevel);
        }
    }

    public boolean isFromAjax()
    {
        return m_fromAjax;
    }

    public void setFromAjax(boolean p_fromAjax)
    {
        m_fromAjax = p_fromAjax;
    }

    /**
     * The type of the rules being run (the stand-in's RulesEngine runs one type).
     */
    public int getCurrentRuleType()
    {
        return 3;
    }

    /**
     * Keeps the session of a stateful component: no component here is stateful.
     */
    public void setStatefulComponentSession(Object p_workerId, ComponentSession p_formSession)
    {
    }

    /**
     * The stand-in has one presentation type, the default: null.
     */
    public PresentationType getCurrentPresentationType()
    {
        return null;
    }

    public String getCurrentPresentationTypeName()
    {
        return "HTML";
    }

    /**
     * Screen bookkeeping of the real host: nothing to do here.
     */
    public void setRepaintRequired()
    {
    }

    public void setInvalidPropertiesMap(Map<String, AccessViolationException> p_invalidProperties)
    {
    }

    public Object getCurrentPresentationItem()
    {
        return null;
    }

    /**
     * A text of an entity's attribute in the session's language: one language here.
     */
    public String mapLanguageString(Object p_entity, String p_attributeName, String p_text)
    {
        return p_text;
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

    public Object getSystemVariable(String p_name)
    {
        Object value = m_systemVariables.get(p_name);
        return value != null || m_nonSerializableSystemVariables == null ? value : m_nonSerializableSystemVariables.get(p_name);
    }

    /**
     * Sets a system variable; null removes it.
     */
    public void setSystemVariable(String p_name, Object p_value)
    {
        if (p_value == null)
        {
            m_systemVariables.remove(p_name);
        }
        else
        {
            m_systemVariables.put(p_name, p_value);
        }
    }

    /**
     * A system variable that is not serialised with the session.
     */
    public void setNonSerializableSystemVariable(String p_name, Object p_value)
    {
        if (m_nonSerializableSystemVariables == null)
        {
            m_nonSerializableSystemVariables = new LinkedHashMap<String, Object>();
        }
        m_nonSerializableSystemVariables.put(p_name, p_value);
    }
}
