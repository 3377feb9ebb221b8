// Stand-in for the Acquire Intelligent Forms host (not the product): an entity whose attributes have texts per language.
package com.acquire.intelligentforms.entities;

public interface IHaveLanguageMapAttributes
{
    AttributeInfo getLanguageMapAttributeInfo(String p_attributeName);

    /**
     * One language-mapped attribute of an entity and its text.
     */
    class AttributeInfo
    {
        public AttributeInfo(Object p_entity, String p_attributeName, String p_text)
        {
        }
    }
}
