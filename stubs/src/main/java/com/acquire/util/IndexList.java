// Stand-in for the Acquire Intelligent Forms host (not the product): an ordered list of key/value pairs.
package com.acquire.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndexList implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<Object> m_keys = new ArrayList<Object>();
    private final List<Object> m_values = new ArrayList<Object>();
    private final boolean m_uniqueKeys;

    public IndexList()
    {
        this(false);
    }

    /**
     * With unique keys, adding a key already present replaces its value.
     */
    public IndexList(boolean p_uniqueKeys)
    {
        m_uniqueKeys = p_uniqueKeys;
    }

    public void add(Object p_key, Object p_value)
    {
        int index = m_uniqueKeys ? m_keys.indexOf(p_key) : -1;
        if (index >= 0)
        {
            m_values.set(index, p_value);
        }
        else
        {
            m_keys.add(p_key);
            m_values.add(p_value);
        }
    }

    public void addAll(IndexList p_list)
    {
        for (int i = 0; i < p_list.size(); i++)
        {
            add(p_list.getKey(i), p_list.getValue(i));
        }
    }

    public int size()
    {
        return m_keys.size();
    }

    public void clear()
    {
        m_keys.clear();
        m_values.clear();
    }

    public boolean containsKey(Object p_key)
    {
        return m_keys.contains(p_key);
    }

    public Object getKey(int p_index)
    {
        return m_keys.get(p_index);
    }

    public Object getValue(int p_index)
    {
        return m_values.get(p_index);
    }
}
