// Stand-in for the Acquire Intelligent Forms host (not the product): tree helpers.
package com.acquire.intelligentforms.ide.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeUtility
{
    /**
     * The path from the node's root down to the node.
     */
    public static TreePath getTreePathForNode(TreeNode p_node)
    {
        List<Object> nodes = new ArrayList<Object>();
        for (TreeNode node = p_node; node != null; node = node.getParent())
        {
            nodes.add(0, node);
        }
        return new TreePath(nodes.toArray());
    }

    /**
     * The paths in the order of their rows in the tree.
     */
    public static TreePath[] sortTreePaths(JTree p_tree, TreePath[] p_paths)
    {
        TreePath[] paths = p_paths.clone();
        Arrays.sort(paths, Comparator.comparingInt(p_tree::getRowForPath));
        return paths;
    }
}
