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
import com.acquire.util.ui.swing.tree.JTreeEx;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The model's nodes are the entities themselves, a node's children its children list. A right click
 * shows constructPopup(): the IDE's context menu items that can handle the selected node.
 */
public class GenericTree extends JTreeEx
{
    private static final long serialVersionUID = 1L;

    private final JFrame m_parentFrame;

    public GenericTree(JFrame p_parentFrame)
    {
        m_parentFrame = p_parentFrame;
        setRoot(null);
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent p_event)
            {
                TreePath path = getPathForLocation(p_event.getX(), p_event.getY());
                if (path != null && (p_event.isPopupTrigger() || SwingUtilities.isRightMouseButton(p_event)))
                {
                    setSelectionPath(path);
                    JPopupMenu popup = constructPopup();
                    if (popup != null && popup.getComponentCount() > 0)
                    {
                        popup.show(GenericTree.this, p_event.getX(), p_event.getY());
                    }
                }
            }
        });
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
}
