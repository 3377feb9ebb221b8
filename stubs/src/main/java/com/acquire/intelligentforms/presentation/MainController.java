// Stand-in for the Acquire Intelligent Forms host (not the product): moves a session between phases.
package com.acquire.intelligentforms.presentation;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.presentation.PresentationType;

public class MainController
{
    public static boolean hasDisplayableComponents(FormSession p_formSession, NextPhase p_nextPhase)
    {
        return !p_nextPhase.getComponents().isEmpty();
    }

    /**
     * Renders the phase's components: the stand-in renders nothing.
     */
    public static void runComponentsOnNextPhase(FormSession p_formSession, NextPhase p_nextPhase, PresentationType p_presentationType, Phase p_phase)
    {
    }
}
