// Stand-in for the Acquire Intelligent Forms host (not the product): a node with its parent.
package com.acquire.intelligentforms.entities.util;

public class ParentChildNodes<P, C>
{
    private final P m_parent;
    private final C m_child;

    public ParentChildNodes(P p_parent, C p_child)
    {
        m_parent = p_parent;
        m_child = p_child;
    }

    public P getParent()
    {
        return m_parent;
    }

    public C getChild()
    {
        return m_child;
    }
}
