// Stand-in for the Acquire Intelligent Forms host (not the product): edits a node of an IDE tree with the editor given, its component as is.
package com.acquire.intelligentforms.ide.trees;

import java.awt.Component;
import java.util.EventObject;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

public class GenericTreeCellEditor extends DefaultTreeCellEditor
{
    public GenericTreeCellEditor(JTree p_tree, DefaultTreeCellRenderer p_renderer, DefaultTreeCellEditor p_editor)
    {
        super(p_tree, p_renderer, p_editor);
    }

    public boolean isCellEditable(EventObject p_event)
    {
        return realEditor.isCellEditable(p_event);
    }

    public Component getTreeCellEditorComponent(JTree p_tree, Object p_value, boolean p_selected, boolean p_expanded, boolean p_leaf, int p_row)
    {
        return realEditor.getTreeCellEditorComponent(p_tree, p_value, p_selected, p_expanded, p_leaf, p_row);
    }

    public Object getCellEditorValue()
    {
        return realEditor.getCellEditorValue();
    }
}
