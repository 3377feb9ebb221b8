// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's data dictionary tree (here the whole project's tree).
package com.acquire.intelligentforms.ide.dictionaryeditor.trees;

import com.acquire.intelligentforms.ide.trees.GenericTree;
import javax.swing.JFrame;

public class DictionaryTree extends GenericTree
{
    private static final long serialVersionUID = 1L;

    public DictionaryTree(JFrame p_parentFrame)
    {
        super(p_parentFrame);
    }
}
