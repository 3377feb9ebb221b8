// Stand-in for the Acquire Intelligent Forms host (not the product): a tree whose nodes load their children on expansion.
package com.acquire.util.tree;

import java.awt.event.MouseEvent;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class LazyTree<N extends LazyTreeNode<?, N>> extends JTree
{
    private static final long serialVersionUID = 1L;

    public LazyTree(N p_root)
    {
        super(new DefaultTreeModel(p_root, true));
        addTreeWillExpandListener(new TreeWillExpandListener()
        {
            public void treeWillExpand(TreeExpansionEvent p_event)
            {
                load((LazyTreeNode<?, ?>)p_event.getPath().getLastPathComponent());
            }

            public void treeWillCollapse(TreeExpansionEvent p_event)
            {
            }
        });
    }

    private void load(LazyTreeNode<?, ?> p_node)
    {
        if (p_node.ensureLoaded())
        {
            ((DefaultTreeModel)getModel()).nodeStructureChanged(p_node);
        }
    }

    /**
     * Shows the root with its children loaded.
     */
    public void displayRoot()
    {
        LazyTreeNode<?, ?> root = (LazyTreeNode<?, ?>)getModel().getRoot();
        load(root);
        expandPath(new TreePath(root));
    }

    public String getToolTipText(MouseEvent p_event)
    {
        TreePath path = getPathForLocation(p_event.getX(), p_event.getY());
        return path == null ? null : ((LazyTreeNode<?, ?>)path.getLastPathComponent()).getToolTipText();
    }
}
