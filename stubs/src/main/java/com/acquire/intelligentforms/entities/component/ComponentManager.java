// Stand-in for the Acquire Intelligent Forms host (not the product): starts components and copies their data through their mappings; loads library projects and keeps them in a cache per host context.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.util.DataUtility;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.IUseComponent;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.presentation.EdgeConnectException;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import com.acquire.util.FileUtility;
import com.acquire.util.IndexList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A component runs a phase of a library project (a Project nested in the main project, named by the
 * component's Library attribute; its Phase attribute names the library's phase) in a ComponentWorker
 * with its own ComponentSession, child of the invoker's worker and listed on the invoker's NextPhase.
 */
public class ComponentManager
{
    private static final Map<FormContext, Map<String, LibraryContext>> s_libraryContextCaches = new WeakHashMap<FormContext, Map<String, LibraryContext>>();

    /**
     * Starts the components of a phase the invoker has moved to: the phase itself when it is a
     * component phase, and its component item groups.
     */
    public static void startComponents(Worker p_invoker, NextPhase p_nextPhase)
    {
        Phase phase = p_nextPhase.getPhase(p_invoker.getFormSession());
        List<Object> entities = new ArrayList<Object>(Collections.singletonList(phase));
        entities.addAll(phase == null ? Collections.emptyList() : phase.getChildrenList());
        for (Object entity : entities)
        {
            if (entity instanceof IUseComponent)
            {
                startComponent(p_invoker, p_nextPhase, (IUseComponent)entity);
            }
        }
    }

    /**
     * Starts one component: its session receives the invoker's data through the in mappings, and
     * the library phase it starts on has its own components started.
     */
    public static ComponentWorker startComponent(Worker p_invoker, NextPhase p_nextPhase, IUseComponent p_component)
    {
        ComponentWorker worker = new ComponentWorker(new ComponentSession(getComponentContext(p_invoker, p_component)), p_component);
        p_invoker.addChildWorker(worker);
        p_nextPhase.addNewComponent(worker);
        copyDataFromInvokerToComponent(worker);
        String phase = (String)((GenericEntity)p_component).getAttribute("Phase");
        if (phase != null)
        {
            startComponents(worker, worker.getFormSession().addNextPhase(phase, false, false, false));
        }
        return worker;
    }

    /**
     * The context a component runs in: the library project its Library attribute names, nested in the main project.
     */
    public static ComponentContext getComponentContext(Worker p_invoker, IUseComponent p_component)
    {
        String library = (String)((GenericEntity)p_component).getAttribute("Library");
        Project project = null;
        for (Object child : p_invoker.getMainWorker().getFormContext().getProject().getChildrenList())
        {
            if (child instanceof Project && ((Project)child).getName().equals(library))
            {
                project = (Project)child;
            }
        }
        if (project == null)
        {
            throw new IllegalArgumentException("No library project named " + library);
        }
        return new ComponentContext(new LibraryContext(project));
    }

    /**
     * Tells a stateful component's session components of their new parent: no component here is stateful.
     */
    public static void updateParentForSessionComponents(Worker p_worker, FormSession p_formSession)
    {
    }

    private static List<ComponentMapping> getMappings(ComponentWorker p_worker)
    {
        List<ComponentMapping> mappings = new ArrayList<ComponentMapping>();
        for (Object child : ((GenericEntity)p_worker.getComponent()).getChildrenList())
        {
            if (child instanceof ComponentMapping)
            {
                mappings.add((ComponentMapping)child);
            }
        }
        return mappings;
    }

    /**
     * Copies a data item, or every instance of a data group, from one session to another.
     */
    private static void copy(FormSession p_from, String p_fromPath, FormSession p_to, String p_toPath)
    {
        PropertyGroup group = (PropertyGroup)p_from.getFormContext().getEntity(p_fromPath, PropertyGroup.class);
        if (group == null)
        {
            p_to.getSessionDictionary().setPropertyValue(p_toPath, p_from.getSessionDictionary().getPropertyValue(p_fromPath));
            return;
        }
        DataUtility.copyAllDataGroupInstances(p_from, p_to, group, p_fromPath, p_toPath, true, true);
    }

