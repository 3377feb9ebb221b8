// Stand-in for the Acquire Intelligent Forms host (not the product): the design of buttons.
package com.acquire.intelligentforms.entities.theme;

import com.acquire.intelligentforms.ContextObject;

public class ButtonDesign extends Design
{
    private static final long serialVersionUID = 1L;

    static
    {
        setClassDisplayName("ButtonDesign", "Button");
        setRequiredAttributesNames("ButtonDesign", new String[]{"Style", "Width"});
        setRequiredAttributesLabel("ButtonDesign", new String[]{"Button Style", "Width"});
        setRequiredAttributesUsage("ButtonDesign", new int[]{0, 0});
        setRequiredAttributesDefaultValues("ButtonDesign", new String[]{"Standard", null});
    }

    public ButtonDesign(ContextObject p_context)
    {
        super(p_context);
    }

    public static String getClassIdentifier()
    {
        return "ButtonDesign";
    }
}
