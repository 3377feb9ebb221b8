// Stand-in for the Acquire Intelligent Forms host (not the product): a file processor that shows its progress.
package com.acquire.util;

public interface IWantThreadProgress
{
    void setThreadProgressObservable(ThreadProgressObservable p_observable);
}
