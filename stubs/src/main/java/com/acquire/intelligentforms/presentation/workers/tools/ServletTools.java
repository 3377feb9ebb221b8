// Stand-in for the Acquire Intelligent Forms host (not the product): tools of a servlet container, with the HTTP request.
package com.acquire.intelligentforms.presentation.workers.tools;

import com.acquire.intelligentforms.presentation.IContainerRequest;
import com.acquire.intelligentforms.presentation.IContainerSession;
import javax.servlet.http.HttpServletRequest;

public class ServletTools extends SessionTools
{
    private final HttpServletRequest m_request;

    public ServletTools(IContainerSession p_containerSession, IContainerRequest p_containerRequest, HttpServletRequest p_request)
    {
        super(p_containerSession, p_containerRequest);
        m_request = p_request;
    }

    public HttpServletRequest getHttpServletRequest()
    {
        return m_request;
    }
}
