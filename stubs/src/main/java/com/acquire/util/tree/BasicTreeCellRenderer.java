// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's plain tree cell renderer.
package com.acquire.util.tree;

import javax.swing.tree.DefaultTreeCellRenderer;

public class BasicTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = 1L;
}
