// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's JTree.
package com.acquire.util.ui.swing.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class JTreeEx extends JTree
{
    private static final long serialVersionUID = 1L;

    public JTreeEx()
    {
    }

    public JTreeEx(TreeModel p_model)
    {
        super(p_model);
    }

    /**
     * Expands (or collapses) the path and, where asked, every path below it.
     */
    public void expandTree(TreePath p_path, boolean p_expand, boolean p_recursive)
    {
        if (p_recursive)
        {
            Object node = p_path.getLastPathComponent();
            for (int i = 0; i < getModel().getChildCount(node); i++)
            {
                expandTree(p_path.pathByAddingChild(getModel().getChild(node, i)), p_expand, true);
            }
        }
        if (p_expand)
        {
            expandPath(p_path);
        }
        else
        {
            collapsePath(p_path);
        }
    }
}
