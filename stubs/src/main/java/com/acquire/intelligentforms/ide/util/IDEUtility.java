// Stand-in for the Acquire Intelligent Forms host (not the product): IDE helpers.
package com.acquire.intelligentforms.ide.util;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import java.util.Map;
import javax.swing.JOptionPane;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import java.util.LinkedList;
import javax.swing.tree.TreePath;

public class IDEUtility
{
    /**
     * Shows the node's class, EID, parent and attributes in a message box.
     */
    public static void showNodeDetails(GenericLeafNode p_parent, GenericLeafNode p_node)
    {
        StringBuilder details = new StringBuilder();
        details.append("Class: ").append(p_node.getClass().getName()).append("\nEID: ").append(p_node.getEID());
        details.append("\nParent: ").append(p_parent == null ? "" : p_parent.getName());
        for (Map.Entry<String, Object> attribute : p_node.getAttributes().entrySet())
        {
            details.append('\n').append(attribute.getKey()).append(" = ").append(attribute.getValue());
        }
        JOptionPane.showMessageDialog(null, details.toString(), "Node Details", JOptionPane.INFORMATION_MESSAGE);
    }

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
