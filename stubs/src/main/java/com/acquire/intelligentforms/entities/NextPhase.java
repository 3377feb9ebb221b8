// Stand-in for the Acquire Intelligent Forms host (not the product): a phase visited in a session, with the components running on it.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NextPhase implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String m_phaseName;
    private final List<ComponentWorker> m_components = new ArrayList<ComponentWorker>();
    // the phase entity itself where it is known; not serialised, the name finds it again
    private transient Phase m_phase;
    private final ErrorTracker m_errorTracker = new ErrorTracker();
    private final Map<String, Object> m_phaseVariables = new LinkedHashMap<String, Object>();

    public NextPhase(String p_phaseName)
    {
        m_phaseName = p_phaseName;
    }

    /**
     * The phase entity, reached from its product (the phase itself is kept, not serialised).
     */
    public NextPhase(Product p_product, Phase p_phase, boolean p_ignored1, boolean p_ignored2)
    {
        this(p_phase.getName());
        m_phase = p_phase;
    }

    public String getPhaseName()
    {
        return m_phaseName;
    }

    /**
     * The phase entity it was made with, else the one of that name in the session's context.
     */
    public Phase getPhase(FormSession p_formSession)
    {
        return m_phase != null ? m_phase : (Phase)p_formSession.getFormContext().getEntity(m_phaseName, Phase.class);
    }

    public List<ComponentWorker> getComponents()
    {
        return m_components;
    }

    public Iterator<ComponentWorker> getComponentsIterator()
    {
        return m_components.iterator();
    }

    public void addNewComponent(ComponentWorker p_componentWorker)
    {
        m_components.add(p_componentWorker);
    }

    public boolean hasPresentationComponents()
    {
        return !m_components.isEmpty();
    }

    /**
     * Whether the phase was reached by jumping out of a sub-flow (no job here jumps).
     */
    public boolean getJumpToPhase()
    {
        return false;
    }

    public ErrorTracker getErrorTracker()
    {
        return m_errorTracker;
    }
}
