// Stand-in for the Acquire Intelligent Forms host (not the product): the worker that runs a project's startup rules.
package com.acquire.intelligentforms.presentation.workers;

import com.acquire.intelligentforms.FormSession;

public class StartupRulesWorker extends Worker
{
    private static final long serialVersionUID = 1L;

    public StartupRulesWorker(FormSession p_formSession)
    {
        super(p_formSession);
    }
}
