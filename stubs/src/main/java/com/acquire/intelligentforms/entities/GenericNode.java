// Stand-in for the Acquire Intelligent Forms host (not the product): an entity with children.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import java.util.ArrayList;

public class GenericNode extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public GenericNode(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * Adds a child of this node; gives null, or why it could not be added (nothing stops it here).
     */
    public String addChild(GenericLeafNode p_child)
    {
        super.addChild(p_child);
        return null;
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

    /**
     * Takes the child out of this node (a linked child keeps its own parent).
     */
    public void removeChild(GenericEntity p_child)
    {
        if (getChildrenList().remove(p_child) && p_child.getParent() == this)
        {
            p_child.setParent(null);
        }
    }

    public void deleteChildren()
    {
        for (Object child : new ArrayList<Object>(getChildrenList()))
        {
            removeChild((GenericEntity)child);
        }
    }

    /**
     * The classes of entity this node may hold.
     */
    public Class<?>[] getValidChildClasses()
    {
        return new Class<?>[]{GenericLeafNode.class};
    }

    /**
     * The first child of that class; one made empty and added where there is none.
     */
    protected <T extends GenericNode> T getChildOfClass(Class<T> p_class)
    {
        for (Object child : getChildrenList())
        {
            if (p_class.isInstance(child))
            {
                return p_class.cast(child);
            }
        }
        try
        {
            T child = p_class.getConstructor(ContextObject.class).newInstance(getContextObject());
            addChild(child);
            return child;
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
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
