// Stand-in for the Acquire Intelligent Forms host (not the product): Swing helpers.
package com.acquire.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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

    public enum RunInQueue
    {
        LATER, ASAP, WAIT
    }

    /**
     * LATER queues the task, ASAP runs it now on the event thread (else queues it), WAIT runs it on the event thread and waits.
     */
    public static void runInQueue(Runnable p_task, RunInQueue p_when)
    {
        if (p_when != RunInQueue.LATER && SwingUtilities.isEventDispatchThread())
        {
            p_task.run();
        }
        else if (p_when == RunInQueue.WAIT)
        {
            try
            {
                SwingUtilities.invokeAndWait(p_task);
            }
            catch (InterruptedException | InvocationTargetException e)
            {
                throw new IllegalStateException(e);
            }
        }
        else
        {
            SwingUtilities.invokeLater(p_task);
        }
    }

    /** Sets the IDE's look and feel (the stand-in keeps Swing's own). */
    public static void setLookAndFeel(String p_className)
    {
    }
}
