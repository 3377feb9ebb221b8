// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE window with editors.
package com.acquire.intelligentforms.ide;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreePath;

public class EditorsIDE extends ConnectIDE
{
    private static final long serialVersionUID = 1L;

    private final JTabbedPane m_editorTabs = new JTabbedPane();
    private final List<GenericEditor> m_editors = new ArrayList<GenericEditor>();

    public EditorsIDE()
    {
        getContentPane().add(m_editorTabs);
    }

    /**
     * Opens an editor as a tab of the window and refreshes it.
     */
    public void addEditor(GenericEditor p_editor)
    {
        m_editors.add(p_editor);
        m_editorTabs.addTab(p_editor.getName(), p_editor);
        m_editorTabs.setSelectedComponent(p_editor);
        p_editor.refresh();
    }

    /**
     * Opens an editor of that class, made by its (ConnectIDE, ContextObject) constructor, as the IDE's configuration does.
     */
    public GenericEditor openEditor(String p_className) throws Exception
    {
        GenericEditor editor = (GenericEditor)Class.forName(p_className).getConstructor(ConnectIDE.class, ContextObject.class).newInstance(this, getContextObject());
        addEditor(editor);
        return editor;
    }

    public List<GenericEditor> getEditors()
    {
        return m_editors;
    }

    /**
     * The open editor of that class, or null.
     */
    public Object getEditor(String p_className)
    {
        for (GenericEditor editor : m_editors)
        {
            if (editor.getClass().getName().equals(p_className))
            {
                return editor;
            }
        }
        return null;
    }

    /**
     * Shows the current state of the data in every editor.
     */
    public void refreshEditors()
    {
        for (GenericEditor editor : m_editors)
        {
            editor.refresh();
        }
    }

    /**
     * The class name of the editor that shows the entity at the end of the path (none here).
     */
    public String getEditorForPath(TreePath p_path)
    {
        return null;
    }
}
