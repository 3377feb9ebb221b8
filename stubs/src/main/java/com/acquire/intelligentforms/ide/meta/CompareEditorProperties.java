// Stand-in for the Acquire Intelligent Forms host (not the product): the compare colour settings of an IDE's options.
package com.acquire.intelligentforms.ide.meta;

import com.acquire.intelligentforms.entities.CompareResult.EResult;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.ide.compareeditor.utils.EntityCompareUtils;

public class CompareEditorProperties
{
    /**
     * Registers, for the settings class, the colours ("#rrggbb") of changed entries and of those
     * only in the original or only in the compare tree, on their own tab.
     */
    public static void addCompareEditorAttrs(String p_classIdentifier, String p_afterTab, String p_tab)
    {
        GenericAttributeNode.setRequiredAttributesNames(p_classIdentifier, new String[]{EntityCompareUtils.COLOUR_ATTRIBUTES.get(EResult.CHANGED),
            EntityCompareUtils.COLOUR_ATTRIBUTES.get(EResult.ONLY_IN_ORIGINAL), EntityCompareUtils.COLOUR_ATTRIBUTES.get(EResult.ONLY_IN_COMPARE)});
        GenericAttributeNode.setRequiredAttributesLabel(p_classIdentifier, new String[]{"Changed", "Only in original", "Only in compare"});
        GenericAttributeNode.setRequiredAttributesComponentType(p_classIdentifier, new String[]{"TextField", "TextField", "TextField"});
        GenericAttributeNode.setRequiredAttributesComponentValue(p_classIdentifier, new Object[]{null, null, null});
        GenericAttributeNode.setRequiredAttributesTab(p_classIdentifier, new String[]{p_tab, p_tab, p_tab});
        GenericAttributeNode.setRequiredAttributesDefaultValues(p_classIdentifier, new String[]{"#0000FF", "#FF0000", "#008000"});
    }
}
