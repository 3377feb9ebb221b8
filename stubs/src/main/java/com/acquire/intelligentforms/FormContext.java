// Stand-in for the Acquire Intelligent Forms host (not the product): a project's runtime context with entity lookup.
package com.acquire.intelligentforms;

import com.acquire.intelligentforms.data.DictionaryAccessManager;
import com.acquire.intelligentforms.entities.DictionaryRoot;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.entities.theme.ThemesRoot;
import com.acquire.intelligentforms.presentation.RunTimeParameters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.naming.NameNotFoundException;

public class FormContext extends ContextObject
{
    private static final long serialVersionUID = 1L;

    private final Map<String, Object> m_listValuesLookup = new HashMap<String, Object>();
    private final Map<String, Object> m_systemVariables = new HashMap<String, Object>();
    private final Map<String, Object> m_internalVariables = new HashMap<String, Object>();
    private final Map<String, Object> m_environmentVariables = new HashMap<String, Object>();
    private RunTimeParameters m_runTimeParameters = new RunTimeParameters();

    public RunTimeParameters getRunTimeParameters()
    {
        return m_runTimeParameters;
    }

    public void setRunTimeParameters(RunTimeParameters p_runTimeParameters)
    {
        m_runTimeParameters = p_runTimeParameters;
    }

    /**
     * The name of the servlet that runs the project (one servlet here).
     */
    public String getControllingServletName()
    {
        return "IntelligentForms";
    }

    /**
     * Told that a session resumed working (a loaded session): nothing to do here.
     */
    public void alertResumedWorking(FormSession p_formSession)
    {
    }

    public String getName()
    {
        return getProject() == null ? null : getProject().getName();
    }

    private boolean m_runtime = true;

    /**
     * Whether the context runs forms (true) or is the IDE's design-time context, as the project was read.
     */
    public boolean isRuntime()
    {
        return m_runtime;
    }

    public void setRuntime(boolean p_runtime)
    {
        m_runtime = p_runtime;
    }

    /**
     * The entity of that class whose name (for data items and groups, the dotted path of group
     * names) matches; instance indexes such as [2] are ignored. Null when there is none.
     */
    public GenericEntity getEntity(String p_name, Class<?> p_class)
    {
        if (p_name == null)
        {
            return null;
        }
        String name = p_name.replaceAll("\\[\\d*\\]", "");
        for (GenericEntity entity : getAllEntities())
        {
            if (p_class.isInstance(entity) && name.equals(pathOf(entity)))
            {
                return entity;
            }
        }
        return null;
    }

    public GenericEntity getEntityofType(String p_name, Class<?> p_class)
    {
        return getEntity(p_name, p_class);
    }

    public boolean findPropertyGroup(String p_name)
    {
        return getEntity(p_name, PropertyGroup.class) != null;
    }

    /**
     * The presentations of a phase (its PresentationObject children) of that presentation type
     * (their PresentationType attribute); all of them when the type is null.
     */
    public List<PresentationObject> getPresentationEntitiesForPresentationType(PresentationType p_presentationType, Phase p_phase)
    {
        List<PresentationObject> presentations = new ArrayList<PresentationObject>();
        for (Object child : p_phase == null ? new ArrayList<Object>() : p_phase.getChildrenList())
        {
            if (child instanceof PresentationObject
                && (p_presentationType == null || p_presentationType.getName().equals(((PresentationObject)child).getAttribute("PresentationType"))))
            {
                presentations.add((PresentationObject)child);
            }
        }
        return presentations;
    }

    /**
     * An entity's name, for data items and groups the dotted path of group names.
     */
    public static String pathOf(GenericEntity p_entity)
    {
        String path = p_entity.getName();
        for (GenericEntity parent = p_entity.getParent(); parent instanceof PropertyGroup && !(parent instanceof DictionaryRoot); parent = parent.getParent())
        {
            path = parent.getName() + "." + path;
        }
        return path;
    }

    /**
     * The data dictionary's view of the context: the data item of that path.
     */
    public Property getProperty(String p_path, boolean p_ignored)
    {
        return (Property)getEntity(p_path, Property.class);
    }

    public PropertyGroup getPropertyGroup(String p_path, boolean p_ignored) throws NameNotFoundException
    {
        PropertyGroup group = (PropertyGroup)getEntity(p_path, PropertyGroup.class);
        if (group == null)
        {
            throw new NameNotFoundException(p_path);
        }
        return group;
    }

    /**
     * The entity with that EID, or null.
     */
    public GenericEntity getEntityByEID(String p_eid)
    {
        for (GenericEntity entity : getAllEntities())
        {
            if (entity.getEID().equals(p_eid))
            {
                return entity;
            }
        }
        return null;
    }

    /**
     * The project's ThemesRoot, or null.
     */
    public ThemesRoot getThemesRoot()
    {
        Collection<GenericEntity> roots = getEntitiesListByLookupClass(ThemesRoot.class);
        return roots.isEmpty() ? null : (ThemesRoot)roots.iterator().next();
    }

    public Object getInternalVariable(String p_name)
    {
        return m_internalVariables.get(p_name);
    }

    public void setInternalVariable(String p_name, Object p_value)
    {
        m_internalVariables.put(p_name, p_value);
    }

    public DictionaryAccessManager getDictionaryAccessManager(FormSession p_formSession, Phase p_phase, PresentationPhase p_presentationPhase)
    {
        return new DictionaryAccessManager();
    }

    /**
     * A new instance of the named class, made by its no-argument constructor.
     */
    public Object getNewInstance(String p_className) throws Exception
    {
        return Class.forName(p_className).getDeclaredConstructor().newInstance();
    }

    /**
     * Lets go of the project's caches once the context is no longer used (nothing is cached here).
     */
    public void resetContext(boolean p_ignored, boolean p_ignored2)
    {
    }

    /**
     * The context that holds the project (this one; a wrapping context gives the one it wraps).
     */
    public FormContext getRealFormContext()
    {
        return this;
    }

    /**
     * The data group of that path.
     */
    public PropertyGroup getPropertyGroup(String p_path) throws NameNotFoundException
    {
        return getPropertyGroup(p_path, false);
    }

    /**
     * Whether the runtime times its work for the monitors: the stand-in always times rule runs.
     */
    public boolean performTimings()
    {
        return true;
    }
}
