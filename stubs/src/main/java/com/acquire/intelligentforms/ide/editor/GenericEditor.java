// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE editor, a panel showing a tree.
package com.acquire.intelligentforms.ide.editor;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GenericEditor extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final ConnectIDE m_parentFrame;
    private final GenericTree m_tree;

    public GenericEditor(ConnectIDE p_parentFrame, ContextObject p_context, String p_name, GenericTree p_tree)
    {
        super(new BorderLayout());
        m_parentFrame = p_parentFrame;
        m_tree = p_tree;
        setName(p_name);
        add(new JScrollPane(p_tree));
    }

    public GenericTree getGenericTree()
    {
        return m_tree;
    }

    public ConnectIDE getParentFrame()
    {
        return m_parentFrame;
    }

    /**
     * Called by the IDE when the editor opens and when the IDE refreshes its editors.
     */
    public void refresh()
    {
    }

    /**
     * Whether the node is in this editor's tree: its root or under it.
     */
    public boolean isMyNode(GenericLeafNode p_parentNode, GenericLeafNode p_node)
    {
        for (GenericEntity node = p_node; node != null; node = node.getParent())
        {
            if (node == m_tree.getRoot())
            {
                return true;
            }
        }
        return false;
    }
}
