// Stand-in for the Acquire Intelligent Forms host (not the product): the input that the next page focuses.
package com.acquire.intelligentforms.presentation.engine.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.presentation.IPresentationInputPhaseElement;
import java.util.Map;
import java.util.WeakHashMap;

public class FocusUtility
{
    public enum FocusType
    {
        REQUESTED
    }

    private static final Map<FormSession, String> s_requestedFocus = new WeakHashMap<FormSession, String>();

    public static synchronized void requestFocusOnInputElement(FormSession p_formSession, IPresentationInputPhaseElement p_element, String p_dataItemName,
        FocusType p_focusType)
    {
        s_requestedFocus.put(p_formSession, p_dataItemName);
    }

    /**
     * The data item whose input the session's next page focuses, or null.
     */
    public static synchronized String getRequestedFocus(FormSession p_formSession)
    {
        return s_requestedFocus.get(p_formSession);
    }
}
