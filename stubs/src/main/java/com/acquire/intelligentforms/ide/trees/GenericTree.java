// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE tree of entities, and the IDE's menu makers.
package com.acquire.intelligentforms.ide.trees;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.ide.ProjectIDE;
import java.awt.event.ActionListener;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The model's nodes are the entities themselves, a node's children its children list.
 */
public class GenericTree extends JTree
{
    private static final long serialVersionUID = 1L;

    private final JFrame m_parentFrame;

    public GenericTree(JFrame p_parentFrame)
    {
        m_parentFrame = p_parentFrame;
        setRoot(null);
    }

    public JFrame getParentFrame()
    {
        return m_parentFrame;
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

    public String convertValueToText(Object p_value, boolean p_selected, boolean p_expanded, boolean p_leaf, int p_row, boolean p_focus)
    {
        return p_value instanceof GenericEntity ? ((GenericEntity)p_value).getDisplayString() : String.valueOf(p_value);
    }

    public static JMenu createMenu(String p_name)
    {
        return new JMenu(p_name);
    }

    /**
     * A menu item whose action command is its name.
     */
    public static JMenuItem makeMenuItem(String p_name, ActionListener p_listener)
    {
        JMenuItem item = new JMenuItem(p_name);
        item.setActionCommand(p_name);
        item.addActionListener(p_listener);
        return item;
    }

    public static JMenuItem makeMenuItem(Action p_action)
    {
        return new JMenuItem(p_action);
    }

    /**
     * Shows the entity in the IDE's editor for it.
     */
    public static void showEntity(ProjectIDE p_ide, GenericEntity p_parent, GenericEntity p_child)
    {
        p_ide.toFront();
    }
}
