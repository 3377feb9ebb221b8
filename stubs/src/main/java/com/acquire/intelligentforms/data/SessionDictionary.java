// Stand-in for the Acquire Intelligent Forms host (not the product): a session's data item values by path.
package com.acquire.intelligentforms.data;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.util.DebugLog;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.util.ConvertUtility;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * Values are kept by normalised path: every group in a path carries an instance index, [1] where
 * the path gives none, so "G.X" and "G[1].X" are the same item and "G[2].X" is instance 2's.
 * Changes are tracked against a baseline: a copy of the values taken by resetTrackedChanges()
 * (none before the first call).
 */
public class SessionDictionary implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final FormSession m_formSession;
    private final Map<String, Object> m_values = new LinkedHashMap<String, Object>();
    private final Map<String, Object> m_baseline = new LinkedHashMap<String, Object>();
    private final Map<String, Map<String, String>> m_itemAttributes = new LinkedHashMap<String, Map<String, String>>();

    public SessionDictionary(FormSession p_formSession)
    {
        m_formSession = p_formSession;
    }

    static String normalise(String p_path)
    {
        String[] parts = p_path.trim().split("\\.");
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < parts.length; i++)
        {
            key.append(i == 0 ? "" : ".").append(parts[i]);
            if (i < parts.length - 1 && parts[i].indexOf('[') < 0)
            {
                key.append("[1]");
            }
        }
        return key.toString();
    }

    public Map<String, Object> getValues()
    {
        return m_values;
    }

    public FormContext getDataDictionary()
    {
        return m_formSession.getFormContext();
    }

    public Object getPropertyValue(String p_path)
    {
        return p_path == null ? null : m_values.get(normalise(p_path));
    }

    public void setPropertyValue(String p_path, Object p_value)
    {
        m_values.put(normalise(p_path), p_value);
    }

    /**
     * Makes the current values the baseline of change tracking.
     */
    public void resetTrackedChanges()
    {
        m_baseline.clear();
        m_baseline.putAll(m_values);
    }

    /**
     * Whether a data item whose Property has TrackChanges Y holds another value than at the baseline.
     */
    public boolean hasChanged(String p_path, Boolean p_includeInvalidData)
    {
        Property property = getDataDictionary().getProperty(p_path, false);
        String key = normalise(p_path);
        return property != null && ConvertUtility.convertToBoolean(property.getAttribute("TrackChanges"), false)
            && !Objects.equals(m_baseline.get(key), m_values.get(key));
    }

    public String processName(String p_name, boolean p_flag1, boolean p_flag2, boolean p_flag3, Object p_instances, int p_mode)
    {
        return p_name;
    }

    /**
     * Calls the processor for each data item (set now or at the baseline) of the given groups:
     * every instance of "G", only instance 2 of "G[2]".
     */
    public void iterateOverDictionary(List<String> p_groups, Object p_userObject, IDictionaryProcessor p_processor, int p_userFlag,
        boolean p_validOnly, boolean p_ignored)
    {
        Set<String> keys = new LinkedHashSet<String>(m_values.keySet());
        keys.addAll(m_baseline.keySet());
        for (String group : p_groups)
        {
            String item = normalise(group + ".x");
            String prefix = group.endsWith("]") ? item.substring(0, item.length() - 1) : item.substring(0, item.lastIndexOf('[') + 1);
            for (String key : keys)
            {
                if (key.startsWith(prefix))
                {
                    p_processor.processDictionaryObject(m_formSession, p_userFlag, p_userObject, null, null, key);
                }
            }
        }
    }

    public void setSecurePropertyValue(String p_path, Object p_value, Phase p_accessViolationPhase)
    {
        setPropertyValue(p_path, p_value);
    }

    /**
     * The highest instance of a group (a trailing index in the path is ignored) that holds a value, or 0.
     */
    public int getLastInstance(String p_groupPath)
    {
        String item = normalise(p_groupPath.replaceAll("\\[\\d*\\]$", "") + ".x");
        String group = item.substring(0, item.lastIndexOf('['));
        int last = 0;
        for (String key : m_values.keySet())
        {
            if (key.startsWith(group + "[") && m_values.get(key) != null)
            {
                String index = key.substring(group.length() + 1, key.indexOf(']', group.length()));
                last = Math.max(last, Integer.parseInt(index));
            }
        }
        return last;
    }

    public String getDataItemAttributeValue(String p_path, String p_attribute)
    {
        return m_itemAttributes.getOrDefault(normalise(p_path), new LinkedHashMap<String, String>()).get(p_attribute);
    }

    public void setDataItemAttributeValue(String p_path, String p_attribute, String p_value)
    {
        m_itemAttributes.computeIfAbsent(normalise(p_path), k -> new LinkedHashMap<String, String>()).put(p_attribute, p_value);
    }

    public void outputDictionaryValues(DebugLog p_debugLog)
    {
        p_debugLog.println(m_values);
    }

    public void outputDynamicListValues(DebugLog p_debugLog)
    {
    }

    public void outputPropertyGroupInstances(DebugLog p_debugLog)
    {
    }

    /**
     * One line per data group instance that holds values: "Data Group: G[n] has a current instance of n"
     * (the path with its instance indexes; the stand-in keeps no instance cursor, so the current one is its index).
     */
    public void outputPropertyGroupInstances(StringBuilder p_buff)
    {
        Set<String> groups = new TreeSet<String>();
        for (String key : m_values.keySet())
        {
            for (int end = key.indexOf(']'); end > 0; end = key.indexOf(']', end + 1))
            {
                groups.add(key.substring(0, end + 1));
            }
        }
        for (String group : groups)
        {
            p_buff.append("Data Group: ").append(group).append(" has a current instance of ").append(group.substring(group.lastIndexOf('[') + 1, group.length() - 1)).append('\n');
        }
    }

    /**
     * One line per data item, "Data Item : <path> has a value of <value>", then the total.
     */
    public void outputDictionaryValues(StringBuilder p_buff)
    {
        int count = 0;
        for (Map.Entry<String, Object> entry : m_values.entrySet())
        {
            if (entry.getValue() != null)
            {
                p_buff.append("Data Item : ").append(entry.getKey()).append(" has a value of ").append(entry.getValue()).append('\n');
                count++;
            }
        }
        p_buff.append("\nTotal number of valid items held in the session: ").append(count).append('\n');
    }

    /**
     * The session's dynamic lists: the stand-in session holds none.
     */
    public void outputDynamicListValues(StringBuilder p_buff)
    {
    }

    /**
     * One line per data item attribute, "<path>.<attribute> = <value>".
     */
    public void outputDataItemAttributeValues(StringBuilder p_buff)
    {
        for (Map.Entry<String, Map<String, String>> item : m_itemAttributes.entrySet())
        {
            for (Map.Entry<String, String> attribute : item.getValue().entrySet())
            {
                p_buff.append(item.getKey()).append('.').append(attribute.getKey()).append(" = ").append(attribute.getValue()).append('\n');
            }
        }
    }

    /**
     * The data items' meta attributes: the stand-in session holds none.
     */
    public void outputMetaDIAttributeValues(StringBuilder p_buff)
    {
    }

    /**
     * True when the data item's Mandatory attribute is Y.
     */
    public boolean isDIMandatory(String p_path, boolean p_ignored)
    {
        Property property = getDataDictionary().getProperty(p_path, false);
        return property != null && "Y".equals(property.getAttribute("Mandatory"));
    }

    /**
     * Every value held, by path with its instance indexes.
     */
    public Map<String, DictionaryValue> getAllDictionaryValues(boolean p_ignored1, boolean p_ignored2)
    {
        Map<String, DictionaryValue> all = new LinkedHashMap<String, DictionaryValue>();
        m_values.forEach((key, value) -> all.put(key, new DictionaryValue(value)));
        return all;
    }
}
