// Stand-in for the Acquire Intelligent Forms host (not the product): the phase in which a session's start-up rules run.
package com.acquire.intelligentforms.entities;

public class BasePhase extends NextPhase
{
    private static final long serialVersionUID = 1L;

    public BasePhase(String p_phaseName)
    {
        super(p_phaseName);
    }
}
