// Stand-in for the Acquire Intelligent Forms host (not the product): the rows (statements) of a results table.
package com.acquire.intelligentforms.ide.resultseditor.tables;

import com.acquire.intelligentforms.ContextObject;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Column 0 is the row's icon (none here), column 1 its text.
 */
public class ResultsTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    protected String[] m_columnNames = {"", ""};
    protected Class<?>[] m_columnClasses = {JLabel.class, String.class};
    private final List<Statement> m_statements = new ArrayList<Statement>();
    private final ContextObject m_contextObject;

    public ResultsTableModel(ContextObject p_contextObject)
    {
        m_contextObject = p_contextObject;
    }

    public ContextObject getContextObject()
    {
        return m_contextObject;
    }

    public void addStatement(Statement p_statement)
    {
        m_statements.add(p_statement);
    }

    public void addStatement(String p_text, String p_type)
    {
        addStatement(p_text, p_type, null, null, null);
    }

    public void addStatement(String p_text, String p_type, TreePath p_treePath, String p_editor, Object p_object)
    {
        addStatement(new Statement(p_text, p_type, p_treePath, p_editor, p_object, m_contextObject));
    }

    public TreePath getTreePathFromRow(int p_row)
    {
        return p_row < 0 || p_row >= m_statements.size() ? null : m_statements.get(p_row).getTreePath();
    }

    public Object getNodeFromRow(int p_row)
    {
        TreePath path = getTreePathFromRow(p_row);
        return path == null ? null : path.getLastPathComponent();
    }

    public void reset()
    {
        m_statements.clear();
        fireTableDataChanged();
    }

    public void reallocateIndexes()
    {
    }

    public String getToolTipValueAt(int p_row, int p_col)
    {
        Object value = getValueAt(p_row, p_col);
        return value == null ? null : value.toString();
    }

    public int getRowCount()
    {
        return m_statements.size();
    }

    public int getColumnCount()
    {
        return m_columnNames.length;
    }

    public String getColumnName(int p_col)
    {
        return m_columnNames[p_col];
    }

    public Class<?> getColumnClass(int p_col)
    {
        return m_columnClasses[p_col];
    }

    public Object getValueAt(int p_row, int p_col)
    {
        return p_col == 1 ? m_statements.get(p_row).getText() : null;
    }
}
