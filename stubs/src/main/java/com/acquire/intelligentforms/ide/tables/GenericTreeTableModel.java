// Stand-in for the Acquire Intelligent Forms host (not the product): the model of an IDE tree table over a tree view, with named columns.
package com.acquire.intelligentforms.ide.tables;

import com.acquire.intelligentforms.ide.trees.view.IHaveViewToolTipText;
import com.acquire.intelligentforms.ide.trees.view.ITreeViewModel;
import com.acquire.util.ui.swing.treetable.ITreeTableModel;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public abstract class GenericTreeTableModel implements ITreeTableModel
{
    private final ITreeViewModel m_treeModel;

    public GenericTreeTableModel(ITreeViewModel p_treeModel)
    {
        m_treeModel = p_treeModel;
    }

    public Object getRoot() { return m_treeModel.getRoot(); }

    public Object getChild(Object p_parent, int p_index) { return m_treeModel.getChild(p_parent, p_index); }

    public int getChildCount(Object p_parent) { return m_treeModel.getChildCount(p_parent); }

    public boolean isLeaf(Object p_node) { return m_treeModel.isLeaf(p_node); }

    public void valueForPathChanged(TreePath p_path, Object p_value) { m_treeModel.valueForPathChanged(p_path, p_value); }

    public int getIndexOfChild(Object p_parent, Object p_child) { return m_treeModel.getIndexOfChild(p_parent, p_child); }

    public void addTreeModelListener(TreeModelListener p_listener) { m_treeModel.addTreeModelListener(p_listener); }

    public void removeTreeModelListener(TreeModelListener p_listener) { m_treeModel.removeTreeModelListener(p_listener); }

    protected abstract String[] getColumnNames();

    protected abstract Class<?>[] getColumnTypes();

    public ITreeViewModel getTreeModel()
    {
        return m_treeModel;
    }

    public int getColumnCount()
    {
        return getColumnNames().length;
    }

    public String getColumnName(int p_column)
    {
        return getColumnNames()[p_column];
    }

    public Class<?> getColumnClass(int p_column)
    {
        return getColumnTypes()[p_column];
    }

    /**
     * Only the tree column can be edited (it edits the node's name).
     */
    public boolean isCellEditable(Object p_node, int p_row, int p_column)
    {
        return getColumnClass(p_column) == ITreeTableModel.class;
    }

    public String getToolTip(Object p_node, Object p_parentNode, int p_row, int p_column)
    {
        return m_treeModel instanceof IHaveViewToolTipText ? ((IHaveViewToolTipText)m_treeModel).getToolTipText(p_node, p_parentNode) : null;
    }
}
