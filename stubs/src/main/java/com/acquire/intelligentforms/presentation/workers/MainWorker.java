// Stand-in for the Acquire Intelligent Forms host (not the product): the worker of a session's top-level form.
package com.acquire.intelligentforms.presentation.workers;

import com.acquire.intelligentforms.FormSession;

public class MainWorker extends Worker
{
    private static final long serialVersionUID = 1L;

    public MainWorker(FormSession p_formSession)
    {
        super(p_formSession);
    }
}
