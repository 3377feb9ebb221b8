// Stand-in for the Acquire Intelligent Forms host (not the product): the runtime's page flow controller.
package com.acquire.intelligentforms.presentation;

import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;

public class MainController
{
    /**
     * After rules ran in a component, its invoker is updated through the component's out mappings.
     */
    public static void checkIfComponentsRequireUpdating(Worker p_worker)
    {
        if (p_worker instanceof ComponentWorker)
        {
            ComponentManager.copyDataFromComponentToInvoker((ComponentWorker)p_worker);
        }
    }
}
