// Stand-in for the Acquire Intelligent Forms host (not the product): the project, root of the entity tree.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class Project extends VersionControlledContainer
{
    private static final long serialVersionUID = 1L;

    private String m_fileName;

    public Project(ContextObject p_context)
    {
        super(p_context);
    }

    public String getFileName()
    {
        return m_fileName;
    }

    public void setFileName(String p_fileName)
    {
        m_fileName = p_fileName;
    }

    public static String getClassIdentifier()
    {
        return "Project";
    }
}
