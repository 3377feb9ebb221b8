// Stand-in for the Acquire Intelligent Forms host (not the product): a panel listing results in a table.
package com.acquire.intelligentforms.ide.resultseditor;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.EditorsIDE;
import com.acquire.intelligentforms.ide.resultseditor.tables.ResultsTableModel;
import com.acquire.intelligentforms.ide.util.IDEUtility;
import com.acquire.util.IndexList;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ResultsEditor extends JPanel implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private final ConnectIDE m_ide;
    private final JTable m_table;

    /**
     * Builds the table on the model, then the toolbar above it.
     */
    public ResultsEditor(ConnectIDE p_ide, ContextObject p_contextObject, String p_title, String p_iconResource, ResultsTableModel p_model, boolean p_flag) throws Exception
    {
        super(new BorderLayout());
        m_ide = p_ide;
        m_table = new JTable(p_model);
        JPanel top = new JPanel(new BorderLayout());
        top.add(new JLabel(p_title), BorderLayout.NORTH);
        JPanel toolbar = buildEditorToolbar();
        if (toolbar != null)
        {
            top.add(toolbar, BorderLayout.SOUTH);
        }
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    protected JPanel buildEditorToolbar()
    {
        return null;
    }

    protected String getQFTestName()
    {
        return "ResultsEditor";
    }

    public JTable getTable()
    {
        return m_table;
    }

    public ResultsTableModel getTableModel()
    {
        return (ResultsTableModel)m_table.getModel();
    }

    public JFrame getParentFrame()
    {
        return m_ide;
    }

    public void resetTable()
    {
        getTableModel().reset();
    }

    /**
     * Adds a row per entity (the keys of the list), then the summary where one is given.
     */
    public void addItemsToResults(EditorsIDE p_ide, ContextObject p_context, IndexList p_items, String p_editor, String p_summary)
    {
        for (int i = 0; p_items != null && i < p_items.size(); i++)
        {
            GenericLeafNode item = (GenericLeafNode)p_items.getKey(i);
            getTableModel().addStatement(item.getShortDisplayString(), "COMMENT", IDEUtility.getTreeDataPath(item), p_editor, null);
        }
        if (p_summary != null && p_summary.length() > 0)
        {
            getTableModel().addStatement("Found " + p_items.size() + p_summary, "COMMENT");
        }
        getTableModel().fireTableDataChanged();
    }

    public void actionPerformed(ActionEvent p_event)
    {
    }
}
