// Stand-in for the Acquire Intelligent Forms host (not the product): an item that the IDE adds to its trees' context menus.
package com.acquire.intelligentforms.ide.actions;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import javax.swing.tree.TreePath;

/**
 * The tree's menu offers the item where canHandle is true for the selected node, and calls handle when chosen.
 */
public abstract class CustomContextMenuItem
{
    public enum EEvent
    {
        PROJECT_CLOSED
    }

    public abstract boolean canHandle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode);

    public abstract TreePath handle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode, TreePath p_selectedDataPath);

    public abstract String getLabel();

    /**
     * Told of the IDE's events (PROJECT_CLOSED with the closed project's FormContext).
     */
    public void notify(EEvent p_event, Object p_parameter)
    {
    }
}
