// Stand-in for the Acquire Intelligent Forms host (not the product): debug text of an object.
package com.acquire.util;

public class DetailFormatter
{
    public static String debug(Object p_object)
    {
        return p_object instanceof IDebuggable ? ((IDebuggable)p_object).getDetails(IDebuggable.DebugLevel.HIGH) : String.valueOf(p_object);
    }
}
