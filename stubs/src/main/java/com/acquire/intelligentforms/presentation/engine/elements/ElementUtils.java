// Stand-in for the Acquire Intelligent Forms host (not the product): the ids of rendered elements.
package com.acquire.intelligentforms.presentation.engine.elements;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.presentation.IPresentationInputPhaseElement;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;

public class ElementUtils
{
    /**
     * The id of the input's element on the page: its presentation object's EID.
     */
    public static String getInputElementID(FormSession p_formSession, IPresentationInputPhaseElement p_element)
    {
        return ((PresentationObject)p_element).getEID();
    }
}
