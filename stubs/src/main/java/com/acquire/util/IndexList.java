// Stand-in for the Acquire Intelligent Forms host (not the product): a map that keeps its keys in order and finds them by index.
package com.acquire.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
     * The index of the key, or -1.
     */
    public int getKeyIndex(Object p_key)
    {
        return new ArrayList<Object>(keySet()).indexOf(p_key);
    }

    public Object getValueByKey(Object p_key)
    {
        return get(p_key);
    }

    public List<Object> getKeys()
    {
        return new ArrayList<Object>(keySet());
    }

    /**
     * Replaces the pair at the index, keeping the order.
     */
    public void set(int p_index, Object p_key, Object p_value)
    {
        List<Object[]> pairs = new ArrayList<Object[]>();
        for (Map.Entry<Object, Object> entry : entrySet())
        {
            pairs.add(pairs.size() == p_index ? new Object[]{p_key, p_value} : new Object[]{entry.getKey(), entry.getValue()});
        }
        clear();
        pairs.forEach(pair -> put(pair[0], pair[1]));
    }

    public void remove(int p_index)
    {
        remove(getKey(p_index));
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
