// Stand-in for the Acquire Intelligent Forms host (not the product): the phases a session may go on to from one phase.
package com.acquire.intelligentforms.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhaseStack implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<NextPhase> m_phaseStack = new ArrayList<NextPhase>();

    public List<NextPhase> getPhaseStack()
    {
        return m_phaseStack;
    }
}
