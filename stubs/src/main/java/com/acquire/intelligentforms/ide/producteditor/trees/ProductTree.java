// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's tree of a product's phases.
package com.acquire.intelligentforms.ide.producteditor.trees;

import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import javax.swing.JFrame;

public class ProductTree extends GenericTree
{
    private static final long serialVersionUID = 1L;

    public ProductTree(JFrame p_parentFrame)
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

    /**
     * The sub-IDE of the main IDE on the component worker's session: the open one, else a new one.
     */
    public static IntelligentFormsIDE openComponentWorker(IntelligentFormsIDE p_mainIDE, ComponentWorker p_worker, String p_productName)
    {
        IntelligentFormsIDE ide = (IntelligentFormsIDE)p_mainIDE.getSubIDE(p_worker.getFormContext());
        if (ide == null)
        {
            ide = new IntelligentFormsIDE();
            ide.openSession(p_mainIDE, p_worker.getFormSession());
        }
        ide.setVisible(true);
        return ide;
    }
}
