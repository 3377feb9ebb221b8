// Stand-in for the Acquire Intelligent Forms host (not the product): finds and walks the workers of a session's worker tree.
package com.acquire.intelligentforms.presentation.workers.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.IWorkerProcessor;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.util.IDisplayableEnum;
import java.util.ArrayList;
import java.util.Set;

public class WorkerUtility
{
    /**
     * Which workers, seen from the current one.
     */
    public static enum WorkerScope implements IDisplayableEnum
    {
        ALL("All workers"),
        PARENT("Parent"),
        ANCESTORS("Parents up to the main worker"),
        CHILDREN("Child components"),
        DESCENDANTS("All components below"),
        SIBLINGS("Components of the parent");

        private final String m_displayText;

        WorkerScope(String p_displayText)
        {
            m_displayText = p_displayText;
        }

        public String displayText()
        {
            return m_displayText;
        }
    }

    /**
     * Adds the workers in the scope of the session's worker to the set, in tree order; the current
     * worker only where p_includeCurrent is set.
     */
    public static void addWorkersInScope(FormSession p_formSession, WorkerScope p_scope, boolean p_includeCurrent, Set<Worker> p_workers, boolean p_ignored)
    {
        Worker current = p_formSession.getWorker();
        Worker parent = current.getParentWorker();
        if (p_includeCurrent)
        {
            p_workers.add(current);
        }
        switch (p_scope)
        {
            case ALL:
                p_workers.add(current.getMainWorker());
                addDescendants(current.getMainWorker(), p_workers);
                break;
            case PARENT:
                if (parent != null)
                {
                    p_workers.add(parent);
                }
                break;
            case ANCESTORS:
                for (Worker worker = parent; worker != null; worker = worker.getParentWorker())
                {
                    p_workers.add(worker);
                }
                break;
            case CHILDREN:
                p_workers.addAll(current.getChildWorkers());
                break;
            case DESCENDANTS:
                addDescendants(current, p_workers);
                break;
            case SIBLINGS:
                if (parent != null)
                {
                    p_workers.addAll(parent.getChildWorkers());
                }
                break;
        }
        if (!p_includeCurrent)
        {
            p_workers.remove(current);
        }
    }

    /**
     * The worker of the id's component prefix in the tree under the main worker; the main worker for an id without one; else null.
     */
    public static Worker getWorker(Worker p_mainWorker, ComponentID p_id)
    {
        if (p_mainWorker.getComponentIDPrefix().equals(p_id.getID()))
        {
            return p_mainWorker;
        }
        for (ComponentWorker child : p_mainWorker.getChildWorkers())
        {
            Worker worker = getWorker(child, p_id);
            if (worker != null)
            {
                return worker;
            }
        }
        return null;
    }

    private static void addDescendants(Worker p_worker, Set<Worker> p_workers)
    {
        for (ComponentWorker child : p_worker.getChildWorkers())
        {
            p_workers.add(child);
            addDescendants(child, p_workers);
        }
    }

    /**
     * Processes the worker's descendants depth first, each before its own children (only its children
     * unless p_recursive), until the processor has finished.
     */
    public static boolean processChildWorkersInTreeOrder(Worker p_worker, boolean p_recursive, IWorkerProcessor p_processor)
    {
        for (ComponentWorker child : new ArrayList<ComponentWorker>(p_worker.getChildWorkers()))
        {
            if (p_processor.processWorker(child) == IWorkerProcessor.EResult.FINISHED_PROCESSING
                || (p_recursive && processChildWorkersInTreeOrder(child, true, p_processor)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Processes the worker, then the components running on its current phase and theirs, until the processor has finished.
     */
    public static boolean processWorkerInCurrentPhase(Worker p_worker, boolean p_ignored, IWorkerProcessor p_processor)
    {
        if (p_processor.processWorker(p_worker) == IWorkerProcessor.EResult.FINISHED_PROCESSING)
        {
            return true;
        }
        NextPhase currentPhase = p_worker.getFormSession().getCurrentPhase();
        if (currentPhase != null)
        {
            for (ComponentWorker component : currentPhase.getComponents())
            {
                if (processWorkerInCurrentPhase(component, p_ignored, p_processor))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
