// Stand-in for the Acquire Intelligent Forms host (not the product): an XML integration mapping of one XML attribute or element to a value.
package com.acquire.intelligentforms.entities.xml;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.util.ConvertUtility;

public class XMLNodeMapping extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public XMLNodeMapping(ContextObject p_context)
    {
        super(p_context);
    }

    public void setPerformRead(boolean p_value)
    {
        setAttribute("PerformRead", ConvertUtility.convertToString(p_value));
    }

    public void setPerformWrite(boolean p_value)
    {
        setAttribute("PerformWrite", ConvertUtility.convertToString(p_value));
    }

    public void setIsNotAttribute(boolean p_value)
    {
        setAttribute("IsNotAttribute", ConvertUtility.convertToString(p_value));
    }

    public void setIncludeEmptyValue(boolean p_value)
    {
        setAttribute("IncludeEmptyValue", ConvertUtility.convertToString(p_value));
    }

    public void setDataType(String p_value)
    {
        setAttribute("DataType", p_value);
    }

    public void setDataValue(String p_value)
    {
        setAttribute("DataValue", p_value);
    }

    public void setAttributeName(String p_value)
    {
        setAttribute("AttributeName", p_value);
    }

    public void setNamespace(String p_value)
    {
        setAttribute("Namespace", p_value);
    }
}
