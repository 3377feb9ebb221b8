// Stand-in for the Acquire Intelligent Forms host (not the product): orders data paths, instance numbers by value.
package com.acquire.intelligentforms.data.util;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataPathListComparator implements Comparator<Object>
{
    private static final Pattern NUMBER = Pattern.compile("\\d+");
    private static final DataPathListComparator s_default = new DataPathListComparator();

    public static DataPathListComparator getDefaultComparator()
    {
        return s_default;
    }

    /**
     * Compares the paths' texts with each number padded, so that G[2] comes before G[10].
     */
    public int compare(Object p_path1, Object p_path2)
    {
        return padded(p_path1).compareTo(padded(p_path2));
    }

    private static String padded(Object p_path)
    {
        Matcher matcher = NUMBER.matcher(String.valueOf(p_path));
        StringBuffer padded = new StringBuffer();
        while (matcher.find())
        {
            matcher.appendReplacement(padded, String.format("%012d", Long.parseLong(matcher.group())));
        }
        return matcher.appendTail(padded).toString();
    }
}