    /**
     * In mappings: the invoker's data into the component's session.
     */
    public static void copyDataFromInvokerToComponent(ComponentWorker p_worker)
    {
        for (ComponentMapping mapping : getMappings(p_worker))
        {
            if (mapping.isInParameter())
            {
                copy(p_worker.getParentWorker().getFormSession(), mapping.getInvokerMapping(), p_worker.getFormSession(), mapping.getPropertyKey());
            }
        }
    }

    /**
     * Out mappings: the component's data into its invoker's session.
     */
    public static void copyDataFromComponentToInvoker(ComponentWorker p_worker)
    {
        for (ComponentMapping mapping : getMappings(p_worker))
        {
            if (mapping.isOutParameter())
            {
                copy(p_worker.getFormSession(), mapping.getPropertyKey(), p_worker.getParentWorker().getFormSession(), mapping.getInvokerMapping());
            }
        }
    }

    /**
     * Out mappings up the whole invoker chain: the component's invoker, its invoker if that is a
     * component too, and so on. (The flag is the real host's redraw request.)
     */
    public static void copyDataFromComponentToAllInvokers(Worker p_worker, boolean p_redraw)
    {
        for (Worker worker = p_worker; worker instanceof ComponentWorker; worker = worker.getParentWorker())
        {
            copyDataFromComponentToInvoker((ComponentWorker)worker);
        }
    }

    /**
     * Refreshes the components running on the phase (all visited phases when null) of a worker's
     * session, deepest first: each component's own components, then its out mappings (its data to its
     * invoker), then its in mappings (the invoker's data to it).
     */
    public static void refreshComponents(Worker p_worker, NextPhase p_phase, boolean p_copyOut, boolean p_copyIn)
    {
        List<NextPhase> phases = new ArrayList<NextPhase>();
        if (p_phase != null)
        {
            phases.add(p_phase);
        }
        for (Iterator<NextPhase> iterator = p_worker.getFormSession().getCurrentVisitedPhasesIterator(); p_phase == null && iterator.hasNext();)
        {
            phases.add(iterator.next());
        }
        for (NextPhase phase : phases)
        {
            for (ComponentWorker worker : phase.getComponents())
            {
                refreshComponents(worker, null, p_copyOut, p_copyIn);
                if (p_copyOut)
                {
                    copyDataFromComponentToInvoker(worker);
                }
                if (p_copyIn)
                {
                    copyDataFromInvokerToComponent(worker);
                }
            }
        }
    }

    /**
     * The host context's cache of loaded libraries by library name: the same map each time.
     */
    public static Map<String, LibraryContext> getLibraryContextCache(FormContext p_hostContext)
    {
        synchronized (s_libraryContextCaches)
        {
            return s_libraryContextCaches.computeIfAbsent(p_hostContext, k -> Collections.synchronizedMap(new LinkedHashMap<String, LibraryContext>()));
        }
    }

    /**
     * Reads the library project file into a new library context.
     */
    public static LibraryContext loadLibraryContext(Object p_ignored, FormContext p_hostContext, FormContext p_parentContext, LibraryFileDetail p_library, Object p_ignored2, boolean p_ignored3) throws EdgeConnectException
    {
        LibraryContext libraryContext = new LibraryContext();
        try
        {
            new XmlSerialiser().readProject(libraryContext, p_library.getPath(), null, null, false);
        }
        catch (Exception e)
        {
            throw new EdgeConnectException("Cannot load library " + p_library.getPath(), e);
        }
        return libraryContext;
    }

    /**
     * Caches the library context under its library name (its project file's name).
     */
    public static void addLibraryContextToCache(Map<String, LibraryContext> p_cache, LibraryContext p_libraryContext)
    {
        p_cache.put(FileUtility.getParts(p_libraryContext.getProject().getFileName())[1], p_libraryContext);
    }

    /**
     * The values of the source session renamed into the target's data items: the same list where the
     * sessions are one, else through the mappings of the source's component (keys it does not map are dropped).
     */
    public static IndexList transformComponentProperties(FormSession p_target, FormSession p_source, IndexList p_values)
    {
        if (p_target == p_source)
        {
            return p_values;
        }
        IndexList transformed = new IndexList();
        for (int i = 0; i < p_values.size(); i++)
        {
            for (ComponentMapping mapping : getMappings((ComponentWorker)p_source.getWorker()))
            {
                if (mapping.getPropertyKey().equals(p_values.getKey(i)))
                {
                    transformed.add(mapping.getInvokerMapping(), p_values.getValue(i));
                }
            }
        }
        return transformed;
    }
}
