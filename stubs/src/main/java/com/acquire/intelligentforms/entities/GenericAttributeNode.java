// Stand-in for the Acquire Intelligent Forms host (not the product): an entity whose class registers its attributes.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.util.ConvertUtility;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenericAttributeNode extends GenericLeafNode implements IGenericDialogSpec
{
    private static final long serialVersionUID = 1L;
    private static final Pattern TOKEN = Pattern.compile("\\$\\$([^$]+)\\$");

    public GenericAttributeNode(ContextObject p_context)
    {
        super(p_context);
    }

    private String getInstanceClassIdentifier()
    {
        return RequiredAttributes.classIdentifier(getClass());
    }

    public void setRequiredAttributes(RequiredAttributes p_requiredAttributes)
    {
    }

    /**
     * The display name its class registered, else its class's simple name.
     */
    public String getEntityClassDisplayName()
    {
        Object name = RequiredAttributes.forClass(getInstanceClassIdentifier()).getSetting("ClassDisplayName");
        return name != null ? (String)name : getClass().getSimpleName();
    }

    public int getNumberOfAttributes()
    {
        return RequiredAttributes.forClass(getInstanceClassIdentifier()).getColumn("Names").size();
    }

    public String getAttributeName(int p_index)
    {
        return (String)getRegistered("Names", p_index);
    }

    public int getAttributeUsage(int p_index)
    {
        Object usage = getRegistered("Usage", p_index);
        return usage == null ? 0 : (Integer)usage;
    }

    public Object getAttributeDefaultValue(int p_index)
    {
        return getRegistered("DefaultValues", p_index);
    }

    /**
     * A new entity of the same class with the same attributes (and a new EID).
     */
    public Object clone()
    {
        try
        {
            GenericAttributeNode copy = getClass().getConstructor(ContextObject.class).newInstance(getContextObject());
            copy.getAttributes().putAll(getAttributes());
            return copy;
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot copy a " + getClass().getName(), e);
        }
    }

    public boolean isAttributeApplicable(String p_attributeName, Map<String, Object> p_attributeValues, GenericNode p_parentNode)
    {
        return true;
    }

    public Object getAttributeOrDefaultValue(String p_name)
    {
        Object value = getAttribute(p_name);
        return value != null ? value : RequiredAttributes.forClass(getInstanceClassIdentifier()).getDefaultValue(p_name);
    }

    /**
     * Gives each attribute that its class registered a default for, and that is unset, that default.
     */
    public void applyDefaultValues(boolean p_ignored)
    {
        for (Object name : RequiredAttributes.forClass(getInstanceClassIdentifier()).getColumn("Names"))
        {
            Object value = getAttributeOrDefaultValue((String)name);
            if (getAttribute((String)name) == null && value != null)
            {
                setAttribute((String)name, value);
            }
        }
    }

    public boolean getAttributeOrDefaultValueAsBoolean(String p_name)
    {
        return ConvertUtility.convertToBoolean(getAttributeOrDefaultValue(p_name), false);
    }

    /**
     * The value among the dialog's values (p_attributeValues), else the registered default.
     */
    public boolean getAttributeOrDefaultValueAsBoolean(Map<String, Object> p_attributeValues, String p_name)
    {
        Object value = p_attributeValues.get(p_name);
        return ConvertUtility.convertToBoolean(value != null ? value : RequiredAttributes.forClass(getInstanceClassIdentifier()).getDefaultValue(p_name), false);
    }

    public String getAttributeNotNull(String p_name)
    {
        Object value = getAttribute(p_name);
        return value == null ? "" : value.toString();
    }

    /**
     * The Swing component that the open generic dialog shows for that attribute, or null.
     */
    public Object getDisplayComponent(String p_attributeName)
    {
        return GenericDialog.getDisplayComponent(this, p_attributeName);
    }

    /**
     * Replaces each $$Name$ token by the value of data item Name, else of variable Name, else by nothing.
     */
    public static String checkForSubstitution(String p_text, FormSession p_formSession, boolean p_ignored)
    {
        if (p_text == null || p_text.indexOf("$$") < 0)
        {
            return p_text;
        }
        Matcher matcher = TOKEN.matcher(p_text);
        StringBuffer result = new StringBuffer();
        while (matcher.find())
        {
            Object value = p_formSession.getSessionDictionary().getPropertyValue(matcher.group(1));
            if (value == null)
            {
                value = p_formSession.getVariable(matcher.group(1));
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static void setRequiredAttributesNames(String p_class, String[] p_values) { RequiredAttributes.forClass(p_class).append("Names", p_values); }

    public static void setRequiredAttributesLabel(String p_class, String[] p_values) { RequiredAttributes.forClass(p_class).append("Label", p_values); }

    public static void setRequiredAttributesHelpText(String p_class, String[] p_values) { RequiredAttributes.forClass(p_class).append("HelpText", p_values); }

    public static void setRequiredAttributesComponentType(String p_class, String[] p_values) { RequiredAttributes.forClass(p_class).append("ComponentType", p_values); }

    public static void setRequiredAttributesComponentValue(String p_class, Object[] p_values) { RequiredAttributes.forClass(p_class).append("ComponentValue", p_values); }

    public static void setRequiredAttributesManadatory(String p_class, boolean[] p_values) { RequiredAttributes.forClass(p_class).append("Manadatory", p_values); }

    public static void setRequiredAttributesListener(String p_class, boolean[] p_values) { RequiredAttributes.forClass(p_class).append("Listener", p_values); }

    public static void setRequiredAttributesEntityDependence(String p_class, Class<?>[] p_values) { RequiredAttributes.forClass(p_class).append("EntityDependence", p_values); }

    public static void setRequiredAttributesDisplayOnNewLine(String p_class, int[] p_values) { RequiredAttributes.forClass(p_class).append("DisplayOnNewLine", p_values); }

    public static void setRequiredAttributesUsage(String p_class, int[] p_values) { RequiredAttributes.forClass(p_class).append("Usage", p_values); }

    public static void setRequiredAttributesTab(String p_class, String[] p_values) { RequiredAttributes.forClass(p_class).append("Tab", p_values); }

    public static void setRequiredAttributesDefaultValues(String p_class, String[] p_values) { RequiredAttributes.forClass(p_class).append("DefaultValues", p_values); }

    public static void setRequiredAttributesBuilder(String p_class, String[] p_values) { RequiredAttributes.forClass(p_class).append("Builder", p_values); }

    public static void setRequiredTabNames(String p_class, String[] p_values) { RequiredAttributes.forClass(p_class).append("TabNames", p_values); }

    public static void setRequiredGenericDialogHandler(String p_class, String[] p_values) { RequiredAttributes.setRequiredGenericDialogHandler(p_class, p_values, null); }

    /**
     * A legend (heading) over the attributes that follow it on a dialog tab: screen layout only.
     */
    public static void addAttributeLegend(String p_class, String p_name, String p_label, String p_tab, int p_ignored)
    {
    }

    public static void setHelpFile(String p_class, String p_helpFile) { RequiredAttributes.forClass(p_class).setSetting("HelpFile", p_helpFile); }

    public static void setClassDisplayName(String p_class, String p_name) { RequiredAttributes.forClass(p_class).setSetting("ClassDisplayName", p_name); }

    public static void setGenericDialogHandler(String p_class, Object p_handler) { RequiredAttributes.forClass(p_class).setSetting("GenericDialogHandler", p_handler); }

    /**
     * Registers one attribute with all its metadata in one call.
     */
    public static void addRequiredAttribute(String p_class, String p_name, String p_label, String p_groupAgainst, Object p_attributeValue,
        String p_helpText, String p_componentType, String p_componentValue, boolean p_mandatory, Class<?>[] p_entityDependence,
        String p_tab, boolean p_listener, String p_invalidChars, int p_maxSize, boolean p_maxSizeProhibited, String p_mapPath,
        boolean p_flag1, boolean p_flag2, int p_usage)
    {
        RequiredAttributes attributes = RequiredAttributes.forClass(p_class);
        attributes.append("Names", new String[]{p_name});
        attributes.append("Label", new String[]{p_label});
        attributes.append("HelpText", new String[]{p_helpText});
        attributes.append("ComponentType", new String[]{p_componentType});
        attributes.append("ComponentValue", new Object[]{p_componentValue});
        attributes.append("Manadatory", new boolean[]{p_mandatory});
        attributes.append("EntityDependence", new Object[]{p_entityDependence});
        attributes.append("Tab", new String[]{p_tab});
        attributes.append("Listener", new boolean[]{p_listener});
        attributes.append("Usage", new int[]{p_usage});
        attributes.append("DefaultValues", new Object[]{null});
    }
}
