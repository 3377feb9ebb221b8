// Stand-in for the Acquire Intelligent Forms host (not the product): the entity chooser of a dialog field: the tree it offers.
package com.acquire.intelligentforms.ide.util;

import com.acquire.intelligentforms.entities.GenericNode;

public class ChooserObject
{
    private GenericNode m_root;

    /**
     * The chooser offers the entities under that node (null: the whole project).
     */
    public void setRoot(GenericNode p_root)
    {
        m_root = p_root;
    }

    public GenericNode getRoot()
    {
        return m_root;
    }

    /** What adjusts the chooser's tree (the rules editor's master rules view): the plain chooser here has none. */
    public void setChooserConfiguator(Object p_configurator)
    {
    }
}
