// Stand-in for the Acquire Intelligent Forms host (not the product): validates a widgets XML file.
package com.acquire.intelligentforms.ide.presentationeditor.widgets;

import com.acquire.intelligentforms.ide.xmleditor.validator.BasicDomValidator;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Widgets root holding Widget elements (Name, ClassName).
 */
public class WidgetsXMLValidator extends BasicDomValidator
{
    public enum WidgetFileType
    {
        OVERALL_PRODUCT("Product Widgets XML"), PRODUCT("Local Product Widgets XML");

        private final String m_displayText;

        WidgetFileType(String p_displayText)
        {
            m_displayText = p_displayText;
        }

        public String displayText()
        {
            return m_displayText;
        }
    }

    public WidgetsXMLValidator()
    {
        Map<String, List<String>> elements = new HashMap<String, List<String>>();
        elements.put("Widgets", Arrays.asList("Widget"));
        setValidElementsForElement(elements);
        Map<String, List<String>> attributes = new HashMap<String, List<String>>();
        attributes.put("Widget", Arrays.asList("Name", "ClassName"));
        setValidAttributesForElement(attributes);
    }
}
