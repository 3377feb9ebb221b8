// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE tree of entities with a context menu.
package com.acquire.intelligentforms.ide.trees;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.ide.EditorsIDE;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomContextMenuItem;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import com.acquire.intelligentforms.ide.util.IDEUtility;
import com.acquire.util.ui.swing.tree.JTreeEx;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The model's nodes are the entities themselves, a node's children its children list. Its context menu
 * (constructPopup) holds the IDE's context menu items that can handle the selected node.
 */
public class GenericTree extends JTreeEx implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private final JFrame m_parentFrame;
    protected JPopupMenu m_popup;
    protected JMenuItem[] m_popupMenuItems;
    protected final GenericTree m_finder = this;

    public GenericTree(JFrame p_parentFrame)
    {
        m_parentFrame = p_parentFrame;
        setRoot(null);
    }

    public JFrame getParentFrame()
    {
        return m_parentFrame;
    }

    public JTreeEx getTree()
    {
        return this;
    }

    public GenericNode getRoot()
    {
        return (GenericNode)getModel().getRoot();
    }

    /**
     * Shows the tree of that root node.
     */
    public void setRoot(GenericNode p_root)
    {
        setModel(new TreeModel()
        {
            public Object getRoot()
            {
                return p_root;
            }

            public Object getChild(Object p_parent, int p_index)
            {
                return ((GenericEntity)p_parent).getChildrenList().get(p_index);
            }

            public int getChildCount(Object p_parent)
            {
                return ((GenericEntity)p_parent).getChildrenList().size();
            }

            public boolean isLeaf(Object p_node)
            {
                return getChildCount(p_node) == 0;
            }

            public int getIndexOfChild(Object p_parent, Object p_child)
            {
                return ((GenericEntity)p_parent).getChildrenList().indexOf(p_child);
            }

            public void valueForPathChanged(TreePath p_path, Object p_value)
            {
            }

            public void addTreeModelListener(TreeModelListener p_listener)
            {
            }

            public void removeTreeModelListener(TreeModelListener p_listener)
            {
            }
        });
    }

    public TreePath[] getSelectedViewPaths()
    {
        TreePath[] paths = getSelectionPaths();
        return paths == null ? new TreePath[0] : paths;
    }

    /**
     * The entity's display string; a data item's session value after it where the IDE shows data values.
     */
    public String convertValueToText(Object p_value, boolean p_selected, boolean p_expanded, boolean p_leaf, int p_row, boolean p_focus)
    {
        if (!(p_value instanceof GenericEntity))
        {
            return String.valueOf(p_value);
        }
        GenericEntity entity = (GenericEntity)p_value;
        String text = entity.getDisplayString() == null ? entity.getClass().getSimpleName() : entity.getDisplayString();
        if (entity instanceof Property && m_parentFrame instanceof ProjectIDE && ((ProjectIDE)m_parentFrame).getDebugController().isShowingDataValues())
        {
            FormSession session = ((ProjectIDE)m_parentFrame).getFormSession();
            text += " = " + session.getSessionDictionary().getPropertyValue(FormContext.pathOf(entity));
        }
        return text;
    }

    /**
     * The context menu: the IDE's custom context menu items that can handle the selected node.
     */
    protected JPopupMenu constructPopup()
    {
        JPopupMenu popup = new JPopupMenu();
        TreePath path = getSelectionPath();
        if (path != null && m_parentFrame instanceof ProjectIDE)
        {
            for (CustomContextMenuItem item : getHandlingItems(path))
            {
                JMenuItem menuItem = new JMenuItem(item.getLabel());
                menuItem.addActionListener(p_event -> handle(item, path));
                popup.add(menuItem);
            }
        }
        return popup;
    }

    /**
     * The IDE's context menu items whose canHandle is true for the path's node.
     */
    public List<CustomContextMenuItem> getHandlingItems(TreePath p_path)
    {
        List<CustomContextMenuItem> items = new ArrayList<CustomContextMenuItem>();
        for (CustomContextMenuItem item : ((ProjectIDE)m_parentFrame).getCustomContextMenuItems())
        {
            if (item.canHandle(this, node(p_path, 1), node(p_path, 2)))
            {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Chooses the item for the path's node, as its menu entry does, and selects the path it gives where that is another.
     */
    public TreePath handle(CustomContextMenuItem p_item, TreePath p_path)
    {
        TreePath path = p_item.handle(this, node(p_path, 1), node(p_path, 2), p_path);
        if (path != null && !path.equals(p_path))
        {
            setSelectionPath(path);
        }
        return path;
    }

    private static GenericLeafNode node(TreePath p_path, int p_fromEnd)
    {
        int index = p_path.getPathCount() - p_fromEnd;
        return index < 0 ? null : (GenericLeafNode)p_path.getPathComponent(index);
    }

    /**
     * The IDE's open editor that shows that node.
     */
    public static Object getEditorFromEntity(IntelligentFormsIDE p_ide, GenericNode p_parent, GenericLeafNode p_child)
    {
        for (GenericEditor editor : ((EditorsIDE)p_ide).getEditors())
        {
            if (editor.isMyNode(p_parent, p_child))
            {
                return editor;
            }
        }
        return null;
    }

    /**
     * Shows the entity in the IDE's tree: brings the IDE to the front and selects it.
     */
    public static void showEntity(ProjectIDE p_ide, GenericEntity p_parent, GenericEntity p_child)
    {
        p_ide.toFront();
        showEntity(p_ide.getTree(), p_parent instanceof GenericNode ? (GenericNode)p_parent : p_child.getParent(), (GenericLeafNode)p_child, false);
    }

    /**
     * Selects the child under that parent in the tree and scrolls to it.
     */
    public static void showEntity(GenericTree p_tree, GenericNode p_parent, GenericLeafNode p_child, boolean p_ignored)
    {
        List<Object> nodes = new ArrayList<Object>();
        nodes.add(p_child);
        for (GenericEntity node = p_parent; node != null; node = node == p_tree.getRoot() ? null : node.getParent())
        {
            nodes.add(0, node);
        }
        TreePath path = new TreePath(nodes.toArray());
        p_tree.setSelectionPath(path);
        p_tree.scrollPathToVisible(path);
    }

    public GenericNode getDataRoot()
    {
        return getRoot();
    }

    public TreePath getSelectedViewPath()
    {
        return getSelectionPath();
    }

    public TreePath getSelectedDataPath()
    {
        return getSelectionPath();
    }

    public TreePath[] getSelectedDataPaths()
    {
        return getSelectedViewPaths();
    }

    public GenericLeafNode getDataSelectedNode()
    {
        return getSelectionPath() == null ? null : (GenericLeafNode)getSelectionPath().getLastPathComponent();
    }

    public GenericLeafNode[] getSelectedDataNodes()
    {
        TreePath[] paths = getSelectedViewPaths();
        GenericLeafNode[] nodes = new GenericLeafNode[paths.length];
        for (int i = 0; i < paths.length; i++)
        {
            nodes[i] = node(paths[i], 1);
        }
        return nodes;
    }

    public List<GenericLeafNode> getSelectedNodesList()
    {
        return Arrays.asList(getSelectedDataNodes());
    }

    /**
     * The node above each selected node in its path (null for the root).
     */
    public GenericNode[] getParentsOfSelectedDataNodes()
    {
        TreePath[] paths = getSelectedViewPaths();
        GenericNode[] parents = new GenericNode[paths.length];
        for (int i = 0; i < paths.length; i++)
        {
            parents[i] = (GenericNode)node(paths[i], 2);
        }
        return parents;
    }

    /**
     * Whether the path's node is shown under a node that links it rather than under its owner.
     */
    public boolean isNodeLinked(TreePath p_viewPath, TreePath p_dataPath)
    {
        return p_dataPath != null && p_dataPath.getPathCount() > 1 && node(p_dataPath, 1).getParent() != node(p_dataPath, 2);
    }

    public boolean canShowAllProperties(TreePath[] p_viewPaths, TreePath[] p_dataPaths, boolean p_ignored)
    {
        return p_dataPaths.length > 0;
    }

    /**
     * Shows each node's details.
     */
    public void showPropertyDialog(Object p_dialog, List<GenericLeafNode> p_nodes, GenericNode p_parent, Object p_spec)
    {
        for (GenericLeafNode node : p_nodes)
        {
            IDEUtility.showNodeDetails(p_parent, node);
        }
    }

    /**
     * Selects the paths, each scrolled to.
     */
    public void setSelection(TreePath[] p_paths, boolean p_ignored)
    {
        setSelectionPaths(p_paths);
        for (TreePath path : p_paths)
        {
            scrollPathToVisible(path);
        }
    }

    public void setExpandLinksInTree(boolean p_expand)
    {
    }

    /**
     * Selects the places where the node is linked (the paths of the nodes that link it).
     */
    public void findLinkedEntities(GenericLeafNode p_node, boolean p_first)
    {
        List<TreePath> paths = new ArrayList<TreePath>();
        for (GenericNode linker : p_node.getLinkedEntityParents())
        {
            paths.add(findObject(getRoot(), null, linker, false).pathByAddingChild(p_node));
        }
        setSelection(paths.toArray(new TreePath[0]), false);
    }

    /**
     * "find": asks for a text and selects the first node (depth first, own children) whose display string holds it.
     */
    public void actionPerformed(ActionEvent p_event)
    {
        if ("find".equals(p_event.getActionCommand()))
        {
            String text = JOptionPane.showInputDialog(this, "Find:");
            TreePath path = text == null ? null : find(new TreePath(getRoot()), text);
            if (path != null)
            {
                setSelection(new TreePath[]{path}, false);
            }
        }
    }

    private TreePath find(TreePath p_path, String p_text)
    {
        GenericEntity node = (GenericEntity)p_path.getLastPathComponent();
        if (String.valueOf(node.getDisplayString()).contains(p_text))
        {
            return p_path;
        }
        for (Object child : node.getChildrenList())
        {
            TreePath found = ((GenericEntity)child).getParent() == node ? find(p_path.pathByAddingChild(child), p_text) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    public static JMenuItem makeMenuItem(String p_label, ActionListener p_listener, String p_command)
    {
        return makeMenuItem(p_label, null, p_listener, p_command, null, false);
    }

    public static JMenuItem makeMenuItem(String p_label, String p_toolTip, ActionListener p_listener, String p_command, Character p_mnemonic)
    {
        return makeMenuItem(p_label, p_toolTip, p_listener, p_command, p_mnemonic, false);
    }

    /**
     * A menu item (a check box item where p_checkBox) sending the command to the listener.
     */
    public static JMenuItem makeMenuItem(String p_label, String p_toolTip, ActionListener p_listener, String p_command, Character p_mnemonic,
        boolean p_checkBox)
    {
        JMenuItem item = p_checkBox ? new JCheckBoxMenuItem(p_label) : new JMenuItem(p_label);
        item.setToolTipText(p_toolTip);
        item.setActionCommand(p_command);
        if (p_mnemonic != null)
        {
            item.setMnemonic(p_mnemonic);
        }
        item.addActionListener(p_listener);
        return item;
    }

    public static JMenu createLocateMenu()
    {
        return new JMenu("Locate");
    }

    /**
     * The path from the root down to the node where its owner holds it.
     */
    public static TreePath findObject(GenericNode p_root, Object p_ignored, GenericLeafNode p_node, boolean p_ignored2)
    {
        List<Object> nodes = new ArrayList<Object>();
        for (GenericEntity node = p_node; node != null; node = node == p_root ? null : node.getParent())
        {
            nodes.add(0, node);
        }
        return new TreePath(nodes.toArray());
    }
}
