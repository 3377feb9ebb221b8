// Stand-in for the Acquire Intelligent Forms host (not the product): the project, root of the entity tree.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class Project extends VersionControlledContainer
{
    private static final long serialVersionUID = 1L;

    public Project(ContextObject p_context)
    {
        super(p_context);
    }

    public static String getClassIdentifier()
    {
        return "Project";
    }
}
