// Stand-in for the Acquire Intelligent Forms host (not the product): the model of a tree table: a tree whose nodes have column values.
package com.acquire.util.ui.swing.treetable;

import javax.swing.tree.TreeModel;

public interface ITreeTableModel extends TreeModel
{
    int getColumnCount();

    String getColumnName(int p_column);

    /** A column of class ITreeTableModel shows the tree. */
    Class<?> getColumnClass(int p_column);

    Object getValueAt(Object p_node, int p_row, int p_column, Object p_parentNode);

    void setValueAt(Object p_value, Object p_node, int p_row, int p_column);

    boolean isCellEditable(Object p_node, int p_row, int p_column);

    String getToolTip(Object p_node, Object p_parentNode, int p_row, int p_column);
}
