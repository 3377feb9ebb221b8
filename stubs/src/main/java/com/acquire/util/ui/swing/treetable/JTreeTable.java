// Stand-in for the Acquire Intelligent Forms host (not the product): a table whose tree column draws one row of a tree in each row.
package com.acquire.util.ui.swing.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class JTreeTable extends JTable
{
    private static final long serialVersionUID = 1L;

    private TreeTableCellRenderer m_tree;

    /**
     * Shows the model: its tree column drawn by the tree, edited by the tree's cell editor.
     */
    protected void setTreeTableModel(ITreeTableModel p_model, TreeTableCellRenderer p_tree)
    {
        m_tree = p_tree;
        setModel(new TreeTableModelAdapter(p_model, p_tree));
        setDefaultRenderer(ITreeTableModel.class, p_tree);
        setDefaultEditor(ITreeTableModel.class, new TreeTableCellEditor(this));
        setShowGrid(false);
        setRowHeight(20);
        p_tree.setRowHeight(getRowHeight());
        p_tree.setRootVisible(true);
        p_tree.setShowsRootHandles(true);
    }

    public TreeTableCellRenderer getTree()
    {
        return m_tree;
    }

    public String getToolTipText(MouseEvent p_event)
    {
        int row = rowAtPoint(p_event.getPoint());
        int column = columnAtPoint(p_event.getPoint());
        return row < 0 || column < 0 ? null : ((TreeTableModelAdapter)getModel()).getToolTip(row, convertColumnIndexToModel(column));
    }

    /**
     * The tree, painting only the row the table asks for.
     */
    public class TreeTableCellRenderer extends JTree implements TableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        private int m_visibleRow;

        public TreeTableCellRenderer(ITreeTableModel p_model)
        {
            super(p_model);
        }

        public void setBounds(int p_x, int p_y, int p_width, int p_height)
        {
            super.setBounds(p_x, 0, p_width, JTreeTable.this.getHeight());
        }

        public void paint(Graphics p_graphics)
        {
            p_graphics.translate(0, -m_visibleRow * getRowHeight());
            super.paint(p_graphics);
        }

        public Component getTableCellRendererComponent(JTable p_table, Object p_value, boolean p_selected, boolean p_focus, int p_row, int p_column)
        {
            setBackground(p_selected ? p_table.getSelectionBackground() : p_table.getBackground());
            m_visibleRow = p_row;
            return this;
        }

        /**
         * Expands the path, and where asked its descendants too, except below nodes of the class given.
         */
        public void expandTree(TreePath p_path, boolean p_expand, boolean p_recursive, Class<?> p_stopClass)
        {
            Object node = p_path.getLastPathComponent();
            if (p_stopClass != null && p_stopClass.isInstance(node))
            {
                return;
            }
            if (p_expand)
            {
                expandPath(p_path);
            }
            for (int i = 0; p_recursive && i < getModel().getChildCount(node); i++)
            {
                expandTree(p_path.pathByAddingChild(getModel().getChild(node, i)), p_expand, true, p_stopClass);
            }
        }
    }

    /**
     * Clicks on the tree column open and close the tree's nodes; an edit there uses the tree's cell editor.
     */
    public static class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        private static final long serialVersionUID = 1L;

        private final JTreeTable m_table;
        private TreeCellEditor m_editor;

        public TreeTableCellEditor(JTreeTable p_table)
        {
            m_table = p_table;
        }

        public boolean isCellEditable(EventObject p_event)
        {
            if (p_event instanceof MouseEvent)
            {
                MouseEvent event = (MouseEvent)p_event;
                int column = m_table.columnAtPoint(event.getPoint());
                int x = event.getX() - m_table.getCellRect(0, column, true).x;
                int row = m_table.getTree().getRowForLocation(x, event.getY());
                if (row < 0 && m_table.getTree().getPathForRow(m_table.rowAtPoint(event.getPoint())) != null)
                {
                    m_table.getTree().dispatchEvent(new MouseEvent(m_table.getTree(), event.getID(), event.getWhen(), event.getModifiersEx(), x, event.getY(), event.getClickCount(), false, event.getButton()));
                }
                return false;
            }
            return true;
        }

        public Component getTableCellEditorComponent(JTable p_table, Object p_value, boolean p_selected, int p_row, int p_column)
        {
            JTree tree = m_table.getTree();
            m_editor = tree.getCellEditor();
            TreePath path = tree.getPathForRow(p_row);
            return m_editor == null || path == null ? null : m_editor.getTreeCellEditorComponent(tree, path.getLastPathComponent(), true, tree.isExpanded(p_row), tree.getModel().isLeaf(path.getLastPathComponent()), p_row);
        }

        public Object getCellEditorValue()
        {
            return m_editor == null ? null : m_editor.getCellEditorValue();
        }
    }
}
