// Stand-in for the Acquire Intelligent Forms host (not the product): a map that keeps its keys in order and finds them by index.
package com.acquire.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class IndexList extends LinkedHashMap<Object, Object>
{
    private static final long serialVersionUID = 1L;

    public IndexList()
    {
    }

    /**
     * Keys are unique in the stand-in's list either way: adding a key again replaces its value.
     */
    public IndexList(boolean p_uniqueKeys)
    {
    }

    public void add(Object p_key, Object p_value)
    {
        put(p_key, p_value);
    }

    public Object getKey(int p_index)
    {
        return new ArrayList<Object>(keySet()).get(p_index);
    }

    public Object getValue(int p_index)
    {
        return new ArrayList<Object>(values()).get(p_index);
    }

    /**
     * The key of the first pair holding that value, or null.
     */
    public Object getKeyByValue(Object p_value)
    {
        for (Map.Entry<Object, Object> entry : entrySet())
        {
            if (Objects.equals(entry.getValue(), p_value))
            {
                return entry.getKey();
            }
        }
        return null;
    }
}
