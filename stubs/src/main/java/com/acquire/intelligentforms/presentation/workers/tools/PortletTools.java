// Stand-in for the Acquire Intelligent Forms host (not the product): tools of a portlet container.
package com.acquire.intelligentforms.presentation.workers.tools;

import com.acquire.intelligentforms.presentation.IContainerRequest;
import com.acquire.intelligentforms.presentation.PortletContainerSession;

public class PortletTools extends SessionTools
{
    public PortletTools(PortletContainerSession p_containerSession, IContainerRequest p_containerRequest)
    {
        super(p_containerSession, p_containerRequest);
    }
}
