// Stand-in for the Acquire Intelligent Forms host (not the product): the phase in which a session's start-up rules run.
package com.acquire.intelligentforms.entities;

public class BasePhase extends NextPhase
{
    private static final long serialVersionUID = 1L;

    public BasePhase(Product p_product, Phase p_phase)
    {
        super(p_product, p_phase, false, false);
    }
}
