// Stand-in for the Acquire Intelligent Forms host (not the product): the runtime settings of a deployed project.
package com.acquire.intelligentforms.presentation;

import java.io.Serializable;

public class RunTimeParameters implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean m_subSessionsEnabled;

    public boolean areSubSessionsEnabled()
    {
        return m_subSessionsEnabled;
    }

    public void setSubSessionsEnabled(boolean p_enabled)
    {
        m_subSessionsEnabled = p_enabled;
    }
}
