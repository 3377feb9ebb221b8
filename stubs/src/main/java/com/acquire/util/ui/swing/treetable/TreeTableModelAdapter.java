// Stand-in for the Acquire Intelligent Forms host (not the product): the table model of a tree table: one row per visible row of its tree.
package com.acquire.util.ui.swing.treetable;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class TreeTableModelAdapter extends AbstractTableModel implements TreeExpansionListener, TreeModelListener
{
    private static final long serialVersionUID = 1L;

    private final ITreeTableModel m_model;
    private final JTree m_tree;

    public TreeTableModelAdapter(ITreeTableModel p_model, JTree p_tree)
    {
        m_model = p_model;
        m_tree = p_tree;
        p_tree.addTreeExpansionListener(this);
        p_model.addTreeModelListener(this);
    }

    public Object nodeForRow(int p_row)
    {
        TreePath path = m_tree.getPathForRow(p_row);
        return path == null ? null : path.getLastPathComponent();
    }

    private Object parentForRow(int p_row)
    {
        TreePath path = m_tree.getPathForRow(p_row);
        return path == null || path.getParentPath() == null ? null : path.getParentPath().getLastPathComponent();
    }

    public int getRowCount()
    {
        return m_tree.getRowCount();
    }

    public int getColumnCount()
    {
        return m_model.getColumnCount();
    }

    public String getColumnName(int p_column)
    {
        return m_model.getColumnName(p_column);
    }

    public Class<?> getColumnClass(int p_column)
    {
        return m_model.getColumnClass(p_column);
    }

    public Object getValueAt(int p_row, int p_column)
    {
        return m_model.getValueAt(nodeForRow(p_row), p_row, p_column, parentForRow(p_row));
    }

    public boolean isCellEditable(int p_row, int p_column)
    {
        return m_model.isCellEditable(nodeForRow(p_row), p_row, p_column);
    }

    public void setValueAt(Object p_value, int p_row, int p_column)
    {
        m_model.setValueAt(p_value, nodeForRow(p_row), p_row, p_column);
        fireTableRowsUpdated(p_row, p_row);
    }

    public String getToolTip(int p_row, int p_column)
    {
        return m_model.getToolTip(nodeForRow(p_row), parentForRow(p_row), p_row, p_column);
    }

    public void treeExpanded(TreeExpansionEvent p_event) { fireTableDataChanged(); }

    public void treeCollapsed(TreeExpansionEvent p_event) { fireTableDataChanged(); }

    public void treeNodesChanged(TreeModelEvent p_event) { fireTableDataChanged(); }

    public void treeNodesInserted(TreeModelEvent p_event) { fireTableDataChanged(); }

    public void treeNodesRemoved(TreeModelEvent p_event) { fireTableDataChanged(); }

    public void treeStructureChanged(TreeModelEvent p_event) { fireTableDataChanged(); }
}
