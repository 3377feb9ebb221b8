// Stand-in for the Acquire Intelligent Forms host (not the product): processes one request of a session: after the rules, the response.
package com.acquire.intelligentforms.presentation.workers;

import com.acquire.intelligentforms.FormSession;
import java.io.Serializable;

public class ServletWorker implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final FormSession m_formSession;

    public ServletWorker(FormSession p_formSession)
    {
        m_formSession = p_formSession;
    }

    public FormSession getFormSession()
    {
        return m_formSession;
    }

    /**
     * Processes the response to the request, as the host does once the request's rules have run.
     */
    public int process()
    {
        return processResponse();
    }

    /**
     * Renders the page: the stand-in shows no page.
     */
    protected int processResponse()
    {
        return 0;
    }
}
