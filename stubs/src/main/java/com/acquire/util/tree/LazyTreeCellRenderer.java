// Stand-in for the Acquire Intelligent Forms host (not the product): the cell renderer of a lazy tree.
package com.acquire.util.tree;

import javax.swing.tree.DefaultTreeCellRenderer;

public class LazyTreeCellRenderer extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = 1L;
}
