// Stand-in for the Acquire Intelligent Forms host (not the product): the model of an IDE tree table: the tree view it shows, with named columns.
package com.acquire.intelligentforms.ide.tables;

import com.acquire.intelligentforms.ide.trees.view.EVANoteViewModel;
import com.acquire.intelligentforms.ide.trees.view.IHaveViewToolTipText;
import com.acquire.intelligentforms.ide.trees.view.ITreeViewModel;
import com.acquire.util.ui.swing.treetable.ITreeTableModel;

public abstract class GenericTreeTableModel extends EVANoteViewModel implements ITreeTableModel
{
    private final ITreeViewModel m_treeModel;

    public GenericTreeTableModel(ITreeViewModel p_treeModel)
    {
        super(p_treeModel);
        m_treeModel = p_treeModel;
    }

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
