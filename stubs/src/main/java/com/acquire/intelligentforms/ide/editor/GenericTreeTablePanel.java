// Stand-in for the Acquire Intelligent Forms host (not the product): a panel holding an IDE tree table.
package com.acquire.intelligentforms.ide.editor;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.ide.trees.GenericTreeTable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class GenericTreeTablePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final GenericTreeTable m_table;

    public GenericTreeTablePanel(JFrame p_parentFrame, ContextObject p_context, boolean p_displayInScrollPane)
    {
        super(new BorderLayout());
        m_table = createGenericTreeTable(p_parentFrame, p_context);
        add(p_displayInScrollPane ? new JScrollPane(m_table) : m_table, BorderLayout.CENTER);
        setPreferredSize(new Dimension(600, 300));
    }

    protected abstract GenericTreeTable createGenericTreeTable(JFrame p_parentFrame, ContextObject p_context);

    public GenericTreeTable getTable()
    {
        return m_table;
    }

    public void setRootNode(Object p_root)
    {
        m_table.setRootNode(p_root);
    }
}
