// Stand-in for the Acquire Intelligent Forms host (not the product): string helpers.
package com.acquire.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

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
     * The parts of the text between any of the delimiter characters (no empty parts); an empty
     * array for null.
     */
    public static String[] splitOnChars(String p_text, String p_delimiters)
    {
        StringTokenizer tokenizer = new StringTokenizer(p_text == null ? "" : p_text, p_delimiters);
        String[] parts = new String[tokenizer.countTokens()];
        for (int i = 0; i < parts.length; i++)
        {
            parts[i] = tokenizer.nextToken();
        }
        return parts;
    }

    /**
     * The trimmed parts of the text between the separators, empty parts kept only where asked; null
     * for a null or blank text.
     */
    public static String[] split(String p_text, String p_separator, boolean p_keepEmpty)
    {
        if (p_text == null || p_text.trim().isEmpty())
        {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        for (String part : p_text.split(Pattern.quote(p_separator), -1))
        {
            if (p_keepEmpty || !part.trim().isEmpty())
            {
                parts.add(part.trim());
            }
        }
        return parts.toArray(new String[parts.size()]);
    }
}
