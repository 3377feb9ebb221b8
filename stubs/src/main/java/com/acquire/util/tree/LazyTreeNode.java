// Stand-in for the Acquire Intelligent Forms host (not the product): a tree node that loads its children when first expanded.
package com.acquire.util.tree;

import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class LazyTreeNode<U, N extends LazyTreeNode<U, N>> extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    private boolean m_loaded;

    public LazyTreeNode(U p_userObject, boolean p_allowsChildren)
    {
        super(p_userObject, p_allowsChildren);
    }

    @SuppressWarnings("unchecked")
    public U getUserObject()
    {
        return (U)super.getUserObject();
    }

    public abstract List<N> loadChildren();

    /**
     * Adds the loaded children the first time; true when it did.
     */
    boolean ensureLoaded()
    {
        if (m_loaded || !getAllowsChildren())
        {
            return false;
        }
        m_loaded = true;
        for (N child : loadChildren())
        {
            add(child);
        }
        return true;
    }

    public String getToolTipText()
    {
        return null;
    }
}
