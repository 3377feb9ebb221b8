/*
 * Builds a Swing window that shows IDE projects as a tree, each with the components it imports and
 * the products it publishes as components, and lets the user jump from an import to the project
 * that provides it. Project files are found on disk or picked by the user, parsed with SAX by
 * ComponentExtractionHandler into ProjectRecord objects, and merged into the shared
 * ComponentInventoryRoot by extractComponentInformation, which also follows each import to the
 * file it names. Every bulk change goes through updateInventory, which runs the work, fires a
 * whole-tree structure change and re-expands the tree. A custom selection model keeps action
 * enablement and the back/forward navigation history in step with the tree selection. The window
 * is a single instance held in a static field until it is closed.
 */
package com.lorlalia.custom.ide.componentinventory;

import com.acquire.intelligentforms.entities.ComponentItemGroup;
import com.acquire.intelligentforms.entities.ComponentPhase;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.Product;
import com.acquire.intelligentforms.entities.ProductsRoot;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.component.util.ComponentUtility;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IHaveLibrariesLocation;
import com.acquire.intelligentforms.ide.IHaveProjectsLocation;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.componenteditor.dialogs.ComponentImportWizard;
import com.acquire.intelligentforms.ide.trees.ConnectItemImage;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.acquire.intelligentforms.ide.util.QFTestUtility;
import com.acquire.intelligentforms.ide.util.TreeUtility;
import com.acquire.intelligentforms.rules.CallComponentRule;
import com.acquire.util.ConvertUtility;
import com.acquire.util.FileUtility;
import com.acquire.util.GuiUtility;
import com.acquire.util.StringUtils;
import com.acquire.util.ui.GenericFileFilter;
import com.acquire.util.ui.swing.SwingUtility;
import com.acquire.util.ui.swing.navigation.ActionNavigationControl;
import com.acquire.util.ui.swing.navigation.INavigationActionListener;
import com.acquire.util.ui.swing.navigation.INavigationEvent;
import com.acquire.util.ui.swing.navigation.NavigationHistoryManager;
import com.acquire.util.ui.swing.navigation.TreePathNavigationEvent;
import com.acquire.util.ui.swing.tree.JTreeEx;
import com.acquire.util.xml.XmlUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ComponentInventory
  extends JFrame
{
    private static final long serialVersionUID = 1L;
    /**
     * The single open window. showDialog reuses it while it is non-null, and closeDialog sets it
     * back to null, so the next showDialog after a close builds a fresh window with a new, empty
     * inventory.
     */
    private static ComponentInventory m_window = null;

    private IntelligentFormsIDE m_ide;
    private String m_libraryLocation;
    private String m_projectsLocation;
    /**
     * Root of the inventory tree. Extraction, refresh and removal change this object directly and
     * then fire events on m_inventoryModel. CreateAction replaces both objects together, so events
     * must always go to the model that wraps the current root.
     */
    private ComponentInventoryRoot m_inventoryRoot;
    private ComponentInventoryModel m_inventoryModel;
    private JTreeEx m_inventoryTree;
    private CreateAction m_createAction;
    private LoadAction m_loadAction;
    private SaveAction m_saveAction;
    private SaveAsAction m_saveAsAction;
    private RefreshProjectAction m_refreshProjectAction;
    private RefreshAllAction m_refreshAllAction;
    private PopulateInventoryAction m_populateAction;
    private SelectProjectAction m_currentProjectAction;
    private SelectExportAction m_selectComponentAction;
    private OpenProjectAction m_openProjectAction;
    private OpenComponentAction m_openComponentAction;
    private AddProjectAction m_addProjectAction;
    private AddCurrentProjectAction m_addCurrentProjectAction;
    private RemoveProjectAction m_removeProjectAction;
    /**
     * Back and forward controls shared by the Navigation menu, every popup and the Ctrl+P/Ctrl+N
     * key bindings. m_navHistory is built with both of them.
     */
    private ActionNavigationControl m_backNav;
    private ActionNavigationControl m_forwardNav;
    private NavigationHistoryManager m_navHistory;
    // the project files whose imports are being read: a project imported again inside them is not read again
    private Set<File> m_extracting = new HashSet<File>();

    public ComponentInventory(
      IntelligentFormsIDE p_ide
      )
    {
        super("Component Inventory");
        setIconImage(ConnectItemImage.getIcon(ComponentImportWizard.class).getIcon().getImage());
        m_ide = p_ide;
        // The library location is derived from the IDE's configured libraries and projects
        // locations. Both locations are stored as normalised paths, and PopulateInventoryAction
        // compares directories found on disk against them with File.equals.
        m_libraryLocation = FileUtility.getNormalisedPath
          (ComponentUtility.getDefaultLibrariesLocation
           (p_ide.getFormContext(), ((IHaveLibrariesLocation)ConnectIDE.getIDEState()).getLibrariesLocation(),
            ((IHaveProjectsLocation)ConnectIDE.getIDEState()).getProjectLocation())
           );
        m_projectsLocation = FileUtility.getNormalisedPath
          (((IHaveProjectsLocation)ConnectIDE.getIDEState()).getProjectLocation()
           );

        // The actions are created before the tree and its selection model because every selection
        // change calls updateActions, which dereferences these fields.
        m_createAction = new CreateAction();
        m_loadAction = new LoadAction();
        m_saveAction = new SaveAction();
        m_saveAsAction = new SaveAsAction();
        m_refreshProjectAction = new RefreshProjectAction();
        m_refreshAllAction = new RefreshAllAction();
        m_populateAction = new PopulateInventoryAction();
        m_currentProjectAction = new SelectProjectAction();
        m_selectComponentAction = new SelectExportAction();
        m_openProjectAction = new OpenProjectAction();
        m_openComponentAction = new OpenComponentAction();
        m_addProjectAction = new AddProjectAction();
        m_addCurrentProjectAction = new AddCurrentProjectAction();
        m_removeProjectAction = new RemoveProjectAction();

        m_inventoryRoot = new ComponentInventoryRoot();
        m_inventoryModel = new ComponentInventoryModel(m_inventoryRoot);
        m_inventoryTree = new JTreeEx(m_inventoryModel);
        m_inventoryTree.setCellRenderer(new InventoryRenderer());
        // A toggle click count of 0 stops double clicks from expanding or collapsing nodes, so a
        // double click is left to doubleClickAction.
        m_inventoryTree.setToggleClickCount(0);
        // Every selection change, whether made by the user or by code that calls the tree's
        // setSelectionPaths, passes through this model and so refreshes the enabled actions and
        // the navigation history.
        m_inventoryTree.setSelectionModel
          (new DefaultTreeSelectionModel() {
              private static final long serialVersionUID = 1L;

              public void setSelectionPaths(TreePath[] p_paths)
              {
                  super.setSelectionPaths(p_paths);
                  // setSelectionPaths replaces the whole selection, so the given paths are the
                  // full selection. addSelectionPaths below has to pass the merged selection
                  // instead.
                  updateActions(p_paths);
              }

              public void addSelectionPaths(TreePath[] p_paths)
              {
                  super.addSelectionPaths(p_paths);
                  updateActions(getSelectionPaths());
              }

              public void clearSelection()
              {
                  super.clearSelection();
                  // Passing null leaves every selection-dependent action disabled.
                  updateActions(null);
              }
          });
        m_inventoryTree.addMouseListener
          (new MouseAdapter() {
              public void mouseClicked(
                MouseEvent p_e
                )
              {
                  // Popup triggers are checked on clicked, pressed and released events because
                  // which mouse event counts as the trigger differs between platforms.
                  if (p_e.isPopupTrigger()) { treePopup(p_e); }
                  else
                  {
                      // A double click that is not a popup trigger is handed to doubleClickAction,
                      // which acts only on import records.
                      if (p_e.getClickCount() == 2) { doubleClickAction(p_e); }
                  }
              }

              public void mousePressed(
                MouseEvent p_e
                )
              {
                  if (p_e.isPopupTrigger()) { treePopup(p_e); }
              }

              public void mouseReleased(
                MouseEvent p_e
                )
              {
                  if (p_e.isPopupTrigger()) { treePopup(p_e); }
              }
          });
        JScrollPane treeScr = new JScrollPane(m_inventoryTree);

        m_backNav = new ActionNavigationControl(true, "Back");
        m_forwardNav = new ActionNavigationControl(false, "Forward");
        m_navHistory = new NavigationHistoryManager(50, m_backNav, m_forwardNav);
        m_navHistory.setNavigationListener
          (new INavigationActionListener() {
              public ENavigationActionResult navigationActionPerformed(
                INavigationEvent p_event,
                boolean p_isBack
                )
              {
                  // Only tree-path events are replayed, by re-selecting their path. Any other kind
                  // of event is reported as DONE and has no effect.
                  if (p_event instanceof TreePathNavigationEvent)
                    { return ((TreePathNavigationEvent)p_event).select(); }
                  return ENavigationActionResult.DONE;
              }

              public void navigationEventAdded(
                INavigationEvent p_newEvent
                )
              {
              }
          });
        // These bindings go into the tree's focused input map, so Ctrl+N (forward) and Ctrl+P
        // (back) work only while the tree has keyboard focus.
        m_inventoryTree.getInputMap().put
          (KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK), "NextNavHistory");
        m_inventoryTree.getActionMap().put("NextNavHistory", m_forwardNav);
        m_inventoryTree.getInputMap().put
          (KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK), "BackNavHistory");
        m_inventoryTree.getActionMap().put("BackNavHistory", m_backNav);

        JMenu fileMenu = new JMenu("File");
        fileMenu.add(m_createAction);
        fileMenu.addSeparator();
        fileMenu.add(m_loadAction);
        fileMenu.add(m_saveAction);
        fileMenu.add(m_saveAsAction);
        JMenu inventoryMenu = new JMenu("Inventory");
        inventoryMenu.add(m_addProjectAction);
        inventoryMenu.add(m_addCurrentProjectAction);
        inventoryMenu.add(m_removeProjectAction);
        inventoryMenu.addSeparator();
        inventoryMenu.add(m_refreshProjectAction);
        inventoryMenu.add(m_refreshAllAction);
        inventoryMenu.addSeparator();
        inventoryMenu.add(m_populateAction);
        JMenu navigationMenu = new JMenu("Navigation");
        navigationMenu.add(m_currentProjectAction);
        navigationMenu.add(m_backNav);
        navigationMenu.add(m_forwardNav);
        navigationMenu.addSeparator();
        navigationMenu.add(m_selectComponentAction);
        navigationMenu.addSeparator();
        navigationMenu.add(m_openProjectAction);
        navigationMenu.add(m_openComponentAction);

        JMenuBar menuBar = new JMenuBar();
        QFTestUtility.setQFTestName(menuBar, getName() + ".menubar");
        menuBar.add(fileMenu);
        menuBar.add(inventoryMenu);
        menuBar.add(navigationMenu);
        setJMenuBar(menuBar);

        setLayout(new BorderLayout());
        add(treeScr, BorderLayout.CENTER);

        // The frame itself does nothing on close; windowClosing routes through closeDialog, which
        // hides and disposes it and clears m_window. With the default hide-on-close, m_window
        // would stay set and showDialog would only call toFront on a hidden frame.
        addWindowListener(new WindowAdapter() {
              public void windowClosing(
                WindowEvent p_e
                )
              {
                  closeDialog();
              }
          });
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        setSize(600, 400);
    }

    public static void showDialog(
      IntelligentFormsIDE p_ide
      )
    {
        // The first call builds and centres the window. Later calls only raise it, and p_ide is
        // ignored while a window is open.
        if (m_window == null)
        {
            m_window = new ComponentInventory(p_ide);
            m_window.initAndShowDialog();
        }
        else
        {
            m_window.toFront();
        }
    }

    private void initAndShowDialog()
    {
        // The window is centred over the IDE before it becomes visible.
        GuiUtility.showInTheMiddle(this, m_ide);
        setVisible(true);
    }

    private void closeDialog()
    {
        setVisible(false);
        dispose();
        m_window = null;
    }

    private void refreshTree()
    {
        // Fires a structure change rooted at the inventory root, which makes the tree reload every
        // node. This is needed because extraction changes records in place without firing any
        // finer-grained event.
        m_inventoryModel.fireTreeStructureChanged(new TreeModelEvent(this, new Object[] {m_inventoryRoot}));
    }

    private void updateInventory(
      Runnable p_runnable
      )
    {
        // Runs p_runnable synchronously with a wait cursor, then reloads and fully expands the
        // tree. The finally block restores the previous cursor even when the work throws, although
        // the reload and expansion are then skipped.
        Cursor cursor = getCursor();
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            p_runnable.run();
            refreshTree();
            // Expansion is redone after every update because the structure change collapses the
            // reloaded tree.
            m_inventoryTree.expandTree(new TreePath(m_inventoryRoot), true, true);
        }
        finally { setCursor(cursor); }
    }

    /**
     * Starts from the default label for the node and then overrides the text and icon by node
     * type. A node of any other type keeps the default text and icon.
     */
    private class InventoryRenderer
      extends DefaultTreeCellRenderer
    {
        private static final long serialVersionUID = 1L;

        public Component getTreeCellRendererComponent(
          JTree p_tree,
          Object p_value,
          boolean p_sel,
          boolean p_expanded,
          boolean p_leaf,
          int p_row,
          boolean p_hasFocus
          )
        {
            JLabel comp = (JLabel)super.getTreeCellRendererComponent
              (p_tree, p_value, p_sel, p_expanded, p_leaf, p_row, p_hasFocus);
            if (p_value instanceof ComponentInventoryRoot)
            {
                comp.setText("Inventory");
                comp.setIcon(ConnectItemImage.getIcon(ProductsRoot.class).getIcon());
            }
            else if (p_value instanceof ProjectRecord)
            {
                ProjectRecord record = (ProjectRecord)p_value;
                comp.setText(record.getProjectName());
                if (record.isComponentProject())
                  { comp.setIcon(ConnectItemImage.getIcon(ComponentImportWizard.class).getIcon()); }
                else
                  { comp.setIcon(ConnectItemImage.getIcon(Project.class).getIcon()); }
            }
            else if (p_value instanceof ComponentImportRecord)
            {
                ComponentImportRecord record = (ComponentImportRecord)p_value;
                // The import label is HTML so the dialog file name can be italic. For example,
                // component name Address with dialog file name addr.ifp shows Address followed by
                // an italic addr.ifp.
                StringBuilder text = new StringBuilder();
                text.append("<html><body>");
                text.append(record.getComponentName());
                text.append(" <i>");
                text.append(record.getDialogFileName());
                text.append("</i></body></html>");
                comp.setText(text.toString());
                // The icon follows the import's class, which ComponentExtractionHandler sets to
                // ComponentPhase, ComponentItemGroup or CallComponentRule.
                comp.setIcon(ConnectItemImage.getIcon(record.getImportClass()).getIcon());
            }
            else if (p_value instanceof ComponentExportRecord)
            {
                ComponentExportRecord record = (ComponentExportRecord)p_value;
                comp.setText(record.getComponentName());
                comp.setIcon(ConnectItemImage.getIcon(Product.class).getIcon());
            }
            return comp;
        }
    }

    private void updateActions(
      TreePath[] p_paths
      )
    {
        // All five selection-dependent actions are disabled first, so an empty or null selection
        // leaves them off. The create, add, refresh-all and populate actions are never disabled
        // here.
        m_openProjectAction.setEnabled(false);
        m_removeProjectAction.setEnabled(false);
        m_refreshProjectAction.setEnabled(false);
        m_openComponentAction.setEnabled(false);
        m_selectComponentAction.setEnabled(false);
        if ((p_paths != null) && (p_paths.length != 0))
        {
            if (p_paths.length == 1)
            {
                Object comp = p_paths[0].getLastPathComponent();
                boolean projectSelected = (comp instanceof ProjectRecord);
                m_openProjectAction.setEnabled(projectSelected);
                m_removeProjectAction.setEnabled(projectSelected);
                m_refreshProjectAction.setEnabled(projectSelected);
                boolean importSelected = (comp instanceof ComponentImportRecord);
                m_selectComponentAction.setEnabled(importSelected);
                boolean exportSelected = (comp instanceof ComponentExportRecord);
                m_openComponentAction.setEnabled(exportSelected);
                // Only single selections are recorded as navigation history; multi-selections are
                // not.
                m_navHistory.recordNewHistoryEvent
                  (new TreePathNavigationEvent(m_inventoryTree, p_paths[0]));
            }
            else
            {
                // With several nodes selected, remove and refresh are enabled only if every
                // selected node is a ProjectRecord. Their actionPerformed methods cast each
                // selected node to ProjectRecord and rely on this check.
                boolean allProjects = true;
                for (TreePath path : p_paths)
                {
                    Object comp = path.getLastPathComponent();
                    if (!(comp instanceof ProjectRecord)) { allProjects = false; }
                }
                m_removeProjectAction.setEnabled(allProjects);
                m_refreshProjectAction.setEnabled(allProjects);
            }
        }
    }

    private void treePopup(
      MouseEvent p_event
      )
    {
        // A right click on a row that is not selected replaces the selection with that row. A
        // right click on an already selected row keeps a multi-selection, and a click on empty
        // space keeps the existing selection.
        TreePath mousePath =
          m_inventoryTree.getPathForLocation(p_event.getX(), p_event.getY());
        if (mousePath != null)
        {
            TreePath[] selectedPaths = m_inventoryTree.getSelectionPaths();
            boolean mouseOnSelected = false;
            if (selectedPaths != null)
            {
                for (int i = 0; i < selectedPaths.length; i++)
                {
                    if (selectedPaths[i].equals(mousePath)) { mouseOnSelected = true; }
                }
            }
            if (!mouseOnSelected) { m_inventoryTree.setSelectionPath(mousePath); }
        }
        TreePath[] paths = m_inventoryTree.getSelectionPaths();
        if (paths != null)
        {
            JPopupMenu popup = new JPopupMenu();
            // With one node selected, the menu is chosen by node type. The root gets the
            // whole-inventory actions, a project gets open, refresh and remove, an import gets
            // select, and an export gets open component.
            if (paths.length == 1)
            {
                Object selectedNode = paths[0].getLastPathComponent();
                if (selectedNode instanceof ComponentInventoryRoot)
                {
                    popup.add(m_addProjectAction);
                    popup.addSeparator();
                    popup.add(m_refreshAllAction);
                    popup.addSeparator();
                    popup.add(m_currentProjectAction);
                    addNavActions(popup);
                }
                else if (selectedNode instanceof ProjectRecord)
                {
                    popup.add(m_openProjectAction);
                    popup.add(m_refreshProjectAction);
                    addNavActions(popup);
                    popup.add(m_removeProjectAction);
                }
                else if (selectedNode instanceof ComponentImportRecord)
                {
                    popup.add(m_selectComponentAction);
                    addNavActions(popup);
                }
                else if (selectedNode instanceof ComponentExportRecord)
                {
                    popup.add(m_openComponentAction);
                    addNavActions(popup);
                }
            }
            else
            {
                // With several nodes selected, refresh and remove are added only when enabled,
                // which means only when every selected node is a project. The navigation actions
                // are always added.
                addEnabledAction(popup, m_refreshProjectAction);
                addNavActions(popup);
                addEnabledAction(popup, m_removeProjectAction);
            }
            // A single selection of any other node type adds nothing, so no popup appears.
            // Separators are added unconditionally above, so the popup is tidied before it is
            // shown.
            if (popup.getComponentCount() != 0)
            {
                SwingUtility.removeUnecessarySeperators(popup, true);
                popup.show(p_event.getComponent(), p_event.getX(), p_event.getY());
            }
        }
    }

    private void addEnabledAction(
      JPopupMenu p_popup,
      Action p_action
      )
    {
        if (p_action.isEnabled()) { p_popup.add(p_action); }
    }

    private void addNavActions(
      JPopupMenu p_popup
      )
    {
        p_popup.addSeparator();
        p_popup.add(m_backNav);
        p_popup.add(m_forwardNav);
        p_popup.addSeparator();
    }

    private void doubleClickAction(
      MouseEvent p_e
      )
    {
        // Uses the row under the mouse rather than the current selection, and acts only when that
        // row is an import record.
        TreePath path =
          m_inventoryTree.getPathForLocation(p_e.getX(), p_e.getY());
        if (path != null)
        {
            Object comp = path.getLastPathComponent();
            if (comp instanceof ComponentImportRecord)
              { selectComponent(path); }
        }
    }

    private int openProject(
      String p_projectFileName
      )
    {
        // Returns the IDE's result code unchanged. openComponent treats a result of 1 as the
        // project having been opened.
        return m_ide.openProjectAndRefresh(p_projectFileName);
    }

    private void openProject(
      TreePath p_path
      )
    {
        ProjectRecord record = (ProjectRecord)p_path.getLastPathComponent();
        openProject(record.getProjectFile().getAbsolutePath());
    }

    private void openComponent(
      TreePath p_path
      )
    {
    	 // The export's parent path must end in its ProjectRecord, as the paths built in
    	 // selectComponent do. If that project is not the file open in the IDE, it is opened
    	 // first, and any result other than 1 stops here. The product is then looked up by the
    	 // component name in the IDE's form context and shown under its parent, and nothing
    	 // happens if no product with that name is found.
    	 ProjectRecord project = (ProjectRecord)p_path.getParentPath().getLastPathComponent();
         ComponentExportRecord component = (ComponentExportRecord)p_path.getLastPathComponent();
         if (!project.getProjectFile().getAbsoluteFile().
             equals(FileUtility.newFile(m_ide.getFileName())))
         {
             int result = openProject(project.getProjectFile().getAbsolutePath());
             if (result != 1) { return; }
         }
         GenericLeafNode node = (GenericLeafNode)m_ide.getFormContext().getEntity
           (component.getComponentName(), Product.class);
         if (node != null) { GenericTree.showEntity(m_ide, node.getParent(), node); }
    	
    }

    /**
     * Follows an import to the project whose file the import record names. If that project is not
     * in the inventory, the selection is cleared. Otherwise its export with the same component
     * name is selected, or the project itself if no such export exists. For example, an import of
     * Address from lib.ifp selects root, lib, Address when lib exports Address, and root, lib when
     * it does not.
     */
    private void selectComponent(
      TreePath p_importPath
      )
    {
        ComponentImportRecord importRecord =
          (ComponentImportRecord)p_importPath.getLastPathComponent();
        ProjectRecord projectRecord =
          m_inventoryRoot.getProjectRecord(importRecord.getFile());
        if (projectRecord == null) { m_inventoryTree.clearSelection(); }
        else
        {
            ComponentExportRecord component =
              projectRecord.getExportRecord(importRecord.getComponentName());
            TreePath path;
            if (component == null) { path = new TreePath(new Object[] {m_inventoryRoot, projectRecord}); }
            else { path = new TreePath(new Object[] {m_inventoryRoot, projectRecord, component}); }
            m_inventoryTree.setSelectionPath(path);
            m_inventoryTree.scrollPathToVisible(path);
        }
    }

    private class CreateAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public CreateAction()
          { super("Create Inventory..."); }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            // Replaces the root and the model with empty ones, discarding every project. Later
            // events and lookups use the new pair because both fields are reassigned.
            m_inventoryRoot = new ComponentInventoryRoot();
            m_inventoryModel = new ComponentInventoryModel(m_inventoryRoot);
            m_inventoryTree.setModel(m_inventoryModel);
        }
    }

    private class LoadAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public LoadAction()
          { super("Load Inventory..."); }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
        }
    }

    private class SaveAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public SaveAction()
          { super("Save Inventory..."); }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
        }
    }

    private class SaveAsAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public SaveAsAction()
          { super("Save Inventory As..."); }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
        }
    }

    private class RefreshProjectAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public RefreshProjectAction()
        {
            super("Refresh Project");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            // The selection is captured before updateInventory because the structure change it
            // fires can drop the tree's selection. The cast to ProjectRecord relies on
            // updateActions enabling this action only for project-only selections.
            final TreePath[] paths = m_inventoryTree.getSelectionPaths();
            if (paths != null)
            {
                updateInventory(new Runnable() {
                    public void run()
                    {
                        // The project files are collected before any extraction runs, so the loop
                        // over the captured paths finishes before the root is changed.
                        List<File> projectFiles = new ArrayList<File>();
                        for (TreePath path : paths)
                        {
                            ProjectRecord project = (ProjectRecord)path.getLastPathComponent();
                            projectFiles.add(project.getProjectFile());
                        }
                        for (File file : projectFiles)
                        {
                            extractComponentInformation(m_inventoryRoot, file, false);
                        }
                    }
                });
                // Re-selects the refreshed projects, which also updates the actions and the
                // navigation history.
                m_inventoryTree.setSelectionPaths(paths);
            }
        }
    }

    private class RefreshAllAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public RefreshAllAction()
        {
            super("Refresh All");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            updateInventory(new Runnable() {
                public void run()
                {
                    // The files are copied out first because extraction adds and updates projects
                    // in the same root that getProjectRecords reads, and this avoids changing it
                    // during the iteration.
                    List<File> projectFiles = new ArrayList<File>();
                    for (ProjectRecord project : m_inventoryRoot.getProjectRecords())
                    {
                        projectFiles.add(project.getProjectFile());
                    }
                    for (File file : projectFiles)
                    {
                        extractComponentInformation(m_inventoryRoot, file, false);
                    }
                }
            });
            // Afterwards the project open in the IDE is selected. The event argument is null,
            // which is fine because SelectProjectAction does not read it.
            m_currentProjectAction.actionPerformed(null);
        }
    }

    private class PopulateInventoryAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public PopulateInventoryAction()
        {
            super("Populate inventory");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            updateInventory(new Runnable() {
                public void run()
                {
                    List<File> projectFiles = new ArrayList<File>();
                    if (!StringUtils.isEmpty(m_projectsLocation))
                    {
                        // Both locations are searched with a maximum depth of 2, which reaches the
                        // top directory plus three levels of subdirectories. Each search excludes
                        // the other location, so when one lies inside the other, its files are not
                        // found twice through that route.
                        discoverProjectFiles(projectFiles, FileUtility.newFile(m_projectsLocation), 2, 0,
                                   new FileFilter() { public boolean accept(File p_pathname)
                                     { return p_pathname.equals(FileUtility.newFile(m_libraryLocation)); } });
                    }
                    if (!StringUtils.isEmpty(m_libraryLocation))
                    {
                        discoverProjectFiles(projectFiles, FileUtility.newFile(m_libraryLocation), 2, 0,
                                   new FileFilter() { public boolean accept(File p_pathname)
                                     { return p_pathname.equals(FileUtility.newFile(m_projectsLocation)); } });
                    }
                    for (File file : projectFiles)
                    {
                        extractComponentInformation(m_inventoryRoot, file, false);
                    }
                }
            });
            m_currentProjectAction.actionPerformed(null);
        }
    }

    private class SelectProjectAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public SelectProjectAction()
        {
            super("Select Current Project");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            // Selects the project whose file matches the file currently open in the IDE, or clears
            // the selection if that project is not in the inventory.
            ProjectRecord record = m_inventoryRoot.getProjectRecord
              (FileUtility.newFile(m_ide.getFileName()));
            if (record == null) { m_inventoryTree.clearSelection(); }
            else
            {
                TreePath path = new TreePath(new Object[] {m_inventoryRoot , record});
                m_inventoryTree.setSelectionPath(path);
                m_inventoryTree.scrollPathToVisible(path);
            }
        }
    }

    private class SelectExportAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public SelectExportAction()
        {
            super("Select Component");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            // Relies on updateActions enabling this action only when exactly one import record is
            // selected.
            selectComponent(m_inventoryTree.getSelectionPath());
        }
    }

    private class OpenProjectAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public OpenProjectAction()
        {
            super("Open Project");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            // Enabled only for a single selected project, so the cast in openProject holds.
            openProject(m_inventoryTree.getSelectionPath());
        }
    }

    private class OpenComponentAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public OpenComponentAction()
        {
            super("Open component");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            // Enabled only for a single selected export, whose parent path ends in its project.
            openComponent(m_inventoryTree.getSelectionPath());
        }
    }

    private class AddProjectAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public AddProjectAction()
        {
            super("Add Projects");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new GenericFileFilter(".ifp", "Project Files"));
            chooser.setDialogTitle("Choose projects to add");
            chooser.setMultiSelectionEnabled(true);
            chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            // Files and directories can both be chosen. The .ifp filter only limits what the
            // chooser shows, and a chosen file that fails to parse is simply skipped by
            // extraction.
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            int result = chooser.showDialog(ComponentInventory.this, "Add Project(s)");
            if (result == JFileChooser.APPROVE_OPTION)
            {
                final File[] files = chooser.getSelectedFiles();
                // Declared outside the runnable so that, once updateInventory returns, the same
                // list can be used to select the projects that were added.
                final List<File> projectFiles = new ArrayList<File>();
                updateInventory(new Runnable() {
                    public void run()
                    {
                        for (File file : files)
                        {
                            if (file.isDirectory())
                            {
                                // Chosen directories are searched with a maximum depth of 1, which
                                // reaches the directory itself and two levels of subdirectories.
                                discoverProjectFiles(projectFiles, file, 1, 0, null);
                            }
                            else { projectFiles.add(file); }
                        }
                        for (File file : projectFiles)
                        {
                            extractComponentInformation(m_inventoryRoot, file, false);
                        }
                    }
                });
                if (projectFiles.size() > 0)
                {
                    List<TreePath> projectPaths = new ArrayList<TreePath>();
                    for (File file : projectFiles)
                    {
                        // Only files that ended up as inventory records are selected. Unreadable
                        // files, and projects that were not added because they are not component
                        // projects and report no records, give no path.
                        ProjectRecord project = m_inventoryRoot.getProjectRecord(file);
                        if (project != null)
                          { projectPaths.add(new TreePath(new Object[] {m_inventoryRoot, project})); }
                    }
                    // The paths are sorted into tree order so that the first path, which is
                    // scrolled into view, is the topmost added project.
                    TreePath[] paths =
                      TreeUtility.sortTreePaths
                        (m_inventoryTree, projectPaths.toArray(new TreePath[0]));
                    m_inventoryTree.setSelectionPaths(paths);
                    if (paths.length > 0) { m_inventoryTree.scrollPathToVisible(paths[0]); }
                }
            }
        }
    }

    private class AddCurrentProjectAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public AddCurrentProjectAction()
        {
            super("Add Current Project");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            // Adds the file open in the IDE through the same path as Add Projects, including
            // selecting it afterwards.
            addProjects(new File[] { FileUtility.newFile(m_ide.getFileName()) });
        }
    }

    private class RemoveProjectAction
      extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public RemoveProjectAction()
        {
            super("Remove Project");
        }

        public void actionPerformed(
          ActionEvent p_e
          )
        {
            TreePath[] paths = m_inventoryTree.getSelectionPaths();
            if (paths != null)
            {
                // Sorting the paths into tree order gives ascending child indices, which the
                // removal event expects.
                paths = TreeUtility.sortTreePaths(m_inventoryTree, paths);
                Object[] children = new Object[paths.length];
                int[] indices = new int[paths.length];
                int index = 0;
                for (TreePath path : paths)
                {
                    ProjectRecord project = (ProjectRecord)path.getLastPathComponent();
                    children[index] = project;
                    // Indices are read before anything is removed, because each removal would
                    // shift the positions of the later projects.
                    indices[index] = m_inventoryRoot.getIndexOfRecord(project);
                    index++;
                }
                for (Object project : children)
                {
                    m_inventoryRoot.removeProject((ProjectRecord)project);
                }
                // One removal event reports every removed project at its original index under the
                // root.
                m_inventoryModel.fireTreeNodesRemoved
                  (new TreeModelEvent
                   (ComponentInventory.this, new Object[] {m_inventoryRoot}, indices, children));
            }
        }
    }

