// Stand-in for the Acquire Intelligent Forms host (not the product): draws a node of an IDE tree with its text in the tree font.
package com.acquire.intelligentforms.ide.trees;

import java.awt.Component;
import java.awt.Font;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class GenericTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = 1L;

    protected static Font s_baseFont = UIManager.getFont("Tree.font");

    /** The node being drawn. */
    protected Object m_object;

    public GenericTreeCellRenderer(JFrame p_parentFrame)
    {
    }

    public Component getTreeCellRendererComponent(JTree p_tree, Object p_value, boolean p_selected, boolean p_expanded, boolean p_leaf, int p_row, boolean p_focus)
    {
        m_object = p_value;
        super.getTreeCellRendererComponent(p_tree, p_value, p_selected, p_expanded, p_leaf, p_row, p_focus);
        setTreeFont();
        return this;
    }

    protected void setTreeFont()
    {
        setFont(s_baseFont);
    }
}
