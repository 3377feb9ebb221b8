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

    /**
     * The first child with that name, or null.
     */
    public GenericEntity getChildWithName(String p_name)
    {
        for (Object child : getChildrenList())
        {
            if (p_name != null && p_name.equals(((GenericEntity)child).getName()))
            {
                return (GenericEntity)child;
            }
        }
        return null;
    }

    /**
     * Adds a child; a linked child (p_link) stays the child of its own parent and is listed here as well.
     */
    @SuppressWarnings("unchecked")
    public void addChild(GenericEntity p_child, boolean p_link)
    {
        if (p_link)
        {
            getChildrenList().add(p_child);
            p_child.getLinkedEntityParents().add(this);
        }
        else
        {
            addChild(p_child);
        }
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

    /**
     * Whether the child at that index is a linked one (owned by another node).
     */
    public boolean isLinkedChild(int p_index)
    {
        return ((GenericEntity)getChildrenList().get(p_index)).getParent() != this;
    }

    /**
     * Removes every child: own children lose their parent, linked ones this link.
     */
    public void removeAllChildren()
    {
        for (Object child : getChildrenList())
        {
            if (((GenericEntity)child).getParent() == this)
            {
                ((GenericEntity)child).setParent(null);
            }
            ((GenericEntity)child).getLinkedEntityParents().remove(this);
        }
        getChildrenList().clear();
    }
}
