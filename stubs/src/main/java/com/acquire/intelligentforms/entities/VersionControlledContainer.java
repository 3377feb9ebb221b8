// Stand-in for the Acquire Intelligent Forms host (not the product): a node that can be kept under version control.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.util.IDisplayableEnum;

public class VersionControlledContainer extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public VersionControlledContainer(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * The kinds of container, as the IDE names them.
     */
    public enum ProjectType implements IDisplayableEnum
    {
        PROJECT("Project"), THEME("Theme");

        private final String m_text;

        ProjectType(String p_text)
        {
            m_text = p_text;
        }

        public String displayText()
        {
            return m_text;
        }
    }

    public ProjectType getProjectType()
    {
        return ProjectType.PROJECT;
    }

    /**
     * Whether the container is kept under version control (its VersionControlled attribute).
     */
    public boolean getVersionControlled()
    {
        return getAttributeOrDefaultValueAsBoolean("VersionControlled");
    }
}
