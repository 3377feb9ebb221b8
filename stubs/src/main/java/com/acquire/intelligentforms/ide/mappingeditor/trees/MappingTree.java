// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's integration mapping tree.
package com.acquire.intelligentforms.ide.mappingeditor.trees;

import com.acquire.intelligentforms.ide.trees.GenericTree;
import javax.swing.JFrame;

public class MappingTree extends GenericTree
{
    private static final long serialVersionUID = 1L;

    public MappingTree(JFrame p_parentFrame)
    {
        super(p_parentFrame);
    }

    /**
     * Redraws the tree (data values shown or hidden).
     */
    public void updateTreeModel()
    {
        repaint();
    }
}
