// Stand-in for the Acquire Intelligent Forms host (not the product): string helpers.
package com.acquire.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtils
{
    public static final String DEFAULT_WORD_SEPARATORS = " _-.";

    public static boolean isEmpty(String p_value)
    {
        return p_value == null || p_value.length() == 0;
    }

    public static String concat(String p_first, String p_second)
    {
        return p_first + p_second;
    }

    public static boolean isNotEmpty(Object p_text)
    {
        return p_text != null && p_text.toString().length() > 0;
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
        return part(p_text, p_text.indexOf(p_separator), 0, p_wholeIfAbsent);
    }

    public static String getAfterFirst(String p_text, String p_separator, boolean p_wholeIfAbsent)
    {
        return part(p_text, p_text.indexOf(p_separator), p_separator.length(), p_wholeIfAbsent);
    }

    public static String getBeforeLast(String p_text, String p_separator, boolean p_wholeIfAbsent)
    {
        return part(p_text, p_text.lastIndexOf(p_separator), 0, p_wholeIfAbsent);
    }

    public static String getAfterLast(String p_text, String p_separator, boolean p_wholeIfAbsent)
    {
        return part(p_text, p_text.lastIndexOf(p_separator), p_separator.length(), p_wholeIfAbsent);
    }

    /**
     * The text before the separator at p_index (p_skip 0), or after it (p_skip its length).
     */
    private static String part(String p_text, int p_index, int p_skip, boolean p_wholeIfAbsent)
    {
        return p_index < 0 ? (p_wholeIfAbsent ? p_text : null) : p_skip == 0 ? p_text.substring(0, p_index) : p_text.substring(p_index + p_skip);
    }

    /**
     * The text cut to at most p_max characters, ending in "..." where it was cut and p_ellipsis.
     */
    public static String maxString(String p_text, int p_max, boolean p_ellipsis)
    {
        return p_text.length() <= p_max ? p_text : p_ellipsis ? p_text.substring(0, p_max - 3) + "..." : p_text.substring(0, p_max);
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

    public static boolean isBlank(String p_value)
    {
        return p_value == null || p_value.trim().length() == 0;
    }

    public static boolean isBlank(Object p_value)
    {
        return p_value == null || isBlank(p_value.toString());
    }

    /**
     * Replaces every occurrence of the literal text.
     */
    public static String replaceAll(String p_value, String p_find, String p_replace)
    {
        return p_value == null ? null : p_value.replace(p_find, p_replace);
    }

    /**
     * The words of a name, split at the separators and where a capital follows a small letter, joined by spaces.
     */
    public static String getWords(String p_name, String p_separators)
    {
        if (p_name == null)
        {
            return null;
        }
        String separators = p_separators == null ? DEFAULT_WORD_SEPARATORS : p_separators;
        StringBuilder words = new StringBuilder();
        char previous = ' ';
        for (char c : p_name.toCharArray())
        {
            boolean separator = separators.indexOf(c) >= 0;
            if ((separator || Character.isUpperCase(c) && Character.isLowerCase(previous)) && words.length() > 0 && previous != ' ')
            {
                words.append(' ');
            }
            if (!separator)
            {
                words.append(c);
            }
            previous = separator ? ' ' : c;
        }
        return words.toString().trim();
    }

    /**
     * The parts of the text between any of the delimiter characters (no empty parts); null for a
     * null or empty text (no attribute conditions, to the element search).
     */
    public static String[] splitOnChars(String p_text, String p_delimiters)
    {
        if (p_text == null || p_text.isEmpty())
        {
            return null;
        }
        StringTokenizer tokenizer = new StringTokenizer(p_text, p_delimiters);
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
        if (isBlank(p_text))
        {
            return null;
        }
        List<String> parts = splitList(p_text, p_separator, true);
        parts.removeIf(part -> !p_keepEmpty && part.isEmpty());
        return parts.toArray(new String[parts.size()]);
    }
}
