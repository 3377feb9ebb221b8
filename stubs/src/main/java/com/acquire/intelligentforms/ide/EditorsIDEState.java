// Stand-in for the Acquire Intelligent Forms host (not the product): the saved settings of an IDE with editors.
package com.acquire.intelligentforms.ide;

public class EditorsIDEState extends IDEState
{
    private static final long serialVersionUID = 1L;

    /**
     * Applies the settings to the IDE's editors: their colours.
     */
    public void setEditorsState(EditorsIDE p_ide)
    {
        setEditorColors(p_ide);
    }

    /**
     * Applies the colour settings (the plain editors of this stand-in have none).
     */
    public void setEditorColors(EditorsIDE p_ide)
    {
    }
}
