// Stand-in for the Acquire Intelligent Forms host (not the product): a data item; its DataType attribute names a data type entity.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.util.ConvertUtility;

public class Property extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public Property(ContextObject p_context)
    {
        super(p_context);
    }

    public GenericEntity getDataType()
    {
        return ((FormContext)getContextObject()).getEntity((String)getAttribute("DataType"), GenericAttributeNode.class);
    }

    public GenericEntity getBaseDataType()
    {
        return getDataType();
    }

    public String getDataTypeName()
    {
        return (String)getAttribute("DataType");
    }

    public void setDataTypeName(String p_name)
    {
        setAttribute("DataType", p_name);
    }

    public void setMultipleSelection(boolean p_multiple)
    {
        setAttribute("MultipleSelection", ConvertUtility.convertToString(p_multiple));
    }

    /**
     * The data item's path: the names of its data groups and its own, joined by dots.
     */
    public String getPropertyKey(Object p_ignored)
    {
        String key = getName();
        for (GenericEntity group = getParent(); group instanceof PropertyGroup && !(group instanceof DictionaryRoot); group = group.getParent())
        {
            key = group.getName() + "." + key;
        }
        return key;
    }
}
