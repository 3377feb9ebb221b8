// Stand-in for the Acquire Intelligent Forms host (not the product): a row of a results table.
package com.acquire.intelligentforms.ide.resultseditor.tables;

import com.acquire.intelligentforms.ContextObject;
import javax.swing.tree.TreePath;

public class Statement
{
    private final String m_text;
    private final TreePath m_treePath;

    public Statement(String p_text, String p_type, TreePath p_treePath, String p_editor, Object p_object, ContextObject p_context)
    {
        m_text = p_text;
        m_treePath = p_treePath;
    }

    public String getText()
    {
        return m_text;
    }

    /**
     * The path of the entity the row is about (root first), or null.
     */
    public TreePath getTreePath()
    {
        return m_treePath;
    }
}
