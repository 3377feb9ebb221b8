// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's JTree.
package com.acquire.util.ui.swing.tree;

import javax.swing.JTree;

public class JTreeEx extends JTree
{
    private static final long serialVersionUID = 1L;
}
