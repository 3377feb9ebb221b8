// Stand-in for the Acquire Intelligent Forms host (not the product): a design: attribute values that presentation entities of a theme take by naming it.
package com.acquire.intelligentforms.entities.theme;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericAttributeNode;

/**
 * The attributes a design class registers are those its designs specify.
 */
public class Design extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    /** The name by which an entity uses its theme's default design. */
    public static final String DEFAULT_DESIGN_NAME = "Default";

    public Design(ContextObject p_context)
    {
        super(p_context);
    }

    public static String getClassIdentifier()
    {
        return "Design";
    }

    public static boolean isUsingDefault(String p_designName)
    {
        return DEFAULT_DESIGN_NAME.equals(p_designName);
    }

    public String getClassIdentifierName()
    {
        return getClassIdentifierName(getClass());
    }

    public boolean isAttributeNameSpecifiedOnDesign(Object p_ignored, String p_attributeName)
    {
        return getAttributeIndex(p_attributeName) >= 0;
    }
}