//*****************************************************************************
// ** Update Inventory Section *****************************************************
//*****************************************************************************

  private static final FileFilter s_PROJECT_FILES_FILTER =
    new FileFilter() {
      // Accepts directories, so the search can descend, and files whose names end in .ifp. The
      // suffix match is case-sensitive.
      public boolean accept(
        File p_pathname
        )
      {
          return p_pathname.isDirectory() ||
            p_pathname.getName().endsWith(".ifp");
      }
  };

  /**
   * Parses one project file and merges it into p_inventory, then does the same for each file named
   * by the project's imports. Every caller in this window passes false for p_addEmptyProjects.
   */
  public void extractComponentInformation(
    ComponentInventoryRoot p_inventory,
    File p_projectFile,
    boolean p_addEmptyProjects
    )
  {
      ProjectRecord projectRecord =
        extractComponentInformationForProject(p_projectFile);
      // A file that fails to parse gives null and is skipped. The m_extracting check stops cycles:
      // if A imports B and B imports A, the second visit to A is parsed but goes no further. The
      // check runs only after parsing, so such a file is still read again.
      if (projectRecord != null && m_extracting.add(projectRecord.getProjectFile()))
      {
          // A project is added or updated only if it is a component project, reports a non-zero
          // record count, or empty projects were asked for. Its imports are followed either way.
          if (projectRecord.isComponentProject() ||
              (projectRecord.getRecordCount() != 0) ||
              p_addEmptyProjects)
          {
              p_inventory.addOrUpdateProject(projectRecord);
          }
          for (ComponentImportRecord importRecord : projectRecord.getImportRecords())
            { extractComponentInformation(p_inventory, importRecord.getFile(), p_addEmptyProjects); }
          // The file is released once its imports are done, so a project reached through two
          // separate chains is processed again. For example, if A imports B and C and both import
          // D, D is extracted twice.
          m_extracting.remove(projectRecord.getProjectFile());
      }
  }

  /**
   * Builds a fresh ProjectRecord for the file and fills it by SAX parsing. Any parser
   * configuration, SAX or I/O failure returns null, so unreadable or non-XML files are dropped
   * silently. The project file is set before parsing because createImportRecord passes this record
   * along when it resolves dialog file names.
   */
  public ProjectRecord extractComponentInformationForProject(
    File p_projectFile
    )
  {
      try
      {
          ProjectRecord projectRecord = new ProjectRecord();
          projectRecord.setProjectFile(p_projectFile);
          projectRecord.convertToRelativeDialogFileName
            (m_libraryLocation, m_projectsLocation);
          SAXParser parser = XmlUtility.getSAXParser(true);
          parser.parse(p_projectFile, new ComponentExtractionHandler(projectRecord));
          return projectRecord;
      }
      catch (ParserConfigurationException e) { return null; }
      catch (SAXException e) { return null; }
      catch (IOException e) { return null; }
  }

  /**
   * Turns start tags into the record's name, component flag, import records and export records.
   * Only the qualified element name is inspected; end tags and text are ignored.
   */
  private class ComponentExtractionHandler
    extends DefaultHandler
  {
      private ProjectRecord m_projectRecord;

      public ComponentExtractionHandler(
        ProjectRecord p_projectRecord
        )
      {
          m_projectRecord = p_projectRecord;
      }

      public void startElement(
        String p_uri,
        String p_localName,
        String p_qName,
        Attributes p_attributes
        )
        throws SAXException
      {
          String elementName = p_qName;
          if ("Phase".equals(elementName))
          {
              // A Phase counts as an import only when its ComponentPhase attribute converts to
              // true, with false passed as the fallback.
              if (ConvertUtility.convertToBoolean
                  (p_attributes.getValue("ComponentPhase"),
                   false))
                { createImportRecord(ComponentPhase.class, "Name", p_attributes); }
          }
          else if ("ComponentItemGroup".equals(elementName))
          {
              // Every ComponentItemGroup element is recorded as an import, named by its GroupName
              // attribute.
              createImportRecord
                (ComponentItemGroup.class, "GroupName", p_attributes);
          }
          else if ("Rule".equals(elementName))
          {
              String ruleClass = p_attributes.getValue("RuleClassName");
              // A Rule counts as an import only when its RuleClassName equals the fully qualified
              // class name of CallComponentRule.
              if (CallComponentRule.class.getName().equals(ruleClass))
              {
                  createImportRecord
                    (CallComponentRule.class, "Name", p_attributes);
              }
          }
          else if ("Project".equals(elementName))
          {
              // The Project element supplies the display name, and its ProjectType attribute,
              // converted to a boolean with false as the fallback, decides whether this is a
              // component project.
              m_projectRecord.setProjectName(p_attributes.getValue("Name"));
              m_projectRecord.setComponentProject
                (ConvertUtility.convertToBoolean
                 (p_attributes.getValue("ProjectType"),
                  false));
          }
          else if ("Product".equals(elementName) &&
                   ConvertUtility.convertToBoolean
                   (p_attributes.getValue("PublishAsComponent"),
                    false))
          {
              // A Product is recorded as an export only when PublishAsComponent converts to true.
              // The export's component name is the product's Name, which openComponent and
              // selectComponent later match against.
              ComponentExportRecord record = new ComponentExportRecord();
              record.setComponentName(p_attributes.getValue("Name"));
              m_projectRecord.addExportRecord(record);
          }
      }

      private void createImportRecord(
        Class<?> p_class,
        String p_nameAttribute,
        Attributes p_attributes
        )
      {
          ComponentImportRecord record = new ComponentImportRecord();
          // p_nameAttribute names the attribute that holds the display name, which differs by
          // element type, while Source, SelectComponent and DynamicComponent are read the same way
          // for all three kinds of import.
          record.setDisplayName(p_attributes.getValue(p_nameAttribute));
          record.setImportClass(p_class);
          record.setComponentName(p_attributes.getValue("Source"));
          record.setDialogFileName(p_attributes.getValue("SelectComponent"));
          record.setDynamic
            (ConvertUtility.convertToBoolean
             (p_attributes.getValue("DynamicComponent"),
              false));
          // The dialog file name is resolved against the library location and the owning project
          // only after every field is set. The resulting file is what extractComponentInformation
          // follows and what selectComponent uses to find the providing project.
          record.convertDialogFileNameToAbsoluteFile(m_libraryLocation, m_projectRecord);
          m_projectRecord.addImportRecord(record);
      }
  }

  /**
   * Adds the given files, searching any directories to a maximum depth of 1, then selects the
   * resulting project nodes in tree order and scrolls to the first one.
   */
  private void addProjects(
    final File[] p_files
    )
  {
      final List<File> projectFiles = new ArrayList<File>();
      updateInventory(new Runnable() {
          public void run()
          {
              for (File file : p_files)
              {
                  if (file.isDirectory())
                  {
                      discoverProjectFiles(projectFiles, file, 1, 0, null);
                  }
                  else { projectFiles.add(file); }
              }
              for (File file : projectFiles)
              {
                  extractComponentInformation(m_inventoryRoot, file, false);
              }
          }
      });
      if (projectFiles.size() > 0)
      {
          List<TreePath> projectPaths = new ArrayList<TreePath>();
          for (File file : projectFiles)
          {
              ProjectRecord project = m_inventoryRoot.getProjectRecord(file);
              if (project != null)
                { projectPaths.add(new TreePath(new Object[] {m_inventoryRoot, project})); }
          }
          TreePath[] paths =
            TreeUtility.sortTreePaths(m_inventoryTree, projectPaths.toArray(new TreePath[0]));
          m_inventoryTree.setSelectionPaths(paths);
          if (paths.length > 0) { m_inventoryTree.scrollPathToVisible(paths[0]); }
      }
  }

  /**
   * Recursively collects every file the project filter accepts, skipping anything p_excludeFilter
   * accepts, whether it is a file or a directory. A directory is descended into only while p_depth
   * is at most p_maxDepth. With a maximum of 1 starting from 0, the top directory and its
   * subdirectories are descended into, and files two levels down are collected.
   */
  private void discoverProjectFiles(
    List<File> p_projects,
    File p_directory,
    int p_maxDepth,
    int p_depth,
    FileFilter p_excludeFilter
    )
  {
      File[] files = p_directory.listFiles(s_PROJECT_FILES_FILTER);
      // listFiles gives null when the path is not a readable directory, and that branch is then
      // silently skipped.
      if (files == null) { return; }
      for (File file : files)
      {
          if ((p_excludeFilter == null) || !p_excludeFilter.accept(file))
          {
              if (file.isDirectory() && (p_depth <= p_maxDepth))
                { discoverProjectFiles(p_projects, file, p_maxDepth, p_depth + 1, p_excludeFilter); }
              else if (file.isFile()) { p_projects.add(file); }
          }
      }
  }
}
