// Stand-in for the Acquire Intelligent Forms host (not the product): renders phases.
package com.acquire.intelligentforms.presentation;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.entities.presentation.util.PresentationUtility;

public class PresentationEngine
{
    public static PresentationPhase getPresentationPhase(FormSession p_formSession, PresentationType p_presentationType, Phase p_phase)
    {
        return PresentationUtility.getPresentationPhaseForCurrentType(p_formSession, p_phase);
    }
}
