// Stand-in for the Acquire Intelligent Forms host (not the product): the worker of a running component, child of its invoker's worker.
package com.acquire.intelligentforms.presentation.workers;

import com.acquire.intelligentforms.entities.ComponentPhase;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.IUseComponent;
import com.acquire.intelligentforms.entities.component.ComponentSession;
import java.util.concurrent.atomic.AtomicInteger;

public class ComponentWorker extends Worker
{
    private static final long serialVersionUID = 1L;

    private static final AtomicInteger s_componentIDs = new AtomicInteger();

    private IUseComponent m_component;
    private final Integer m_componentID = s_componentIDs.incrementAndGet();

    public ComponentWorker(ComponentSession p_formSession, IUseComponent p_component)
    {
        super(p_formSession);
        m_component = p_component;
    }

    /**
     * The invoker's entity (component phase or item group) that runs this component.
     */
    public IUseComponent getComponent()
    {
        return m_component;
    }

    public void setComponent(IUseComponent p_component)
    {
        m_component = p_component;
    }

    public String getWorkerID()
    {
        return ((GenericEntity)m_component).getEID();
    }

    public boolean isPhaseComponent()
    {
        return m_component instanceof ComponentPhase;
    }

    public boolean isRulesOnlyComponent()
    {
        return m_component instanceof ComponentPhase && ((ComponentPhase)m_component).getAttributeOrDefaultValueAsBoolean("RulesOnly");
    }

    /**
     * The number that identifies this running component.
     */
    public Integer getComponentID()
    {
        return m_componentID;
    }

    /**
     * The component phase this worker runs, or null for a component item group.
     */
    public ComponentPhase getComponentPhase()
    {
        return m_component instanceof ComponentPhase ? (ComponentPhase)m_component : null;
    }
}
