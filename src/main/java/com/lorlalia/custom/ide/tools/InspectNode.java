/*
 * Adds an "Inspect Node" entry to the IDE tree's context menu. canHandle accepts every selection,
 * and handle passes the selected node and its parent to IDEUtility.showNodeDetails, then hands
 * back the path it was given rather than a new one.
 */
package com.lorlalia.custom.ide.tools;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.ide.actions.CustomContextMenuItem;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.acquire.intelligentforms.ide.util.IDEUtility;

import javax.swing.tree.TreePath;

public class InspectNode extends CustomContextMenuItem
{

    @Override
    public boolean canHandle(GenericTree p_tree, GenericLeafNode p_selectedDataNode,
                             GenericLeafNode p_selectedParentDataNode)
    {
        return true;
    }

    @Override
    public TreePath handle(GenericTree p_tree, GenericLeafNode p_selectedDataNode,
                           GenericLeafNode p_selectedParentDataNode, TreePath p_selectedDataPath)
    {
        IDEUtility.showNodeDetails(p_selectedParentDataNode, p_selectedDataNode);
        return p_selectedDataPath;
    }

    @Override
    public String getLabel()
    {
        return "Inspect Node";
    }

}
