// Stand-in for the Acquire Intelligent Forms host (not the product): a context holding a project's entity tree.
package com.acquire.intelligentforms;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.Project;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContextObject implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Project m_project;
    private transient CacheManager m_cacheManager;

    public Project getProject()
    {
        return m_project;
    }

    public void setProject(Project p_project)
    {
        m_project = p_project;
    }

    public synchronized CacheManager getCacheManager()
    {
        if (m_cacheManager == null)
        {
            m_cacheManager = new CacheManager();
        }
        return m_cacheManager;
    }

    /**
     * The project's entities of that class (or a subclass).
     */
    public Collection<GenericEntity> getEntitiesListByLookupClass(Class<?> p_class)
    {
        List<GenericEntity> entities = new ArrayList<GenericEntity>();
        for (GenericEntity entity : getAllEntities())
        {
            if (p_class.isInstance(entity))
            {
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * Every entity of the project, depth first, the project first; a library project nested in it
     * is a context of its own and left out.
     */
    protected List<GenericEntity> getAllEntities()
    {
        List<GenericEntity> all = new ArrayList<GenericEntity>();
        if (m_project != null)
        {
            collect(m_project, all);
        }
        return all;
    }

    private static void collect(GenericEntity p_entity, List<GenericEntity> p_all)
    {
        p_all.add(p_entity);
        for (Object child : p_entity.getChildrenList())
        {
            if (!(child instanceof Project))
            {
                collect((GenericEntity)child, p_all);
            }
        }
    }
}
