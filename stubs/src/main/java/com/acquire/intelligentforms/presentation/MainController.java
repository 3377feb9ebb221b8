// Stand-in for the Acquire Intelligent Forms host (not the product): the runtime's page flow controller.
package com.acquire.intelligentforms.presentation;

import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;

public class MainController
{
    /**
     * After rules changed a worker's data, the components it runs are updated through their in mappings.
     */
    public static void checkIfComponentsRequireUpdating(Worker p_worker)
    {
        for (ComponentWorker child : p_worker.getChildWorkers())
        {
            ComponentManager.copyDataFromInvokerToComponent(child);
        }
    }
}
