// Stand-in for the Acquire Intelligent Forms host (not the product): handles a request mode that the host does not know.
package com.acquire.intelligentforms.presentation;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;

public interface ICustomModeHandler
{
    boolean handlesMode(FormSession p_formSession, String p_mode);

    NextPhase processMode(FormSession p_formSession, String p_mode) throws Exception;

    int getModeMask(FormSession p_formSession, String p_mode);

    boolean doApplyFilters(FormSession p_formSession, String p_mode, boolean p_doApplyFilters);

    boolean isSaveRequired(FormSession p_formSession, String p_mode);
}
