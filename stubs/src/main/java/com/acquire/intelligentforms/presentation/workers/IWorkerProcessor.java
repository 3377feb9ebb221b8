// Stand-in for the Acquire Intelligent Forms host (not the product): a visitor of a worker tree.
package com.acquire.intelligentforms.presentation.workers;

public interface IWorkerProcessor
{
    /**
     * Whether the walk goes on: anything but CONTINUE_PROCESSING stops it.
     */
    public static enum EResult
    {
        CONTINUE_PROCESSING
    }

    EResult processWorker(Worker p_worker);
}
