// Stand-in for the Acquire Intelligent Forms host (not the product): a DOM validator driven by lookups of valid elements and attributes.
package com.acquire.intelligentforms.ide.xmleditor.validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JFrame;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Without a lookup anything is valid; with one, an element name missing from it allows nothing.
 */
public class BasicDomValidator implements IDomValidator
{
    private Map<String, List<String>> m_validAttributes;
    private Map<String, List<String>> m_validElements;
    private Map<String, String> m_displayNames;

    public void setValidAttributesForElement(Map<String, List<String>> p_lookup)
    {
        m_validAttributes = p_lookup;
    }

    public void setValidElementsForElement(Map<String, List<String>> p_lookup)
    {
        m_validElements = p_lookup;
    }

    public void setNameToDisplayNameLookup(Map<String, String> p_lookup)
    {
        m_displayNames = p_lookup;
    }

    public List<String> getValidElementsForElement(String p_elementName)
    {
        return m_validElements == null ? null : m_validElements.getOrDefault(p_elementName, new ArrayList<String>());
    }

    public List<String> getValidAttributesForElement(String p_elementName)
    {
        return m_validAttributes == null ? null : m_validAttributes.getOrDefault(p_elementName, new ArrayList<String>());
    }

    public void initialise(Document p_document)
    {
    }

    /** The frame that the validator's messages show over (none: they are centred on the screen). */
    public JFrame getParentFrame()
    {
        return null;
    }

    public boolean isAttributeUseMandatory(Element p_element, String p_attrName)
    {
        return false;
    }

    public boolean isAttributeValueValid(Element p_element, String p_attrName, Object p_attrValue)
    {
        return true;
    }

    /** The attribute's value, or null where the element has none. */
    public Object getAttributeValue(Element p_element, String p_attrName)
    {
        return p_element.hasAttribute(p_attrName) ? p_element.getAttribute(p_attrName) : null;
    }

    /** Sets (or, for an empty value, removes) the attribute; true where the editor must redraw the element. */
    public boolean setAttributeValue(Element p_element, String p_attrName, Object p_attrValue)
    {
        if (p_attrValue == null || p_attrValue.toString().length() == 0)
        {
            p_element.removeAttribute(p_attrName);
        }
        else
        {
            p_element.setAttribute(p_attrName, p_attrValue.toString());
        }
        return false;
    }

    public String getElementDisplayName(Element p_element)
    {
        String name = m_displayNames == null ? null : m_displayNames.get(p_element.getTagName());
        return name != null ? name : p_element.getTagName();
    }

    public boolean beforeElementIsAdded(Element p_parentElement, Element p_element, boolean p_isCopy)
    {
        return true;
    }

    public int getMaxOccursForElement(Element p_parentElement, String p_elementName)
    {
        return -1;
    }
}
