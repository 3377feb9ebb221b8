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

    /**
     * The class identifier of an entity class (its class name where it declares none).
     */
    static String classIdentifier(Class<?> p_class)
    {
        String identifier = GenericEntity.getClassIdentifierName(p_class);
        return identifier != null ? identifier : p_class.getName();
    }

    public static RequiredAttributes getRequiredAttributesObject(Class<?> p_class, ContextObject p_context, boolean p_runtime)
    {
        return forClass(classIdentifier(p_class));
    }

    /**
     * Whether an attribute of that name is registered for the class identifier.
     */
    public static boolean isRequiredAttributeNameCustomAttr(String p_class, String p_name, ContextObject p_context)
    {
        return forClass(p_class).getColumn("Names").contains(p_name);
    }

    public static void setRequiredAttributesNames(String p_class, String[] p_values, ContextObject p_context) { forClass(p_class).append("Names", p_values); }

    public static void setRequiredAttributesLabel(String p_class, String[] p_values, ContextObject p_context) { forClass(p_class).append("Label", p_values); }

    public static void setRequiredAttributesHelpText(String p_class, String[] p_values, ContextObject p_context) { forClass(p_class).append("HelpText", p_values); }

    public static void setRequiredAttributesComponentType(String p_class, String[] p_values, ContextObject p_context) { forClass(p_class).append("ComponentType", p_values); }

    public static void setRequiredAttributesComponentValue(String p_class, Object[] p_values, ContextObject p_context) { forClass(p_class).append("ComponentValue", p_values); }

    public static void setRequiredAttributesDefaultValues(String p_class, String[] p_values, ContextObject p_context) { forClass(p_class).append("DefaultValues", p_values); }

    public static void setRequiredAttributesManadatory(String p_class, boolean[] p_values, ContextObject p_context) { forClass(p_class).append("Manadatory", p_values); }

    public static void setRequiredAttributesEntityDependence(String p_class, Class<?>[][] p_values, ContextObject p_context) { forClass(p_class).append("EntityDependence", p_values); }

    public static void setRequiredAttributesListener(String p_class, boolean[] p_values, ContextObject p_context) { forClass(p_class).append("Listener", p_values); }

    public static void setRequiredAttributesTab(String p_class, String[] p_values, ContextObject p_context) { forClass(p_class).append("Tab", p_values); }

    public static void setRequiredAttributesDisplayOnNewLine(String p_class, int[] p_values, ContextObject p_context) { forClass(p_class).append("DisplayOnNewLine", p_values); }

    public static void setRequiredGenericDialogHandler(String p_class, String[] p_values, ContextObject p_context) { forClass(p_class).append("GenericDialogHandler", p_values); }

    public static void setRequiredAttributesUsage(String p_class, int[] p_values, ContextObject p_context) { forClass(p_class).append("Usage", p_values); }

    public static void setRequiredTabNames(String p_class, String[] p_values, ContextObject p_context) { forClass(p_class).append("TabNames", p_values); }

    /** The usage flag of an attribute whose value is not saved with the entity. */
    public static final int USAGE_NOT_SAVED = 1;

    public static boolean usageNotSaved(int p_usage)
    {
        return (p_usage & USAGE_NOT_SAVED) != 0;
    }

    static synchronized RequiredAttributes forClass(String p_classIdentifier)
    {
        return s_byClassIdentifier.computeIfAbsent(p_classIdentifier, k -> new RequiredAttributes());
    }

    public static RequiredAttributes getRequiredAttributesObject(String p_classIdentifier, ContextObject p_context)
    {
        return forClass(p_classIdentifier);
    }

    /**
     * The metadata of that class identifier where any has been registered, else null.
     */
    public static synchronized RequiredAttributes getRequiredAttributesObjectIfCreated(String p_classIdentifier, ContextObject p_context)
    {
        return s_byClassIdentifier.get(p_classIdentifier);
    }

    /**
     * The metadata of an entity class, once the class has registered it (its static initialiser has run).
     */
    public static RequiredAttributes buildRequiredAttributesObject(Class<?> p_class, ContextObject p_context)
    {
        try
        {
            Class.forName(p_class.getName(), true, p_class.getClassLoader());
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
        return forClass(GenericEntity.getClassIdentifierName(p_class));
    }

    public String getClassDisplayName()
    {
        return (String)getSetting("ClassDisplayName");
    }

    public String[] getRequiredTabNames()
    {
        return getColumn("TabNames").toArray(new String[0]);
    }

    public boolean isRequiredAttributeNameSpecified(String p_name)
    {
        return getColumn("Names").contains(p_name);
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
