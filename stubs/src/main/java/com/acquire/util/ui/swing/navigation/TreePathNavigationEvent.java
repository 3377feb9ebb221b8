// Stand-in for the Acquire Intelligent Forms host (not the product): the selection of a tree path, as a navigation event.
package com.acquire.util.ui.swing.navigation;

import com.acquire.util.ui.swing.navigation.INavigationActionListener.ENavigationActionResult;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreePathNavigationEvent implements INavigationEvent
{
    private final JTree m_tree;
    private final TreePath m_path;

    public TreePathNavigationEvent(JTree p_tree, TreePath p_path)
    {
        m_tree = p_tree;
        m_path = p_path;
    }

    /**
     * Selects the path again.
     */
    public ENavigationActionResult select()
    {
        m_tree.setSelectionPath(m_path);
        m_tree.scrollPathToVisible(m_path);
        return ENavigationActionResult.DONE;
    }

    public boolean equals(Object p_other)
    {
        return p_other instanceof TreePathNavigationEvent && m_path.equals(((TreePathNavigationEvent)p_other).m_path);
    }

    public int hashCode()
    {
        return m_path.hashCode();
    }
}
