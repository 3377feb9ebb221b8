// Stand-in for the Acquire Intelligent Forms host (not the product): asks to check out the entities an operation changes.
package com.acquire.intelligentforms.ide.dialogs;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.util.IndexList;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class OperationRequirementsDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    public OperationRequirementsDialog(ConnectIDE p_ide)
    {
        super(p_ide, true);
    }

    /**
     * Checking out needs version control, which this stand-in has not: nothing to show.
     */
    public void show(IndexList p_entities, String p_operation, boolean p_flag1, boolean p_flag2)
    {
    }

    /**
     * The button that closed the dialog: 0 OK, 1 Cancel.
     */
    public int getButtonClicked()
    {
        return 0;
    }

    public void setParentFrame(JFrame p_ide)
    {
    }

    /**
     * Would check out the entities (keys; values: whether their children too); without version
     * control there is nothing to check out, so it succeeds.
     */
    public boolean showDialog(IndexList p_entities, String p_operation, boolean p_flag1, boolean p_flag2)
    {
        return true;
    }
}
