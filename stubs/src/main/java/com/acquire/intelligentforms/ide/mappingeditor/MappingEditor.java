// Stand-in for the Acquire Intelligent Forms host (not the product): the editor of the integration mappings.
package com.acquire.intelligentforms.ide.mappingeditor;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import com.acquire.intelligentforms.ide.trees.GenericTree;

public class MappingEditor extends GenericEditor
{
    private static final long serialVersionUID = 1L;

    public MappingEditor(ConnectIDE p_parentFrame, ContextObject p_context, GenericTree p_tree)
    {
        super(p_parentFrame, p_context, "MappingEditor", p_tree);
    }
}
