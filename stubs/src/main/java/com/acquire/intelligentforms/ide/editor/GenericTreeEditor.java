// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE editor on a tree of its own kind.
package com.acquire.intelligentforms.ide.editor;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.trees.GenericTree;

public abstract class GenericTreeEditor<T extends GenericTree, R> extends GenericEditor
{
    private static final long serialVersionUID = 1L;

    public GenericTreeEditor(ConnectIDE p_parentFrame, ContextObject p_context, String p_name, String p_iconPath, T p_tree)
    {
        super(p_parentFrame, p_context, p_name, p_tree);
    }

    protected abstract R getRoot();

    @SuppressWarnings("unchecked")
    public T getGenericTree()
    {
        return (T)super.getGenericTree();
    }
}
