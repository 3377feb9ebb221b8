// Stand-in for the Acquire Intelligent Forms host (not the product): the worker that runs a session; component workers are its children.
package com.acquire.intelligentforms.presentation.workers;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import com.acquire.intelligentforms.presentation.Settings;
import com.acquire.intelligentforms.presentation.portlet.PortletRender;
import com.acquire.intelligentforms.presentation.workers.tools.Tools;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Worker implements Serializable
{
    private static final long serialVersionUID = 1L;

    private FormSession m_formSession;
    private Worker m_parentWorker;
    private List<ComponentWorker> m_childWorkers = new ArrayList<ComponentWorker>();
    private final Map<String, Object> m_serializableVariables = new LinkedHashMap<String, Object>();
    private final Map<String, Object> m_transactionVariables = new LinkedHashMap<String, Object>();
    // a chain of workers shown one after another (a phase component's flow)
    private Worker m_previousWorker;
    private Worker m_nextWorker;
    // the container's, for the request being served: not part of the saved state
    private transient Tools m_tools;
    private transient PortletRender m_portletRender;
    private transient Map<String, Object> m_weakVariables;
    private final Settings m_settings = new Settings();

    /**
     * What a worker is told of a change around it.
     */
    public static enum ChangeType
    {
        PARENT_CHANGED
    }

    public Worker(FormSession p_formSession)
    {
        setFormSession(p_formSession);
    }

    public FormSession getFormSession()
    {
        return m_formSession;
    }

    /**
     * Makes this the worker of the session.
     */
    public void setFormSession(FormSession p_formSession)
    {
        m_formSession = p_formSession;
        p_formSession.setWorker(this);
    }

    public FormContext getFormContext()
    {
        return m_formSession.getFormContext();
    }

    /**
     * After loading: the session gets the running project's context back (it is not serialised).
     */
    public void restore(FormContext p_formContext)
    {
        m_formSession.setFormContext(p_formContext);
    }

    /**
     * What the container handed this worker for the request (container session, request); null outside a container.
     */
    public Tools getTools()
    {
        return m_tools;
    }

    public void setTools(Tools p_tools)
    {
        m_tools = p_tools;
    }

    public PortletRender getPortletRender()
    {
        return m_portletRender;
    }

    public void setPortletRender(PortletRender p_portletRender)
    {
        m_portletRender = p_portletRender;
    }

    public Worker getPreviousWorker()
    {
        return m_previousWorker;
    }

    public void setPreviousWorker(Worker p_previousWorker)
    {
        m_previousWorker = p_previousWorker;
    }

    public Worker getNextWorker()
    {
        return m_nextWorker;
    }

    public void setNextWorker(Worker p_nextWorker)
    {
        m_nextWorker = p_nextWorker;
    }

    public boolean isStatefulComponent()
    {
        return false;
    }

    /**
     * Told of a change around it: the real runtime updates its page state, nothing here.
     */
    public void workerChanged(ChangeType p_changeType)
    {
    }

    public Worker getParentWorker()
    {
        return m_parentWorker;
    }

    public void setParentWorker(Worker p_parentWorker)
    {
        m_parentWorker = p_parentWorker;
    }

    public List<ComponentWorker> getChildWorkers()
    {
        return m_childWorkers;
    }

    /**
     * The child workers of the components on the current phase: the current phase's components, or all
     * child workers where the session has no current phase.
     */
    public List<ComponentWorker> getCurrentChildWorkers()
    {
        NextPhase phase = m_formSession.getCurrentPhase();
        return phase == null ? m_childWorkers : phase.getComponents();
    }

    /**
     * The given workers become this worker's children, in a new list (the old one is left as it was).
     */
    public void replaceChildWorkers(Collection<ComponentWorker> p_childWorkers)
    {
        m_childWorkers = new ArrayList<ComponentWorker>();
        for (ComponentWorker child : p_childWorkers)
        {
            addChildWorker(child);
        }
    }

    public void addChildWorker(ComponentWorker p_childWorker)
    {
        m_childWorkers.add(p_childWorker);
        p_childWorker.setParentWorker(this);
    }

    /**
     * The top of this worker's parent chain.
     */
    public Worker getMainWorker()
    {
        return m_parentWorker == null ? this : m_parentWorker.getMainWorker();
    }

    public boolean isMainWorker()
    {
        return m_parentWorker == null;
    }

    public boolean isComponentWorker()
    {
        return this instanceof ComponentWorker;
    }

    /**
     * The prefix of the ids on this worker's page: none for the main worker; for a component worker its
     * parent's prefix, "C", its number among the parent's child workers and "__" (C1__, C1__C2__).
     */
    public String getComponentIDPrefix()
    {
        return m_parentWorker == null ? "" : m_parentWorker.getComponentIDPrefix() + "C" + (m_parentWorker.getChildWorkers().indexOf(this) + 1) + "__";
    }

    public String addComponentIDPrefix(String p_id)
    {
        return getComponentIDPrefix() + p_id;
    }

    public boolean isPhaseComponent()
    {
        return false;
    }

    public boolean isRulesOnlyComponent()
    {
        return false;
    }

    /**
     * Whether the worker's screen is shown: the stand-in shows every running worker.
     */
    public boolean isDisplayed()
    {
        return true;
    }

    /**
     * A variable of the request that is not kept with the session.
     */
    public void setWeakVariable(String p_name, Object p_value)
    {
        if (m_weakVariables == null)
        {
            m_weakVariables = new HashMap<String, Object>();
        }
        m_weakVariables.put(p_name, p_value);
    }

    public Object getWeakVariable(String p_name)
    {
        return m_weakVariables == null ? null : m_weakVariables.get(p_name);
    }

    /**
     * The settings of the request being processed: the values it submitted.
     */
    public Settings getSettings()
    {
        return m_settings;
    }

    /**
     * This worker and the components running on the phase, last first.
     */
    public Iterator<Worker> getWorkersIteratorInReverse(NextPhase p_nextPhase, boolean p_ignored1, boolean p_ignored2)
    {
        List<Worker> workers = new ArrayList<Worker>();
        workers.add(this);
        if (p_nextPhase != null)
        {
            workers.addAll(p_nextPhase.getComponents());
        }
        Collections.reverse(workers);
        return workers.iterator();
    }

    public MandatoryMessageQueue getMandatoryMessageQueue()
    {
        return new MandatoryMessageQueue();
    }

    /**
     * The queue of mandatory-check messages that the IDE's debugger shows: nothing here.
     */
    public static class MandatoryMessageQueue
    {
        public boolean pushMessage(Worker p_worker, Object p_rule, Object p_data, Object p_item)
        {
            return false;
        }

        public void popMessage()
        {
        }
    }
}
