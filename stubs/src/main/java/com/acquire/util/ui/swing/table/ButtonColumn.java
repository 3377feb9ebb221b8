// Stand-in for the Acquire Intelligent Forms host (not the product): a table column of buttons labelled by the cell values.
package com.acquire.util.ui.swing.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Pressing a cell's button selects its row and sends the cell value as the action command.
 */
public class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor
{
    private static final long serialVersionUID = 1L;

    private final JButton m_renderButton = new JButton();
    private final JLabel m_blank = new JLabel();
    private final JButton m_editButton = new JButton();
    private final JTable m_table;
    private Object m_value;

    public ButtonColumn(JTable p_table, int p_column, ActionListener p_listener)
    {
        m_table = p_table;
        m_editButton.addActionListener(e ->
        {
            fireEditingStopped();
            p_listener.actionPerformed(new ActionEvent(m_table, ActionEvent.ACTION_PERFORMED, String.valueOf(m_value)));
        });
        TableColumn column = p_table.getColumnModel().getColumn(p_column);
        column.setCellRenderer(this);
        column.setCellEditor(this);
    }

    public Component getTableCellRendererComponent(JTable p_table, Object p_value, boolean p_selected, boolean p_focus, int p_row, int p_column)
    {
        m_renderButton.setText(p_value == null ? "" : p_value.toString());
        return p_value == null ? m_blank : m_renderButton;
    }

    public Component getTableCellEditorComponent(JTable p_table, Object p_value, boolean p_selected, int p_row, int p_column)
    {
        m_value = p_value;
        m_editButton.setText(p_value == null ? "" : p_value.toString());
        p_table.setRowSelectionInterval(p_row, p_row);
        return m_editButton;
    }

    public Object getCellEditorValue()
    {
        return m_value;
    }
}
