// Stand-in for the Acquire Intelligent Forms host (not the product): what the XML editor asks about a document's elements and attributes.
package com.acquire.intelligentforms.ide.xmleditor.validator;

import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IDomValidator
{
    void initialise(Document p_document);

    /** The element names allowed under an element of that name; null where anything is. */
    List<String> getValidElementsForElement(String p_elementName);

    /** The attribute names allowed on an element of that name; null where any is. */
    List<String> getValidAttributesForElement(String p_elementName);

    boolean isAttributeUseMandatory(Element p_element, String p_attrName);

    boolean isAttributeValueValid(Element p_element, String p_attrName, Object p_attrValue);

    Object getAttributeValue(Element p_element, String p_attrName);

    boolean setAttributeValue(Element p_element, String p_attrName, Object p_attrValue);

    String getElementDisplayName(Element p_element);

    boolean beforeElementIsAdded(Element p_parentElement, Element p_element, boolean p_isCopy);

    /** How many elements of that name the parent may hold; -1 for any number. */
    int getMaxOccursForElement(Element p_parentElement, String p_elementName);
}
