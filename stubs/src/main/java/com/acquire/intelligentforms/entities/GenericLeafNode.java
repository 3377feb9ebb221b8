// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that may be a leaf of the tree.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.util.StringUtils;
import java.lang.reflect.Constructor;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GenericLeafNode extends GenericEntity
{
    private static final long serialVersionUID = 1L;

    public GenericLeafNode(ContextObject p_context)
    {
        super(p_context);
    }

    public ContextObject getContext()
    {
        return getContextObject();
    }

    public String getClassDisplayName()
    {
        Object name = RequiredAttributes.getRequiredAttributesObject(getClass(), null, false).getSetting("ClassDisplayName");
        return name != null ? (String)name : getClass().getSimpleName();
    }

    public String getClassDisplayDescription()
    {
        return getClassDisplayName();
    }

    /**
     * The entity's path inside its version-controlled container: the display strings from there down, joined by '/'.
     */
    public String getEntityDisplayName()
    {
        GenericEntity parent = getParent();
        return parent instanceof GenericLeafNode && !(parent instanceof VersionControlledContainer)
            ? ((GenericLeafNode)parent).getEntityDisplayName() + "/" + getDisplayString() : getDisplayString();
    }

    /**
     * The index of the attribute among those its class registered, or -1.
     */
    public int getAttributeIndex(String p_name)
    {
        return RequiredAttributes.getRequiredAttributesObject(getClass(), null, false).getColumn("Names").indexOf(p_name);
    }

    /**
     * The value registered in the column for the attribute at the index, or null.
     */
    Object getRegistered(String p_column, int p_index)
    {
        List<Object> column = RequiredAttributes.getRequiredAttributesObject(getClass(), null, false).getColumn(p_column);
        return p_index >= 0 && p_index < column.size() ? column.get(p_index) : null;
    }

    public String getAttributeLabel(int p_index)
    {
        return (String)getRegistered("Label", p_index);
    }

    public String getAttributeLongLabel(int p_index)
    {
        return (String)getRegistered("LongLabel", p_index);
    }

    /**
     * Whether p_node owns or links this entity, or with p_recursive one of its owners or linkers up the tree.
     */
    public boolean isChildOf(GenericLeafNode p_node, boolean p_recursive)
    {
        Set<GenericEntity> seen = Collections.newSetFromMap(new IdentityHashMap<GenericEntity, Boolean>());
        Deque<GenericEntity> todo = new ArrayDeque<GenericEntity>();
        todo.add(this);
        while (!todo.isEmpty())
        {
            GenericEntity entity = todo.poll();
            List<GenericEntity> parents = new ArrayList<GenericEntity>(entity.getLinkedEntityParents());
            if (entity.getParent() != null)
            {
                parents.add(entity.getParent());
            }
            if (parents.contains(p_node))
            {
                return true;
            }
            for (GenericEntity parent : parents)
            {
                if (p_recursive && seen.add(parent))
                {
                    todo.add(parent);
                }
            }
        }
        return false;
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

    /**
     * Releases what the entity holds once it is out of the tree (nothing here).
     */
    public void deleteEntity()
    {
    }

    /**
     * A deep copy for the context: same class and attributes, a new EID, copies of the children;
     * each original is mapped to its copy in the map where one is given.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public GenericEntity cloneForContextAndMap(FormContext p_context, Map p_cloneMap, Object p_ignored, boolean p_ignored2, boolean p_ignored3)
    {
        GenericEntity clone = null;
        for (Constructor<?> constructor : getClass().getConstructors())
        {
            try
            {
                if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(p_context))
                {
                    clone = (GenericEntity)constructor.newInstance(p_context);
                }
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException("Cannot copy a " + getClass().getName(), e);
            }
        }
        clone.getAttributes().putAll(getAttributes());
        for (Object child : getChildrenList())
        {
            clone.addChild(((GenericLeafNode)child).cloneForContextAndMap(p_context, p_cloneMap, null, p_ignored2, p_ignored3));
        }
        if (p_cloneMap != null)
        {
            p_cloneMap.put(this, clone);
        }
        return clone;
    }
}
