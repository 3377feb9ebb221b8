// Stand-in for the Acquire Intelligent Forms host (not the product): one user's session of a running form.
package com.acquire.intelligentforms;

import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.filters.exceptions.AccessViolationException;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.presentation.workers.MainWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormSession implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final FormContext m_formContext;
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
     * The session's worker; a session that no worker runs yet gets a main worker.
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

    public FormSession getMainSession()
    {
        return getWorker().getMainWorker().getFormSession();
    }

    public boolean isMainSession()
    {
        return getMainSession() == this;
    }

    public boolean getMultiThreadAccess()
    {
        return false;
    }

    public FormContext getFormContext()
    {
        return m_formContext;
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

    /**
     * The phase on top of the session's phase stack, or null before the first phase.
     */
    public NextPhase getCurrentPhase()
    {
        return m_visitedPhases.isEmpty() ? null : m_visitedPhases.get(m_visitedPhases.size() - 1);
    }

    /**
     * Makes the phase current: a phase already on the stack is gone back to (the phases after it
     * are dropped), another one is pushed.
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

    public Iterator<NextPhase> getCurrentVisitedPhasesIterator()
    {
        return new ArrayList<NextPhase>(m_visitedPhases).iterator();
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

    public PresentationType getCurrentPresentationType()
    {
        return null;
    }

    public String getCurrentPresentationTypeName()
    {
        return "HTML";
    }

    /**
     * The text of an attribute in the session's language: the stand-in has one language, the default.
     */
    public String mapLanguageString(Object p_entity, String p_attributeName, String p_default)
    {
        return p_default;
    }

    public boolean isFromAjax()
    {
        return m_fromAjax;
    }

    /**
     * Marks the request being processed as an ajax request (set by the host).
     */
    public void setFromAjax(boolean p_fromAjax)
    {
        m_fromAjax = p_fromAjax;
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
}
