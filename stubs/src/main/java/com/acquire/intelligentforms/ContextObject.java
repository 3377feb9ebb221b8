// Stand-in for the Acquire Intelligent Forms host (not the product): a context holding a project's entity tree.
package com.acquire.intelligentforms;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.Project;
import java.io.Serializable;
import java.util.ArrayList;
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
     * Every entity of the project, depth first, the project first.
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
            collect((GenericEntity)child, p_all);
        }
    }
}
