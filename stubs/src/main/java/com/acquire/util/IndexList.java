// Stand-in for the Acquire Intelligent Forms host (not the product): a map that keeps its keys in order and finds them by index.
package com.acquire.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Column 1 is the map's value for the key; columns from 2 on are kept beside it.
 */
public class IndexList extends LinkedHashMap<Object, Object>
{
    private static final long serialVersionUID = 1L;

    private final Map<Object, Object[]> m_columns = new HashMap<Object, Object[]>();
    private final int m_columnCount;

    public IndexList()
    {
        this(2, 10, true);
    }

    public IndexList(boolean p_ignored)
    {
        this(2, 10, p_ignored);
    }

    public IndexList(int p_columnCount, int p_capacity, boolean p_ignored)
    {
        super(p_capacity);
        m_columnCount = p_columnCount;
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
        return get(getKey(p_index));
    }

    public Object getValue(int p_index, int p_column)
    {
        Object[] columns = m_columns.get(getKey(p_index));
        return p_column == 1 ? getValue(p_index) : columns == null ? null : columns[p_column];
    }

    public void setValue(int p_index, Object p_value)
    {
        put(getKey(p_index), p_value);
    }

    public void setValue(int p_index, Object p_value, int p_column)
    {
        if (p_column == 1)
        {
            setValue(p_index, p_value);
        }
        else
        {
            m_columns.computeIfAbsent(getKey(p_index), k -> new Object[m_columnCount])[p_column] = p_value;
        }
    }

    public int getKeyIndex(Object p_key)
    {
        return new ArrayList<Object>(keySet()).indexOf(p_key);
    }

    public void remove(int p_index)
    {
        Object key = getKey(p_index);
        remove(key);
        m_columns.remove(key);
    }

    public void clear()
    {
        super.clear();
        m_columns.clear();
    }

    /**
     * Puts the rows in the order of their keys.
     */
    public void sortByKey(Comparator<Object> p_comparator)
    {
        List<Object> keys = new ArrayList<Object>(keySet());
        keys.sort(p_comparator);
        Map<Object, Object> values = new LinkedHashMap<Object, Object>(this);
        super.clear();
        for (Object key : keys)
        {
            put(key, values.get(key));
        }
    }
}
