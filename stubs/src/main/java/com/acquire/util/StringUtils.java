// Stand-in for the Acquire Intelligent Forms host (not the product): string helpers.
package com.acquire.util;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The parts of the text between literal separators (trimmed where p_trim); null for null text.
     */
    public static List<String> splitList(String p_text, String p_separator, boolean p_trim)
    {
        if (p_text == null)
        {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int end; (end = p_text.indexOf(p_separator, start)) >= 0; start = end + p_separator.length())
        {
            parts.add(p_trim ? p_text.substring(start, end).trim() : p_text.substring(start, end));
        }
        parts.add(p_trim ? p_text.substring(start).trim() : p_text.substring(start));
        return parts;
    }

    public static StringBuilder indent(StringBuilder p_text, int p_count, char p_char)
    {
        for (int i = 0; i < p_count; i++)
        {
            p_text.append(p_char);
        }
        return p_text;
    }
}
