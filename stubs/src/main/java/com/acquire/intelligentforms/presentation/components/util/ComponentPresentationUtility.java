// Stand-in for the Acquire Intelligent Forms host (not the product): starts the components of a phase.
package com.acquire.intelligentforms.presentation.components.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;

public class ComponentPresentationUtility
{
    /**
     * Loads the components of the phase: the stand-in's components are started by the host.
     */
    public static void loadComponentsInPhase(FormSession p_formSession, NextPhase p_nextPhase, boolean p_ignored) throws Exception
    {
    }
}
