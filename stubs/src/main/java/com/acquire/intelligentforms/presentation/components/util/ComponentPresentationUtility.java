// Stand-in for the Acquire Intelligent Forms host (not the product): starts the components of a phase.
package com.acquire.intelligentforms.presentation.components.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.component.ComponentManager;

public class ComponentPresentationUtility
{
    /**
     * Starts the components of the phase in the session's worker.
     */
    public static void loadComponentsInPhase(FormSession p_formSession, NextPhase p_nextPhase, boolean p_ignored) throws Exception
    {
        ComponentManager.startComponents(p_formSession.getWorker(), p_nextPhase);
    }
}
