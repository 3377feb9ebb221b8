// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's dialog that edits one spec (an entity or a settings object).
package com.acquire.intelligentforms.ide.dialogs;

import com.acquire.intelligentforms.ContextObject;
import javax.swing.JFrame;

public class GenericDialogSpecViewer extends GenericDialog
{
    private static final long serialVersionUID = 1L;

    public GenericDialogSpecViewer(JFrame p_ide, ContextObject p_context, String p_title, boolean p_modal)
    {
        super(p_ide, p_context, p_title, p_modal);
    }

    /** Whether saving marks the project amended: the stand-in IDE keeps no such mark for dialogs. */
    public void setOverrideProjectAmended(boolean p_override)
    {
    }
}
