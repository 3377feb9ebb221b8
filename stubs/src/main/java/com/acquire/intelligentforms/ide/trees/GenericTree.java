// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE tree of entities.
package com.acquire.intelligentforms.ide.trees;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.util.ui.swing.tree.JTreeEx;
import javax.swing.JFrame;

public class GenericTree extends JTreeEx
{
    private static final long serialVersionUID = 1L;

    private final JFrame m_parentFrame;

    public GenericTree(JFrame p_parentFrame)
    {
        m_parentFrame = p_parentFrame;
    }

    /**
     * Brings the IDE showing the entity to the front (the stand-in IDE's tree has no selection to move).
     */
    public static void showEntity(ProjectIDE p_ide, GenericNode p_parent, GenericLeafNode p_child)
    {
        p_ide.toFront();
    }
}
