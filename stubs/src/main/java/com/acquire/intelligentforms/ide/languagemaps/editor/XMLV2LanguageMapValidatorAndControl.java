// Stand-in for the Acquire Intelligent Forms host (not the product): validates a language map in the XML editor and configures the editor for it.
package com.acquire.intelligentforms.ide.languagemaps.editor;

import com.acquire.intelligentforms.ide.xmleditor.control.IXMLEditorControl;
import com.acquire.intelligentforms.ide.xmleditor.validator.BasicDomValidator;
import com.acquire.intelligentforms.languagemaps.LanguageMapGenerationModel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * A LanguageMap root holding Mapping elements (Original, Translation, State): a Mapping needs its Original.
 */
public class XMLV2LanguageMapValidatorAndControl extends BasicDomValidator implements IXMLEditorControl
{
    /** Says what becomes of a mapping's state when its texts are edited. */
    public interface ILanguageMapControlConfigAccessor
    {
        enum EAutoUpdateMappingState
        {
            NO_ACTION, SET_TO_MAPPED
        }

        EAutoUpdateMappingState getMappingStateAutoUpdate(LanguageMapGenerationModel.EMappingState p_currentState);
    }

    public XMLV2LanguageMapValidatorAndControl(ILanguageMapControlConfigAccessor p_accessor)
    {
        Map<String, List<String>> elements = new HashMap<String, List<String>>();
        elements.put("LanguageMap", Arrays.asList("Mapping"));
        setValidElementsForElement(elements);
        Map<String, List<String>> attributes = new HashMap<String, List<String>>();
        attributes.put("LanguageMap", Arrays.asList("Version", "Language"));
        attributes.put("Mapping", Arrays.asList("Original", "Translation", "State"));
        setValidAttributesForElement(attributes);
    }

    public boolean isAttributeUseMandatory(Element p_element, String p_attrName)
    {
        return "Mapping".equals(p_element.getTagName()) && "Original".equals(p_attrName);
    }
}
