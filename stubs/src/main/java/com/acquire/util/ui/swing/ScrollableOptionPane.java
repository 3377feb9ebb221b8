// Stand-in for the Acquire Intelligent Forms host (not the product): a message box for long texts.
package com.acquire.util.ui.swing;

import java.awt.Component;
import javax.swing.JOptionPane;

public class ScrollableOptionPane
{
    /**
     * Shows the text between its lead and trail in a modal message box.
     */
    public static void showMessageDialog(Component p_parent, String p_title, String p_lead, String p_text, String p_trail, int p_messageType)
    {
        JOptionPane.showMessageDialog(p_parent, p_lead + p_text + p_trail, p_title, p_messageType);
    }
}
