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

    public static boolean isBlank(String p_text)
    {
        return p_text == null || p_text.trim().isEmpty();
    }

    public static boolean isNotBlank(String p_text)
    {
        return !isBlank(p_text);
    }

    /**
     * The text before the first separator; where there is none, the whole text if p_wholeIfAbsent, else null.
     */
    public static String getBeforeFirst(String p_text, String p_separator, boolean p_wholeIfAbsent)
    {
        int index = p_text.indexOf(p_separator);
        return index < 0 ? (p_wholeIfAbsent ? p_text : null) : p_text.substring(0, index);
    }

    public static String getAfterFirst(String p_text, String p_separator, boolean p_wholeIfAbsent)
    {
        int index = p_text.indexOf(p_separator);
        return index < 0 ? (p_wholeIfAbsent ? p_text : null) : p_text.substring(index + p_separator.length());
    }

    public static String getBeforeLast(String p_text, String p_separator, boolean p_wholeIfAbsent)
    {
        int index = p_text.lastIndexOf(p_separator);
        return index < 0 ? (p_wholeIfAbsent ? p_text : null) : p_text.substring(0, index);
    }

    public static String getAfterLast(String p_text, String p_separator, boolean p_wholeIfAbsent)
    {
        int index = p_text.lastIndexOf(p_separator);
        return index < 0 ? (p_wholeIfAbsent ? p_text : null) : p_text.substring(index + p_separator.length());
    }

    /**
     * The text cut to at most p_max characters, ending in "..." where it was cut and p_ellipsis.
     */
    public static String maxString(String p_text, int p_max, boolean p_ellipsis)
    {
        return p_text.length() <= p_max ? p_text : p_ellipsis ? p_text.substring(0, p_max - 3) + "..." : p_text.substring(0, p_max);
    }
}
