// Stand-in for the Acquire Intelligent Forms host (not the product): an object that describes itself for debugging.
package com.acquire.util;

public interface IDebuggable
{
    enum DebugLevel
    {
        LOW, MEDIUM, HIGH
    }

    void addDetails(StringBuilder p_buff, DebugLevel p_level);

    String getDetails(DebugLevel p_level);
}
