// Stand-in for the Acquire Intelligent Forms host (not the product): asks to check out the entities an operation changes.
package com.acquire.intelligentforms.ide.dialogs;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.util.IndexList;
import javax.swing.JDialog;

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
}
