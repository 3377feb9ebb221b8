// Stand-in for the Acquire Intelligent Forms host (not the product): the editor of a product's phases.
package com.acquire.intelligentforms.ide.producteditor;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import com.acquire.intelligentforms.ide.trees.GenericTree;

public class ProductEditor extends GenericEditor
{
    private static final long serialVersionUID = 1L;

    public ProductEditor(ConnectIDE p_parentFrame, ContextObject p_context, GenericTree p_tree)
    {
        super(p_parentFrame, p_context, "ProductEditor", p_tree);
    }
}
