// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE window with editors.
package com.acquire.intelligentforms.ide;

import javax.swing.tree.TreePath;

public class EditorsIDE extends ConnectIDE
{
    private static final long serialVersionUID = 1L;

    /**
     * Shows the current state of the data in every editor.
     */
    public void refreshEditors()
    {
    }

    /**
     * The class name of the editor that shows the entity at the end of the path (none here).
     */
    public String getEditorForPath(TreePath p_path)
    {
        return null;
    }
}
