// Stand-in for the Acquire Intelligent Forms host (not the product): a dialog combo box whose items may be dialog specs.
package com.acquire.intelligentforms.ide.dialogs;

import javax.swing.JComboBox;

public class DialogSpecComboBox extends JComboBox<Object>
{
    private static final long serialVersionUID = 1L;
}
