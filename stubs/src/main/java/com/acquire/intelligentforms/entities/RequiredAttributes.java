// Stand-in for the Acquire Intelligent Forms host (not the product): the attribute metadata that an entity class registers.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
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
     * The metadata of an entity class: that of the class identifier that the class (or its nearest
     * superclass) declares with a static getClassIdentifier(), else of its class name.
     */
    public static RequiredAttributes getRequiredAttributesObject(Class<?> p_class, ContextObject p_context, boolean p_ignored)
    {
        for (Class<?> cls = p_class; cls != null; cls = cls.getSuperclass())
        {
            try
            {
                return forClass((String)cls.getDeclaredMethod("getClassIdentifier").invoke(null));
            }
            catch (ReflectiveOperationException | IllegalArgumentException | NullPointerException e)
            {
                // not declared here: try the superclass
            }
        }
        return forClass(p_class.getName());
    }

    /**
     * One dialog handler class name per attribute (the dialog attaches each distinct one).
     */
    public static void setRequiredGenericDialogHandler(String p_class, String[] p_values, ContextObject p_context)
    {
        forClass(p_class).append("GenericDialogHandler", p_values);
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

    /**
     * A column of the per-attribute metadata (Names, Label, ComponentType, ComponentValue, Listener,
     * Tab, TabNames, DefaultValues, GenericDialogHandler, ...), in registration order.
     */
    public synchronized List<Object> getColumn(String p_column)
    {
        return m_columns.getOrDefault(p_column, new ArrayList<Object>());
    }

    void setSetting(String p_name, Object p_value)
    {
        m_settings.put(p_name, p_value);
    }

    /**
     * A class-wide setting (GenericDialogHandler, ClassDisplayName, HelpFile), or null.
     */
    public Object getSetting(String p_name)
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
