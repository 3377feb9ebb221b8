// Stand-in for the Acquire Intelligent Forms host (not the product): walks the workers of a session.
package com.acquire.intelligentforms.presentation.workers.util;

import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.IWorkerProcessor;
import com.acquire.intelligentforms.presentation.workers.Worker;

public class WorkerUtility
{
    /**
     * Processes the worker, then the components running on its current phase and theirs, until the processor has finished.
     */
    public static boolean processWorkerInCurrentPhase(Worker p_worker, boolean p_ignored, IWorkerProcessor p_processor)
    {
        if (p_processor.processWorker(p_worker) == IWorkerProcessor.EResult.FINISHED_PROCESSING)
        {
            return true;
        }
        NextPhase currentPhase = p_worker.getFormSession().getCurrentPhase();
        if (currentPhase != null)
        {
            for (ComponentWorker component : currentPhase.getComponents())
            {
                if (processWorkerInCurrentPhase(component, p_ignored, p_processor))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
