// Stand-in for the Acquire Intelligent Forms host (not the product): a phase that runs a component; its Library attribute names the library project, Phase the library's phase, and its ComponentMapping children the data mappings; an embedded entity (a ComponentSource) may name the library project's file instead.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.component.DataConnection;

public class ComponentPhase extends Phase implements IUseComponent, IRuleHolder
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

    public DataConnection getDataConnection()
    {
        return new DataConnection(this);
    }

    /**
     * The phase a running component was started for, as its worker sees it: this component phase.
     */
    public Phase getPhase(FormSession p_formSession)
    {
        return this;
    }
}
