// Stand-in for the Acquire Intelligent Forms host (not the product): a phase that runs a component: the embedded entity (a ComponentSource) names the library project.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class ComponentPhase extends Phase
{
    private static final long serialVersionUID = 1L;

    private GenericEntity m_embeddedEntity;

    public ComponentPhase(ContextObject p_context)
    {
        super(p_context);
    }

    public GenericEntity getEmbeddedEntity()
    {
        return m_embeddedEntity;
    }

    public void setEmbeddedEntity(GenericEntity p_entity)
    {
        m_embeddedEntity = p_entity;
    }
}
