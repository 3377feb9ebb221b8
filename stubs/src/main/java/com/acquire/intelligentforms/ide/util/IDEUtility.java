// Stand-in for the Acquire Intelligent Forms host (not the product): IDE helpers.
package com.acquire.intelligentforms.ide.util;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import java.util.LinkedList;
import javax.swing.tree.TreePath;

public class IDEUtility
{
    /**
     * The path of entities from the top of the tree down to the node.
     */
    public static TreePath getTreeDataPath(GenericLeafNode p_node)
    {
        LinkedList<Object> path = new LinkedList<Object>();
        for (GenericEntity entity = p_node; entity != null; entity = entity.getParent())
        {
            path.addFirst(entity);
        }
        return new TreePath(path.toArray());
    }
}
