// Stand-in for the Acquire Intelligent Forms host (not the product): the editor of the presentation types.
package com.acquire.intelligentforms.ide.presentationeditor;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import com.acquire.intelligentforms.ide.trees.GenericTree;

public class PresentationEditor extends GenericEditor
{
    private static final long serialVersionUID = 1L;

    public PresentationEditor(ConnectIDE p_parentFrame, ContextObject p_context, GenericTree p_tree)
    {
        super(p_parentFrame, p_context, "PresentationEditor", p_tree);
    }

    public static String getEditorName()
    {
        return "Presentation";
    }
}
