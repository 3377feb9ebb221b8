// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's base for trees of their own kind of entities.
package com.acquire.intelligentforms.ide.trees;

import com.acquire.intelligentforms.ContextObject;
import javax.swing.JFrame;

public class BaseTree extends GenericTree
{
    private static final long serialVersionUID = 1L;

    public BaseTree(JFrame p_parentFrame, ContextObject p_context, boolean p_isChooser, int p_ignored1, boolean p_ignored2, boolean p_ignored3,
        Object p_ignored4, boolean p_ignored5, boolean p_ignored6)
    {
        super(p_parentFrame);
    }
}
