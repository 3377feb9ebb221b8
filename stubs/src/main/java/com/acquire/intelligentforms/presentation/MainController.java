// Stand-in for the Acquire Intelligent Forms host (not the product): the runtime's page flow controller.
package com.acquire.intelligentforms.presentation;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;

public class MainController
{
    /**
     * The modes of a request; an action names its mode by a prefix.
     */
    public static enum AppModes
    {
        ACTION_BUTTON_MODE("ACTION_BUTTON:");

        private final String m_code;

        private AppModes(String p_code)
        {
            m_code = p_code;
        }

        public String code()
        {
            return m_code;
        }
    }

    /**
     * Moves the session on from a rules-only phase: the page flow is the real runtime's, none here.
     */
    public static void nextPhase(FormSession p_formSession, boolean p_ignored)
    {
    }

    /**
     * After rules changed a worker's data, the components it runs are updated through their in mappings.
     */
    public static void checkIfComponentsRequireUpdating(Worker p_worker)
    {
        for (ComponentWorker child : p_worker.getChildWorkers())
        {
            ComponentManager.copyDataFromInvokerToComponent(child);
        }
    }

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
