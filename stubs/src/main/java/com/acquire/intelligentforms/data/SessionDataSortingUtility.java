// Stand-in for the Acquire Intelligent Forms host (not the product): sorts a data group's instances by one of its items.
package com.acquire.intelligentforms.data;

import com.acquire.intelligentforms.FormSession;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SessionDataSortingUtility
{
    /**
     * Reorders the instances of the item's parent group by the item's value ("Descending" or else ascending):
     * numbers as numbers, other values as text, empty values first.
     */
    public static void sortDataGroupByDataItem(FormSession p_formSession, String p_itemPath, String p_direction)
    {
        SessionDictionary dictionary = p_formSession.getSessionDictionary();
        String item = SessionDictionary.normalise(p_itemPath);
        int bracket = item.lastIndexOf('[');
        String group = item.substring(0, bracket);
        String sortItem = item.substring(item.indexOf("].", bracket) + 2);
        int last = dictionary.getLastInstance(group);
        List<Map<String, Object>> instances = new ArrayList<Map<String, Object>>();
        for (int i = 1; i <= last; i++)
        {
            String prefix = group + "[" + i + "].";
            Map<String, Object> instance = new LinkedHashMap<String, Object>();
            for (Iterator<Map.Entry<String, Object>> it = dictionary.getValues().entrySet().iterator(); it.hasNext();)
            {
                Map.Entry<String, Object> entry = it.next();
                if (entry.getKey().startsWith(prefix))
                {
                    instance.put(entry.getKey().substring(prefix.length()), entry.getValue());
                    it.remove();
                }
            }
            instances.add(instance);
        }
        Comparator<Map<String, Object>> order = (a, b) -> compare(a.get(sortItem), b.get(sortItem));
        instances.sort("Descending".equals(p_direction) ? order.reversed() : order);
        for (int i = 0; i < instances.size(); i++)
        {
            for (Map.Entry<String, Object> entry : instances.get(i).entrySet())
            {
                dictionary.getValues().put(group + "[" + (i + 1) + "]." + entry.getKey(), entry.getValue());
            }
        }
    }

    private static int compare(Object p_a, Object p_b)
    {
        String a = p_a == null ? "" : p_a.toString();
        String b = p_b == null ? "" : p_b.toString();
        try
        {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        }
        catch (NumberFormatException e)
        {
            return a.isEmpty() || b.isEmpty() ? Boolean.compare(!a.isEmpty(), !b.isEmpty()) : a.compareTo(b);
        }
    }
}
