// Stand-in for the Acquire Intelligent Forms host (not the product): a tree view that gives the tool tips of its nodes.
package com.acquire.intelligentforms.ide.trees.view;

public interface IHaveViewToolTipText
{
    String getToolTipText(Object p_node, Object p_parentNode);
}
