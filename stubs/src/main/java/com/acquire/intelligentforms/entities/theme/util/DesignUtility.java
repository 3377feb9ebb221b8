// Stand-in for the Acquire Intelligent Forms host (not the product): design (theme) helpers.
package com.acquire.intelligentforms.entities.theme.util;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;

public class DesignUtility
{
    /**
     * Gives a new presentation object the design attributes of its theme: screen layout only.
     */
    public static void setupDesignAttributes(FormContext p_context, Object p_ignored, PresentationObject p_object, boolean p_ignored2)
    {
    }
}
