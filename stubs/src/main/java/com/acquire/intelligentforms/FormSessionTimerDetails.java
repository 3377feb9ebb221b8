// Stand-in for the Acquire Intelligent Forms host (not the product): a timer of a session's work (a rule run), started when made.
package com.acquire.intelligentforms;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.util.profile.BasicTimer;

public class FormSessionTimerDetails extends BasicTimer
{
    private final FormSession m_formSession;
    private final int m_depth;
    private final String m_name;
    private final String m_details;
    private final GenericEntity m_entity;

    public FormSessionTimerDetails(FormSession p_formSession, int p_depth, String p_name, String p_details, GenericEntity p_entity)
    {
        m_formSession = p_formSession;
        m_depth = p_depth;
        m_name = p_name;
        m_details = p_details;
        m_entity = p_entity;
    }

    public int getDepth()
    {
        return m_depth;
    }

    /**
     * What is timed: "RULE" for a rule run.
     */
    public String getName()
    {
        return m_name;
    }

    public String getDetails()
    {
        return m_details;
    }

    public GenericEntity getEntity()
    {
        return m_entity;
    }

    public String getEntityClassDetails()
    {
        return m_entity == null ? null : m_entity.getClass().getName();
    }

    public String getEntityDisplayName()
    {
        return m_entity == null ? "" : m_entity.getDisplayString();
    }

    public Worker getWorker()
    {
        return m_formSession.getWorker();
    }

    /**
     * The project that the timed session runs.
     */
    public String getComponentDetails()
    {
        return m_formSession.getFormContext().getName();
    }
}
