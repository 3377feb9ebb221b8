// Stand-in for the Acquire Intelligent Forms host (not the product): an ordered table of rows whose column 0 is the key.
package com.acquire.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Keys may repeat unless the list is made with unique keys (adding a key already present then
 * replaces its row). getValue reads column 1.
 */
public class IndexList implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<Object[]> m_rows = new ArrayList<Object[]>();
    private final int m_columns;
    private final boolean m_uniqueKeys;

    public IndexList()
    {
        this(2, 10, false);
    }

    public IndexList(boolean p_uniqueKeys)
    {
        this(2, 10, p_uniqueKeys);
    }

    public IndexList(int p_columns, int p_capacity, boolean p_uniqueKeys)
    {
        m_columns = p_columns;
        m_uniqueKeys = p_uniqueKeys;
    }

    public void add(Object p_key, Object p_value)
    {
        Object[] row = new Object[m_columns];
        row[0] = p_key;
        row[1] = p_value;
        add(row);
    }

    public void add(Object[] p_row)
    {
        Object[] row = java.util.Arrays.copyOf(p_row, m_columns);
        int index = m_uniqueKeys ? getKeyIndex(row[0]) : -1;
        if (index >= 0)
        {
            m_rows.set(index, row);
        }
        else
        {
            m_rows.add(row);
        }
    }

    public void addAll(IndexList p_list)
    {
        for (int i = 0; i < p_list.size(); i++)
        {
            add(p_list.m_rows.get(i));
        }
    }

    public int size()
    {
        return m_rows.size();
    }

    public void clear()
    {
        m_rows.clear();
    }

    public Object getKey(int p_index)
    {
        return m_rows.get(p_index)[0];
    }

    public Object getValue(int p_index)
    {
        return getValue(p_index, 1);
    }

    public Object getValue(int p_index, int p_column)
    {
        return m_rows.get(p_index)[p_column];
    }

    public int getKeyIndex(Object p_key)
    {
        return getValueIndex(p_key, 0);
    }

    /**
     * The index of the first row holding that value in the column, or -1.
     */
    public int getValueIndex(Object p_value, int p_column)
    {
        for (int i = 0; i < m_rows.size(); i++)
        {
            if (Objects.equals(m_rows.get(i)[p_column], p_value))
            {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(Object p_value, int p_column)
    {
        return getValueIndex(p_value, p_column) >= 0;
    }

    public boolean containsKey(Object p_key)
    {
        return getKeyIndex(p_key) >= 0;
    }

    public Object getValueByKey(Object p_key)
    {
        return getValueByKey(p_key, 1);
    }

    public Object getValueByKey(Object p_key, int p_column)
    {
        return getValueByValue(p_key, 0, p_column);
    }

    /**
     * The value in column p_to of the first row whose column p_from holds the value, or null.
     */
    public Object getValueByValue(Object p_value, int p_from, int p_to)
    {
        int index = getValueIndex(p_value, p_from);
        return index < 0 ? null : m_rows.get(index)[p_to];
    }

    public Object getKeyByValue(Object p_value)
    {
        return getValueByValue(p_value, 1, 0);
    }

    public void removeKey(Object p_key)
    {
        int index = getKeyIndex(p_key);
        if (index >= 0)
        {
            m_rows.remove(index);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public ArrayList getValues(int p_column)
    {
        ArrayList values = new ArrayList();
        for (Object[] row : m_rows)
        {
            values.add(row[p_column]);
        }
        return values;
    }

    public void setValue(int p_index, Object p_value)
    {
        setValue(p_index, p_value, 1);
    }

    public void setValue(int p_index, Object p_value, int p_column)
    {
        m_rows.get(p_index)[p_column] = p_value;
    }

    /**
     * Replaces the row at the index.
     */
    public void set(int p_index, Object p_key, Object p_value)
    {
        Object[] row = new Object[m_columns];
        row[0] = p_key;
        row[1] = p_value;
        m_rows.set(p_index, row);
    }

    public void remove(int p_index)
    {
        m_rows.remove(p_index);
    }

    /**
     * Puts the rows in the order of their keys.
     */
    public void sortByKey(Comparator<Object> p_comparator)
    {
        m_rows.sort((p_row1, p_row2) -> p_comparator.compare(p_row1[0], p_row2[0]));
    }

    @SuppressWarnings({"rawtypes"})
    public List getKeys()
    {
        return getValues(0);
    }
}
