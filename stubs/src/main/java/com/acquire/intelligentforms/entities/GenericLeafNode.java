// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that may be a leaf of the tree.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.util.StringUtils;

public class GenericLeafNode extends GenericEntity
{
    private static final long serialVersionUID = 1L;

    public GenericLeafNode(ContextObject p_context)
    {
        super(p_context);
    }

    public String getShortDisplayString()
    {
        return getDisplayString();
    }

    /**
     * The entity's type as shown to the user: the words of its class name.
     */
    public String getEntityType()
    {
        return StringUtils.getWords(getClass().getSimpleName(), null);
    }

    /**
     * The nearest version-controlled container holding this entity (itself included), or null.
     */
    public VersionControlledContainer getVersionControlledContainer(ContextObject p_context)
    {
        GenericEntity entity = this;
        while (entity != null && !(entity instanceof VersionControlledContainer))
        {
            entity = entity.getParent();
        }
        return (VersionControlledContainer)entity;
    }

    public boolean isEntityVersionControlled()
    {
        VersionControlledContainer container = getVersionControlledContainer(getContextObject());
        return container != null && container.getVersionControlled();
    }

    public boolean isCheckedOut()
    {
        return false;
    }
}
