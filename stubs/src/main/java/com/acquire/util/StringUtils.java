// Stand-in for the Acquire Intelligent Forms host (not the product): string helpers.
package com.acquire.util;

public class StringUtils
{
    /**
     * True for a value whose text is not empty.
     */
    public static boolean isNotEmpty(Object p_value)
    {
        return p_value != null && p_value.toString().length() > 0;
    }
}
