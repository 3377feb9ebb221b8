// Stand-in for the Acquire Intelligent Forms host (not the product): an entity kept as the value of another entity's attribute.
package com.acquire.intelligentforms.entities;

public interface IEmbeddedGenericAttributeNode
{
    /**
     * Whether the embedded entity holds the attribute itself rather than taking it from the entity using it.
     */
    boolean isAttributeLocalInEmbeddedObject(GenericAttributeNode p_user, Object p_ignored, String p_attributeName);
}
