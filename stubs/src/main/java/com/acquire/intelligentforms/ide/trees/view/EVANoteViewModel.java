// Stand-in for the Acquire Intelligent Forms host (not the product): a view that shows the view beneath it unchanged (the real one adds notes).
package com.acquire.intelligentforms.ide.trees.view;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

public class EVANoteViewModel implements ITreeViewModel
{
    private final ITreeViewModel m_nextView;

    public EVANoteViewModel(ITreeViewModel p_nextView)
    {
        m_nextView = p_nextView;
    }

    public Object getRoot() { return m_nextView.getRoot(); }

    public Object getChild(Object p_parent, int p_index) { return m_nextView.getChild(p_parent, p_index); }

    public int getChildCount(Object p_parent) { return m_nextView.getChildCount(p_parent); }

    public boolean isLeaf(Object p_node) { return m_nextView.isLeaf(p_node); }

    public void valueForPathChanged(TreePath p_path, Object p_value) { m_nextView.valueForPathChanged(p_path, p_value); }

    public int getIndexOfChild(Object p_parent, Object p_child) { return m_nextView.getIndexOfChild(p_parent, p_child); }

    public void addTreeModelListener(TreeModelListener p_listener) { m_nextView.addTreeModelListener(p_listener); }

    public void removeTreeModelListener(TreeModelListener p_listener) { m_nextView.removeTreeModelListener(p_listener); }
}
