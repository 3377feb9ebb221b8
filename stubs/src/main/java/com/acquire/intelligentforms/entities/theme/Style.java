// Stand-in for the Acquire Intelligent Forms host (not the product): a style of a style sheet; its Name is its CSS class.
package com.acquire.intelligentforms.entities.theme;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.util.ConvertUtility;
import com.acquire.util.css.CSSBuffer;

public class Style extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public Style(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * False for the styles that the product supplies (Editable="N").
     */
    public boolean isEditable()
    {
        return ConvertUtility.convertToBoolean(getAttribute("Editable"), true);
    }

    public CSSBuffer getCSSBuffer()
    {
        return new CSSBuffer(getName());
    }
}
