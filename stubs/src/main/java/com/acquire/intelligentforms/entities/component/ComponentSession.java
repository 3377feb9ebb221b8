// Stand-in for the Acquire Intelligent Forms host (not the product): the session of a running component; its worker is a ComponentWorker.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.FormSession;

public class ComponentSession extends FormSession
{
    private static final long serialVersionUID = 1L;

    public ComponentSession(ComponentContext p_formContext)
    {
        super(p_formContext);
    }
}
