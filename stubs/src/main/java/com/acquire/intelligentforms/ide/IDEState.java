// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's saved settings.
package com.acquire.intelligentforms.ide;

public class IDEState
{
}
