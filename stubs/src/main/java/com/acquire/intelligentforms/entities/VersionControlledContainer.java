// Stand-in for the Acquire Intelligent Forms host (not the product): a node that can be kept under version control.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class VersionControlledContainer extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public VersionControlledContainer(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * Whether the container is kept under version control (its VersionControlled attribute).
     */
    public boolean getVersionControlled()
    {
        return getAttributeOrDefaultValueAsBoolean("VersionControlled");
    }
}
