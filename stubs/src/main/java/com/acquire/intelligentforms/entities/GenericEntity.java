// Stand-in for the Acquire Intelligent Forms host (not the product): an entity with attributes, an EID, a parent and children.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.util.IndexList;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GenericEntity implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final ContextObject m_context;
    private final Map<String, Object> m_attributes = new LinkedHashMap<String, Object>();
    private final ArrayList<GenericEntity> m_children = new ArrayList<GenericEntity>();
    private final List<GenericNode> m_linkedParents = new ArrayList<GenericNode>();
    private GenericEntity m_parent;
    private String m_eid = UUID.randomUUID().toString();

    public GenericEntity(ContextObject p_context)
    {
        m_context = p_context;
    }

    public ContextObject getContextObject()
    {
        return m_context;
    }

    public String getEID()
    {
        return m_eid;
    }

    public void setEID(String p_eid)
    {
        m_eid = p_eid;
    }

    public String getName()
    {
        return (String)getAttribute("Name");
    }

    public void setName(String p_name)
    {
        setAttribute("Name", p_name);
    }

    /**
     * The names from the root of the tree down to this entity, joined by dots.
     */
    public String getFullName()
    {
        return m_parent == null ? getName() : m_parent.getFullName() + "." + getName();
    }

    public boolean canEntityBeVersionControlled()
    {
        return true;
    }

    /**
     * The entity's name, or its class's simple name where it has none.
     */
    public String getDisplayString()
    {
        return getName() != null ? getName() : getClass().getSimpleName();
    }

    public String getClassName()
    {
        return getClass().getName();
    }

    public Object getAttribute(String p_name)
    {
        return m_attributes.get(p_name);
    }

    public void setAttribute(String p_name, Object p_value)
    {
        m_attributes.put(p_name, p_value);
    }

    public Map<String, Object> getAttributes()
    {
        return m_attributes;
    }

    /**
     * The node that owns this entity as a child; null for a root, or where the owner is no node (a true rule's rule).
     */
    public GenericNode getParent()
    {
        return m_parent instanceof GenericNode ? (GenericNode)m_parent : null;
    }

    public void setParent(GenericEntity p_parent)
    {
        m_parent = p_parent;
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getChildrenList()
    {
        return m_children;
    }

    /**
     * The children as keys of an ordered list; the value is null for an own child, this entity for a linked one.
     */
    public IndexList getChildrenIndexList()
    {
        IndexList list = new IndexList();
        for (GenericEntity child : m_children)
        {
            list.add(child, child.getParent() == this ? null : this);
        }
        return list;
    }

    public void addChild(GenericEntity p_child)
    {
        m_children.add(p_child);
        p_child.setParent(this);
    }

    /**
     * The nodes that hold this entity as a linked child (GenericNode.addChild(child, true)).
     */
    public List<GenericNode> getLinkedEntityParents()
    {
        return m_linkedParents;
    }

    /**
     * Detaches the entity from its parent and from every node that links to it.
     */
    public void deleteEntityAndLinks()
    {
        if (m_parent != null)
        {
            m_parent.m_children.remove(this);
            m_parent = null;
        }
        for (GenericNode linkedParent : m_linkedParents)
        {
            ((GenericEntity)linkedParent).m_children.remove(this);
        }
        m_linkedParents.clear();
    }

    /**
     * The class identifier that the class (or its nearest superclass) declares through its static
     * getClassIdentifier(), or null.
     */
    public static String getClassIdentifierName(Class<?> p_class)
    {
        for (Class<?> cls = p_class; cls != null; cls = cls.getSuperclass())
        {
            try
            {
                return (String)cls.getDeclaredMethod("getClassIdentifier").invoke(null);
            }
            catch (ReflectiveOperationException | IllegalArgumentException | NullPointerException e)
            {
                // not declared here: try the superclass
            }
        }
        return null;
    }

    public String toString()
    {
        return getName();
    }
}
