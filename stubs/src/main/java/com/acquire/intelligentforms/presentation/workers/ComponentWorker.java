// Stand-in for the Acquire Intelligent Forms host (not the product): the worker of a running component, child of its invoker's worker.
package com.acquire.intelligentforms.presentation.workers;

import com.acquire.intelligentforms.FormSession;

public class ComponentWorker extends Worker
{
    private static final long serialVersionUID = 1L;

    public ComponentWorker(FormSession p_formSession)
    {
        super(p_formSession);
    }
}
