// Stand-in for the Acquire Intelligent Forms host (not the product): sorting helpers.
package com.acquire.util.sort;

import com.acquire.util.IndexList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SortUtility
{
    /**
     * The map's keys sorted by their text (null first), whatever their class.
     */
    public static <K> List<K> getStringSafeSortedKeys(Map<K, ?> p_map)
    {
        List<K> keys = new ArrayList<K>(p_map.keySet());
        keys.sort(Comparator.comparing(k -> String.valueOf(k)));
        return keys;
    }

    /**
     * Sorts the list's rows by their keys.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void quickSort(IndexList p_list, Comparator p_comparator)
    {
        p_list.sortByKey(p_comparator);
    }
}
