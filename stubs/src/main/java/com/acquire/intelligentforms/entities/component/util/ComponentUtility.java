// Stand-in for the Acquire Intelligent Forms host (not the product): component helpers.
package com.acquire.intelligentforms.entities.component.util;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;

public class ComponentUtility
{
    /**
     * The context shared by a project and its components: the stand-in's components share the project's.
     */
    public static ContextObject getGeneralContext(FormContext p_formContext)
    {
        return p_formContext;
    }
}
