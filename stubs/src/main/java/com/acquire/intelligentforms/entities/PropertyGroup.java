// Stand-in for the Acquire Intelligent Forms host (not the product): a data group.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class PropertyGroup extends GenericNode
{
    private static final long serialVersionUID = 1L;

    static
    {
        setRequiredAttributesNames(getClassIdentifier(), new String[]{"Name", "MinInstances", "MaxInstances", "FixedSize"});
        setRequiredAttributesLabel(getClassIdentifier(), new String[]{"Name", "Minimum Instances", "Maximum Instances", "Fixed Size"});
        setRequiredAttributesComponentType(getClassIdentifier(), new String[]{"javax.swing.JTextField", "javax.swing.JTextField", "javax.swing.JTextField", "com.acquire.util.FocusCheckbox"});
    }

    public static String getClassIdentifier()
    {
        return "Data Group";
    }

    public PropertyGroup(ContextObject p_context)
    {
        super(p_context);
    }
}
