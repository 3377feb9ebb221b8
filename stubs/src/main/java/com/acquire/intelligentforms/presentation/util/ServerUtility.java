// Stand-in for the Acquire Intelligent Forms host (not the product): server-side helpers of the runtime.
package com.acquire.intelligentforms.presentation.util;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.IUseComponent;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.IContainerRequest;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;

public class ServerUtility
{
    /**
     * The prefix of the container-session keys under which a servlet keeps one user's workers
     * ("&lt;prefix&gt;:0:WORKER" is the main worker).
     */
    public static String getSessionPrefix(String p_servletName, String p_namespace, IContainerRequest p_containerRequest)
    {
        return p_servletName + (p_namespace == null || p_namespace.isEmpty() ? "" : "_" + p_namespace);
    }

    /**
     * After a worker's children were loaded: each descendant is the child of its worker again, runs
     * its invoker's context's entity of the same EID (not the loaded copy), and a component session
     * that lost its context (not serialised) gets its component's context back.
     */
    public static void restoreChildComponentWorkers(Worker p_mainWorker, Worker p_worker)
    {
        for (ComponentWorker child : p_worker.getChildWorkers())
        {
            child.setParentWorker(p_worker);
            GenericEntity component = p_worker.getFormContext().getEntityByEID(((GenericEntity)child.getComponent()).getEID());
            if (component instanceof IUseComponent)
            {
                child.setComponent((IUseComponent)component);
            }
            if (child.getFormSession().getFormContext() == null)
            {
                child.getFormSession().setFormContext(ComponentManager.getComponentContext(p_mainWorker, child.getComponent()));
            }
            restoreChildComponentWorkers(p_mainWorker, child);
        }
    }
}
