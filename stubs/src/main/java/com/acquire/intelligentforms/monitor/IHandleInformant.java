// Stand-in for the Acquire Intelligent Forms host (not the product): receives each informant from the Agent.
package com.acquire.intelligentforms.monitor;

public interface IHandleInformant
{
    void snitch(IInformant p_informant, IInformant.ESnitchLevel p_level);
}
