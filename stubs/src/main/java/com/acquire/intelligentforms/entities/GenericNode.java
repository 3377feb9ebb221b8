// Stand-in for the Acquire Intelligent Forms host (not the product): an entity with children.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class GenericNode extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public GenericNode(ContextObject p_context)
    {
        super(p_context);
    }

    public int getNumberOfChildren()
    {
        return getChildrenList().size();
    }

    public GenericEntity getChild(int p_index)
    {
        return (GenericEntity)getChildrenList().get(p_index);
    }

    public void removeChild(GenericEntity p_child)
    {
        if (getChildrenList().remove(p_child))
        {
            p_child.setParent(null);
        }
    }
}
