// Stand-in for the Acquire Intelligent Forms host (not the product): boxes ints.
package com.acquire.util;

public class IntegerFactory
{
    public static Integer getInteger(int p_value)
    {
        return Integer.valueOf(p_value);
    }
}
