// Stand-in for the Acquire Intelligent Forms host (not the product): finds presentation items by their runtime id.
package com.acquire.intelligentforms.entities.presentation.util;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.util.ParentChildNodes;

public class PresentationUtility
{
    /**
     * The runtime id of a page id: the page adds nothing to it in the stand-in, so it is the id trimmed.
     */
    public static String stripRuntimeID(String p_id)
    {
        return p_id.trim();
    }

    /**
     * The first item under the presentation object (depth first) whose RuntimeID is that id, with its parent; null where none.
     */
    public static ParentChildNodes<GenericNode, GenericLeafNode> findByRuntimeID(PresentationObject p_object, String p_runtimeID)
    {
        return p_object == null ? null : find(p_object, p_runtimeID);
    }

    private static ParentChildNodes<GenericNode, GenericLeafNode> find(GenericNode p_node, String p_runtimeID)
    {
        for (Object child : p_node.getChildrenList())
        {
            if (p_runtimeID.equals(((GenericLeafNode)child).getAttribute("RuntimeID")))
            {
                return new ParentChildNodes<GenericNode, GenericLeafNode>(p_node, (GenericLeafNode)child);
            }
            ParentChildNodes<GenericNode, GenericLeafNode> found = child instanceof GenericNode ? find((GenericNode)child, p_runtimeID) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
