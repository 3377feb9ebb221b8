// Stand-in for the Acquire Intelligent Forms host (not the product): the panel that shows compare results as a tree, coloured by outcome.
package com.acquire.intelligentforms.ide.compareeditor;

import com.acquire.intelligentforms.entities.CompareResult;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.compareeditor.utils.EntityCompareUtils;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree's root is the title; below it the results, an entity's attribute and child outcomes
 * below it (its nodes are the CompareResult objects).
 */
public class EntityCompareDialog extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JTree m_tree = new JTree((TreeModel)null);
    private final JLabel m_title = new JLabel();
    private final JPanel m_buttons = new JPanel();
    private final JButton m_ok = new JButton("OK");
    private final JButton m_cancel = new JButton("Cancel");
    private String[] m_columns = {"Field Name", "Original", "Compare"};
    private boolean m_result;

    public EntityCompareDialog(ConnectIDE p_ide, String p_title, boolean p_modal)
    {
        super(new BorderLayout());
        m_title.setText(p_title);
        add(m_title, BorderLayout.NORTH);
        add(new JScrollPane(m_tree), BorderLayout.CENTER);
        m_buttons.add(m_ok);
        m_buttons.add(m_cancel);
        add(m_buttons, BorderLayout.SOUTH);
        m_ok.addActionListener(p_event -> closeDialogWithResult(true));
        m_cancel.addActionListener(p_event -> closeDialogWithResult(false));
        m_tree.setCellRenderer(new DefaultTreeCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            public Component getTreeCellRendererComponent(JTree p_tree, Object p_value, boolean p_selected, boolean p_expanded, boolean p_leaf, int p_row, boolean p_focus)
            {
                super.getTreeCellRendererComponent(p_tree, p_value, p_selected, p_expanded, p_leaf, p_row, p_focus);
                if (p_value instanceof CompareResult && !(p_value instanceof EntityCompareResult))
                {
                    CompareResult result = (CompareResult)p_value;
                    setText(result.getName() + "   " + m_columns[1] + ": " + result.getOriginalValue() + "   " + m_columns[2] + ": "
                        + result.getCompareValue() + "   (" + result.getResult() + ")");
                }
                if (p_value instanceof CompareResult)
                {
                    setForeground(EntityCompareUtils.getColour(((CompareResult)p_value).getResult()));
                    setIcon(p_value instanceof EntityCompareResult && ((EntityCompareResult)p_value).getIcon() != null ? ((EntityCompareResult)p_value).getIcon() : getIcon());
                }
                return this;
            }
        });
    }

    public void setShowOkButton(boolean p_show)
    {
        m_ok.setVisible(p_show);
    }

    public void setShowCancelButton(boolean p_show)
    {
        m_cancel.setVisible(p_show);
    }

    /**
     * Ends the showing: the window the panel is in (a dialog of its own) closes.
     */
    public void closeDialogWithResult(boolean p_result)
    {
        m_result = p_result;
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window instanceof JDialog)
        {
            window.dispose();
        }
    }

    public boolean getResult()
    {
        return m_result;
    }

    /**
     * Shows the results under the title; an attribute's row gives its name and the two values
     * after the column names (field name, original, compare).
     * @param p_expand true opens the results that differ
     * @param p_showEqual false leaves out the attributes that are equal
     */
    public void showPanel(ConnectIDE p_ide, BasicCompareEditorControl p_control, List<EntityCompareResult> p_results, String p_title, String[] p_columns,
        boolean p_expand, boolean p_showEqual) throws Exception
    {
        m_columns = p_columns != null ? p_columns : m_columns;
        m_title.setText(p_title);
        m_tree.setModel(new TreeModel()
        {
            public Object getRoot()
            {
                return p_title;
            }

            public Object getChild(Object p_parent, int p_index)
            {
                return children(p_parent).get(p_index);
            }

            public int getChildCount(Object p_parent)
            {
                return children(p_parent).size();
            }

            public boolean isLeaf(Object p_node)
            {
                return getChildCount(p_node) == 0;
            }

            public int getIndexOfChild(Object p_parent, Object p_child)
            {
                return children(p_parent).indexOf(p_child);
            }

            private List<? extends CompareResult> children(Object p_node)
            {
                List<? extends CompareResult> all = p_node instanceof EntityCompareResult ? ((EntityCompareResult)p_node).getChildren()
                    : p_node == p_title ? p_results : List.<CompareResult>of();
                return p_showEqual ? all : all.stream().filter(r -> r instanceof EntityCompareResult || r.getResult() != CompareResult.EResult.EQUAL).toList();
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
        for (int row = 0; p_expand && row < m_tree.getRowCount(); row++)
        {
            Object node = m_tree.getPathForRow(row).getLastPathComponent();
            if (!(node instanceof CompareResult) || ((CompareResult)node).getResult() == CompareResult.EResult.CHANGED)
            {
                m_tree.expandRow(row);
            }
        }
    }

    /**
     * The results in a dialog of their own over the IDE.
     */
    public static boolean displayEntityCompareEditorDialog(ConnectIDE p_ide, BasicCompareEditorControl p_control, String p_title,
        List<EntityCompareResult> p_results, String[] p_columns, boolean p_modal, boolean p_expand, boolean p_showEqual) throws Exception
    {
        EntityCompareDialog panel = new EntityCompareDialog(p_ide, p_title, p_modal);
        panel.setShowCancelButton(false);
        panel.showPanel(p_ide, p_control, p_results, p_title, p_columns, p_expand, p_showEqual);
        JDialog dialog = new JDialog(p_ide, p_title, p_modal);
        dialog.getContentPane().add(panel);
        dialog.setSize(600, 450);
        dialog.setLocationRelativeTo(p_ide);
        dialog.setVisible(true);
        return panel.getResult();
    }
}
