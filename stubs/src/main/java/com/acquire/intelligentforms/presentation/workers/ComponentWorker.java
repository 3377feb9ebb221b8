// Stand-in for the Acquire Intelligent Forms host (not the product): the worker of a running component, child of its invoker's worker.
package com.acquire.intelligentforms.presentation.workers;

import com.acquire.intelligentforms.entities.ComponentPhase;
import com.acquire.intelligentforms.entities.IUseComponent;
import com.acquire.intelligentforms.entities.component.ComponentSession;

public class ComponentWorker extends Worker
{
    private static final long serialVersionUID = 1L;

    private final IUseComponent m_component;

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

    public boolean isPhaseComponent()
    {
        return m_component instanceof ComponentPhase;
    }

    public boolean isRulesOnlyComponent()
    {
        return m_component instanceof ComponentPhase && ((ComponentPhase)m_component).getAttributeOrDefaultValueAsBoolean("RulesOnly");
    }
}
