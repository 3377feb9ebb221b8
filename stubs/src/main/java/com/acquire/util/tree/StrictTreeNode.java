// Stand-in for the Acquire Intelligent Forms host (not the product): a tree node typed by its user object and children.
package com.acquire.util.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class StrictTreeNode<U, N extends StrictTreeNode<U, N>> extends DefaultMutableTreeNode
{
    private static final long serialVersionUID = 1L;

    public StrictTreeNode(U p_userObject, boolean p_allowsChildren)
    {
        super(p_userObject, p_allowsChildren);
    }

    @SuppressWarnings("unchecked")
    public U getUserObject()
    {
        return (U)super.getUserObject();
    }

    @SuppressWarnings("unchecked")
    public N getChildAt(int p_index)
    {
        return (N)super.getChildAt(p_index);
    }
}
