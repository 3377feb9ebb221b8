// Stand-in for the Acquire Intelligent Forms host (not the product): reads the values of a phase's inputs.
package com.acquire.intelligentforms.entities.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.util.IndexList;

public class PhaseHelper
{
    /**
     * Adds each input of the phase with its data item's value in the session (null when unset).
     */
    public static IndexList getUserValues(FormSession p_formSession, Phase p_phase, boolean p_ignored, IndexList p_values)
    {
        p_phase.iterateOverInputs(p_formSession, (session, flag, object, name, element) -> p_values.add(name,
            session.getSessionDictionary().getPropertyValue(name)), false, false, false, true, -1, null);
        return p_values;
    }
}
