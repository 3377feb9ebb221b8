// Stand-in for the Acquire Intelligent Forms host (not the product): a theme, holding designs.
package com.acquire.intelligentforms.entities.theme;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.VersionControlledContainer;

public class Theme extends VersionControlledContainer
{
    private static final long serialVersionUID = 1L;

    public Theme(ContextObject p_context)
    {
        super(p_context);
    }

    public static String getClassIdentifier()
    {
        return "Theme";
    }

    public ProjectType getProjectType()
    {
        return ProjectType.THEME;
    }
}
