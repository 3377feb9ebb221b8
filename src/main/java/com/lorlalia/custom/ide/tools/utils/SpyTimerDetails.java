/*
 * Wraps a FormSessionTimerDetails and adds used-memory readings at start and end, an end
 * BasicTimer and a list of debug messages. Most getters delegate to the wrapped object, and the
 * rest expose the extra state. Start memory is set in the constructor and can be replaced, while
 * end memory and the end timer are filled in later through setters.
 */
package com.lorlalia.custom.ide.tools.utils;

import com.acquire.intelligentforms.FormSessionTimerDetails;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.util.profile.BasicTimer;

import java.util.ArrayList;
import java.util.List;

public class SpyTimerDetails
{
    /**
     * Every delegating getter reads this field, so a null passed to the constructor only fails
     * when one of them is called.
     */
    private final FormSessionTimerDetails m_formSessionTimerDetails;
    /**
     * Stays null until setEndTimer is called.
     */
    private BasicTimer m_endTimer;
    private final List<String> m_debugMessages = new ArrayList<String>();
    private long m_startUsedMem;
    /**
     * Stays 0 until setEndUsedMem is called.
     */
    private long m_endUsedMem;

    public SpyTimerDetails(FormSessionTimerDetails p_formSessionTimerDetails, long p_startUsedMem)
    {
        m_formSessionTimerDetails = p_formSessionTimerDetails;
        m_startUsedMem = p_startUsedMem;
    }

    public int getDepth()
    {
        return getFormSessionTimerDetails().getDepth();
    }

    public String getEntityClassDetails()
    {
        return getFormSessionTimerDetails().getEntityClassDetails();
    }

    public String getName()
    {
        return getFormSessionTimerDetails().getName();
    }

    public Worker getWorker()
    {
        return getFormSessionTimerDetails().getWorker();
    }

    public String getComponentDetails()
    {
        return getFormSessionTimerDetails().getComponentDetails();
    }

    public GenericEntity getEntity()
    {
        return getFormSessionTimerDetails().getEntity();
    }

    public String getDetails()
    {
        return getFormSessionTimerDetails().getDetails();
    }

    public String getEntityDisplayName()
    {
        return getFormSessionTimerDetails().getEntityDisplayName();
    }

    public long getStartTime()
    {
        return getFormSessionTimerDetails().getStartTime();
    }

    public long getNanoStartTime()
    {
        return getFormSessionTimerDetails().getNanoStartTime();
    }

    public long getStartUsedMem()
    {
        return m_startUsedMem;
    }

    public FormSessionTimerDetails getFormSessionTimerDetails()
    {
        return m_formSessionTimerDetails;
    }

    public void setEndTimer(BasicTimer p_endTimer)
    {
        m_endTimer = p_endTimer;
    }

    public BasicTimer getEndTimer()
    {
        return m_endTimer;
    }

    /**
     * Returns the live list rather than a copy, so changes by callers show up here.
     */
    public List<String> getDebugMessages()
    {
        return m_debugMessages;
    }

    public void setStartUsedMem(long p_startUsedMem)
    {
        m_startUsedMem = p_startUsedMem;
    }

    public long getEndUsedMem()
    {
        return m_endUsedMem;
    }

    public void setEndUsedMem(long p_endUsedMem)
    {
        this.m_endUsedMem = p_endUsedMem;
    }

    public void addDebugMessage(Object p_output)
    {
        // Null outputs are dropped; anything else is stored as its toString at call time, so later
        // changes to the object are not reflected.
        if (p_output != null)
        {
            m_debugMessages.add(p_output.toString());
        }
    }
}
