// Stand-in for the Acquire Intelligent Forms host (not the product): an HTML button, whose ButtonDesign attribute names the button design of its theme that it uses.
package com.acquire.intelligentforms.entities.presentation.html;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.theme.ButtonDesign;
import com.acquire.intelligentforms.entities.theme.Design;
import com.acquire.intelligentforms.entities.theme.IUseDesign;
import com.acquire.intelligentforms.entities.theme.Theme;
import com.acquire.util.IndexList;
import java.util.HashMap;
import java.util.Map;

public class HTMLButton extends PresentationObject implements IUseDesign
{
    private static final long serialVersionUID = 1L;
    private static final String DESIGN_ATTRIBUTE = "ButtonDesign";

    static
    {
        setClassDisplayName("HTMLButton", "Button");
        setRequiredAttributesNames("HTMLButton", new String[]{"Name", DESIGN_ATTRIBUTE, "Style", "Width", "RuntimeId"});
        setRequiredAttributesLabel("HTMLButton", new String[]{"Name", "Button Design", "Button Style", "Width", "Runtime ID"});
    }

    private final Map<String, Design> m_designs = new HashMap<String, Design>();

    public HTMLButton(ContextObject p_context)
    {
        super(p_context);
    }

    public static String getClassIdentifier()
    {
        return "HTMLButton";
    }

    public IndexList getDesignAttrsSpecifiedOnNode()
    {
        IndexList attributes = new IndexList();
        attributes.add(DESIGN_ATTRIBUTE, ButtonDesign.class);
        return attributes;
    }

    public Class<?> getDesignClassForDesignAttribute(String p_designAttribute)
    {
        return DESIGN_ATTRIBUTE.equals(p_designAttribute) ? ButtonDesign.class : null;
    }

    public String getDesignName(String p_designAttribute)
    {
        return (String)getAttribute(p_designAttribute);
    }

    public void setDesignName(String p_designAttribute, String p_designName)
    {
        setAttribute(p_designAttribute, p_designName);
    }

    public void setDesignToUse(String p_designAttribute, Design p_design)
    {
        m_designs.put(p_designAttribute, p_design);
    }

    /**
     * The design set on the button, else the design of its presentation type's theme that the attribute names.
     */
    public Design getDesignToUse(String p_designAttribute)
    {
        Design design = m_designs.get(p_designAttribute);
        GenericEntity type = getParent();
        while (design == null && type != null && !(type instanceof HTMLPresentationType))
        {
            type = type.getParent();
        }
        Theme theme = design == null && type != null ? ((HTMLPresentationType)type).getTheme(getContext()) : null;
        for (int i = 0; theme != null && i < theme.getChildrenList().size(); i++)
        {
            Object child = theme.getChildrenList().get(i);
            if (child instanceof Design && child.getClass() == getDesignClassForDesignAttribute(p_designAttribute) && ((Design)child).getName().equals(getDesignName(p_designAttribute)))
            {
                design = (Design)child;
            }
        }
        return design;
    }
}
