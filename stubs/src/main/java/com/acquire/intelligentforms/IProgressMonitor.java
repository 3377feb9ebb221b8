// Stand-in for the Acquire Intelligent Forms host (not the product): what shows the progress of a long task.
package com.acquire.intelligentforms;

public interface IProgressMonitor
{
}
