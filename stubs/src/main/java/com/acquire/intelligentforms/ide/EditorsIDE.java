// Stand-in for the Acquire Intelligent Forms host (not the product): an IDE window with editors.
package com.acquire.intelligentforms.ide;

public class EditorsIDE extends ConnectIDE
{
    private static final long serialVersionUID = 1L;

    /**
     * Shows the current state of the data in every editor.
     */
    public void refreshEditors()
    {
    }
}
