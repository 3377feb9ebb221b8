// Stand-in for the Acquire Intelligent Forms host (not the product): what the container hands a running session (base of the container-specific tools).
package com.acquire.intelligentforms.presentation.workers.tools;

public class Tools
{
}
