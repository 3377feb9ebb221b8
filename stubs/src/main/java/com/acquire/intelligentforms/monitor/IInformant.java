// Stand-in for the Acquire Intelligent Forms host (not the product): a host part that reports on an object to the Agent's monitors.
package com.acquire.intelligentforms.monitor;

import java.util.Map;

public interface IInformant
{
    enum ESnitchLevel
    {
        LOW, HIGH
    }

    void snitch(Object p_snitchUpon, ESnitchLevel p_level, Map<Object, Object> p_info);

    String getDescription();
}
