// Stand-in for the Acquire Intelligent Forms host (not the product): how a component phase connects to its invoker's data: the component and the root of its mappings.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.entities.ComponentPhase;
import com.acquire.intelligentforms.entities.IUseComponent;

public class DataConnection
{
    private final ComponentPhase m_componentPhase;

    public DataConnection(ComponentPhase p_componentPhase)
    {
        m_componentPhase = p_componentPhase;
    }

    public IUseComponent getComponent()
    {
        return m_componentPhase;
    }

    /**
     * The component phase's first mapping, whose children map the data below it; null when it has none.
     */
    public ComponentMapping getDataStoreRoot()
    {
        for (Object child : m_componentPhase.getChildrenList())
        {
            if (child instanceof ComponentMapping)
            {
                return (ComponentMapping)child;
            }
        }
        return null;
    }
}
