// Stand-in for the Acquire Intelligent Forms host (not the product): the attribute metadata that an entity class registers.
package com.acquire.intelligentforms.entities;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequiredAttributes
{
    private static final Map<String, RequiredAttributes> s_byClassIdentifier = new HashMap<String, RequiredAttributes>();

    private final Map<String, List<Object>> m_columns = new HashMap<String, List<Object>>();
    private final Map<String, Object> m_settings = new HashMap<String, Object>();

    static synchronized RequiredAttributes forClass(String p_classIdentifier)
    {
        return s_byClassIdentifier.computeIfAbsent(p_classIdentifier, k -> new RequiredAttributes());
    }

    /**
     * Appends the values of an array (String[], boolean[], int[], Class[], Object[]) to a column.
     */
    synchronized void append(String p_column, Object p_values)
    {
        List<Object> column = m_columns.computeIfAbsent(p_column, k -> new ArrayList<Object>());
        for (int i = 0; p_values != null && i < Array.getLength(p_values); i++)
        {
            column.add(Array.get(p_values, i));
        }
    }

    synchronized List<Object> getColumn(String p_column)
    {
        return m_columns.getOrDefault(p_column, new ArrayList<Object>());
    }

    void setSetting(String p_name, Object p_value)
    {
        m_settings.put(p_name, p_value);
    }

    Object getSetting(String p_name)
    {
        return m_settings.get(p_name);
    }

    /**
     * The registered default of an attribute, or null.
     */
    Object getDefaultValue(String p_attributeName)
    {
        int index = getColumn("Names").indexOf(p_attributeName);
        List<Object> defaults = getColumn("DefaultValues");
        return index >= 0 && index < defaults.size() ? defaults.get(index) : null;
    }
}
