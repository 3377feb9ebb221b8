// Stand-in for the Acquire Intelligent Forms host (not the product): a phase on a session's way through the form.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.FormSession;
import java.io.Serializable;

public class NextPhase implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String m_phaseName;
    private final boolean m_jumpToPhase;

    public NextPhase(String p_phaseName, boolean p_jumpToPhase)
    {
        m_phaseName = p_phaseName;
        m_jumpToPhase = p_jumpToPhase;
    }

    public Phase getPhase(FormSession p_formSession)
    {
        return (Phase)p_formSession.getFormContext().getEntity(m_phaseName, Phase.class);
    }

    public boolean getJumpToPhase()
    {
        return m_jumpToPhase;
    }
}
