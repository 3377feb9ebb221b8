// Stand-in for the Acquire Intelligent Forms host (not the product): a tree of typed nodes.
package com.acquire.util.tree;

import com.acquire.util.ui.swing.tree.JTreeEx;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class StrictTree<N extends StrictTreeNode<?, N>> extends JTreeEx
{
    private static final long serialVersionUID = 1L;

    public StrictTree(N p_root)
    {
        super(new DefaultTreeModel(p_root));
    }

    @SuppressWarnings("unchecked")
    public N getSelectedNode()
    {
        TreePath path = getSelectionPath();
        return path == null ? null : (N)path.getLastPathComponent();
    }
}
