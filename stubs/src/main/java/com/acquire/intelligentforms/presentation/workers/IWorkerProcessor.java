// Stand-in for the Acquire Intelligent Forms host (not the product): called for each worker of a walk.
package com.acquire.intelligentforms.presentation.workers;

public interface IWorkerProcessor
{
    enum EResult
    {
        FINISHED_PROCESSING, CONTINUE_PROCESSING
    }

    EResult processWorker(Worker p_worker);
}
