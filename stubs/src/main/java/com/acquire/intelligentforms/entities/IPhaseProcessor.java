// Stand-in for the Acquire Intelligent Forms host (not the product): called for each input of a phase.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.FormSession;

public interface IPhaseProcessor
{
    void processInputDisplayElement(FormSession p_formSession, int p_userFlag, Object p_userObject, String p_processedPropertyName,
        IInputDisplayElement p_inputDisplayElement);
}
