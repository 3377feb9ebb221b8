// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE window on one project, showing its entity tree.
package com.acquire.intelligentforms.ide;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.actions.CustomContextMenuItem;
import com.acquire.intelligentforms.ide.actions.CustomProjectAction;
import com.acquire.intelligentforms.ide.dictionaryeditor.trees.DictionaryTree;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The Custom menu holds the custom actions added to the IDE; a custom project action hears when
 * a project opens and closes.
 */
public class ProjectIDE extends EditorsIDE
{
    private static final long serialVersionUID = 1L;

    private final DictionaryTree m_tree = new DictionaryTree(this);
    private final JMenu m_customMenu = new JMenu("Custom");
    private final List<CustomAction> m_customActions = new ArrayList<CustomAction>();
    private FormContext m_formContext;
    private FormSession m_formSession;
    private ProjectIDE m_mainIDE;
    private final List<ProjectIDE> m_subIDEs = new ArrayList<ProjectIDE>();
    private final List<CustomContextMenuItem> m_contextMenuItems = new ArrayList<CustomContextMenuItem>();
    private final DebugController m_debugController = new DebugController(this);

    public ProjectIDE()
    {
        setTitle("Intelligent Forms IDE");
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(m_customMenu);
        setJMenuBar(menuBar);
        addEditor(new GenericEditor(this, null, "Project", m_tree));
        setSize(500, 400);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent p_event)
            {
                closeProject();
            }

            public void windowClosed(WindowEvent p_event)
            {
                if (m_mainIDE != null)
                {
                    m_mainIDE.m_subIDEs.remove(ProjectIDE.this);
                }
            }
        });
    }

    public void addCustomAction(CustomAction p_action)
    {
        p_action.setIDE(this);
        m_customActions.add(p_action);
        m_customMenu.add(p_action);
    }

    /**
     * Tells the custom project actions, reads the project file and starts a session on it.
     */
    public void openProject(String p_fileName) throws Exception
    {
        FormContext formContext = new FormContext();
        m_formContext = formContext;
        for (CustomAction action : m_customActions)
        {
            if (action instanceof CustomProjectAction)
            {
                ((CustomProjectAction)action).projectOpening(p_fileName, formContext);
            }
        }
        new XmlSerialiser().readProject(formContext, p_fileName, null, null, false);
        m_formSession = new FormSession(formContext);
        setTitle("Intelligent Forms IDE - " + p_fileName);
        setAmendedDataFlag(false);
        refreshEditors();
    }

    /**
     * Shows a running session (a component worker's) in this window, a sub-IDE of the main IDE.
     */
    public void openSession(ProjectIDE p_mainIDE, FormSession p_formSession)
    {
        setMainIDE(p_mainIDE);
        m_formContext = p_formSession.getFormContext();
        m_formSession = p_formSession;
        setTitle("Intelligent Forms IDE - " + m_formContext.getProject().getName());
        refreshEditors();
    }

    /**
     * The session that the IDE's debugger works on from now on.
     */
    public void resumedWorking(FormSession p_formSession)
    {
        m_formSession = p_formSession;
    }

    public void addCustomContextMenuItem(CustomContextMenuItem p_item)
    {
        m_contextMenuItems.add(p_item);
    }

    public void removeCustomContextMenuItem(String p_className)
    {
        m_contextMenuItems.removeIf(item -> item.getClass().getName().equals(p_className));
    }

    /**
     * The context menu items of the main IDE, which its sub-IDEs share.
     */
    public List<CustomContextMenuItem> getCustomContextMenuItems()
    {
        return getMainIDE().m_contextMenuItems;
    }

    public DebugController getDebugController()
    {
        return m_debugController;
    }

    public DictionaryTree getTree()
    {
        return m_tree;
    }

    /**
     * Tells the custom project actions, then the context menu items (PROJECT_CLOSED).
     */
    protected void closeProject()
    {
        for (CustomAction action : m_customActions)
        {
            if (action instanceof CustomProjectAction && m_formContext != null && m_formContext.getProject() != null)
            {
                ((CustomProjectAction)action).projectClosing(m_formContext.getProject().getFileName(), false);
            }
        }
        for (CustomContextMenuItem item : new ArrayList<CustomContextMenuItem>(getCustomContextMenuItems()))
        {
            item.notify(CustomContextMenuItem.EEvent.PROJECT_CLOSED, m_formContext);
        }
    }

    /**
     * Shows the project's entity tree, expanded, and refreshes the editors.
     */
    public void refreshEditors()
    {
        m_tree.setRoot(m_formContext == null ? null : m_formContext.getProject());
        for (int i = 0; i < m_tree.getRowCount(); i++)
        {
            m_tree.expandRow(i);
        }
        super.refreshEditors();
    }

    public FormContext getFormContext()
    {
        return m_formContext;
    }

    public ContextObject getContextObject()
    {
        return m_formContext;
    }

    public FormSession getFormSession()
    {
        return m_formSession;
    }

    /**
     * The directory of the project file.
     */
    public String getDirectoryName()
    {
        String fileName = m_formContext == null ? null : m_formContext.getProject().getFileName();
        return fileName == null ? null : new File(fileName).getAbsoluteFile().getParent();
    }

    /**
     * The open project's file name, or null.
     */
    public String getFileName()
    {
        return m_formContext == null ? null : m_formContext.getProject().getFileName();
    }

    /**
     * The IDE that opened this one as a sub-IDE, else this one.
     */
    public ProjectIDE getMainIDE()
    {
        return m_mainIDE == null ? this : m_mainIDE;
    }

    /**
     * Makes this IDE a sub-IDE of the main one, until it is closed.
     */
    public void setMainIDE(ProjectIDE p_mainIDE)
    {
        m_mainIDE = p_mainIDE;
        p_mainIDE.m_subIDEs.add(this);
    }

    public Iterator<ProjectIDE> getAllSubIDEs()
    {
        return new ArrayList<ProjectIDE>(m_subIDEs).iterator();
    }

    /**
     * The sub-IDE open on that context, or null.
     */
    public ProjectIDE getSubIDE(FormContext p_context)
    {
        for (ProjectIDE subIDE : m_subIDEs)
        {
            if (subIDE.getFormContext() == p_context)
            {
                return subIDE;
            }
        }
        return null;
    }

    public boolean isMainIDE()
    {
        return getMainIDE() == this;
    }

    /**
     * Compares the container with the one saved in the file (the compare editor is not part of this stand-in).
     */
    public void compareVCContainerWithFile(Project p_container, File p_file)
    {
    }

    public boolean isEnterpriseProject()
    {
        return false;
    }
}
