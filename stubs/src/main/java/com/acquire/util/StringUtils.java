// Stand-in for the Acquire Intelligent Forms host (not the product): string helpers.
package com.acquire.util;

public class StringUtils
{
    public static boolean isEmpty(String p_text)
    {
        return p_text == null || p_text.length() == 0;
    }

    public static boolean isNotEmpty(Object p_text)
    {
        return p_text != null && p_text.toString().length() > 0;
    }
}
