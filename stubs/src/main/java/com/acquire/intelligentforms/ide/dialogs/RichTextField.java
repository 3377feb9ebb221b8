// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's one-line text field.
package com.acquire.intelligentforms.ide.dialogs;

import javax.swing.JTextField;

public class RichTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    /** Tab and shift-tab move the focus (the default of a one-line field). */
    public void setFocusTransferKeys()
    {
    }
}
