// Stand-in for the Acquire Intelligent Forms host (not the product): tools of a container with sessions: its session and current request.
package com.acquire.intelligentforms.presentation.workers.tools;

import com.acquire.intelligentforms.presentation.IContainerRequest;
import com.acquire.intelligentforms.presentation.IContainerSession;

public class SessionTools extends Tools
{
    private final IContainerSession m_containerSession;
    private final IContainerRequest m_containerRequest;

    public SessionTools(IContainerSession p_containerSession, IContainerRequest p_containerRequest)
    {
        m_containerSession = p_containerSession;
        m_containerRequest = p_containerRequest;
    }

    /**
     * The container session (the stand-in's container has made it already, so p_create changes nothing).
     */
    public IContainerSession getContainerSession(boolean p_create)
    {
        return m_containerSession;
    }

    public IContainerSession getContainerSession()
    {
        return m_containerSession;
    }

    public IContainerRequest getContainerRequest()
    {
        return m_containerRequest;
    }
}
