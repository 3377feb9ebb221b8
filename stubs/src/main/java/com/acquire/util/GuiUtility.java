// Stand-in for the Acquire Intelligent Forms host (not the product): Swing helpers.
package com.acquire.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import javax.swing.JOptionPane;

public class GuiUtility
{
    public static GridBagConstraints createGridBagConstraints(int p_x, int p_y, int p_width, int p_height, double p_weightX, double p_weightY,
        int p_anchor, int p_fill, Insets p_insets, int p_padX, int p_padY)
    {
        return new GridBagConstraints(p_x, p_y, p_width, p_height, p_weightX, p_weightY, p_anchor, p_fill, p_insets, p_padX, p_padY);
    }

    public static void showInTheMiddle(Window p_window, Component p_parent)
    {
        p_window.setLocationRelativeTo(p_parent);
    }

    /**
     * Asks a yes/no question; true for yes.
     */
    public static boolean confirm(Component p_parent, String p_question)
    {
        return JOptionPane.showConfirmDialog(p_parent, p_question, "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public static void warn(Component p_parent, String p_message)
    {
        JOptionPane.showMessageDialog(p_parent, p_message, "Warning", JOptionPane.WARNING_MESSAGE);
    }
}
