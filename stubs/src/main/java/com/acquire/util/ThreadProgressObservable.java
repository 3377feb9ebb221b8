// Stand-in for the Acquire Intelligent Forms host (not the product): the progress text of a running job.
package com.acquire.util;

public class ThreadProgressObservable
{
    /**
     * Shows the job's progress: screen display only, nothing shown here.
     */
    public void setText(String p_text)
    {
    }
}
