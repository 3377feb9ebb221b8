// Stand-in for the Acquire Intelligent Forms host (not the product): Swing helpers.
package com.acquire.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class GuiUtility
{
    public enum RunInQueue
    {
        LATER, ASAP, WAIT
    }

    /**
     * Calls the public method on the target (here on the calling thread; the progress box is the IDE's
     * bookkeeping) and throws what the method throws.
     */
    public static Object invokeMethodWithProgress(Component p_parent, Object p_target, String p_method, Class<?>[] p_types, Object[] p_args,
        String p_title, String p_note, int p_min, int p_max) throws Exception
    {
        try
        {
            return p_target.getClass().getMethod(p_method, p_types == null ? new Class<?>[0] : p_types).invoke(p_target, p_args);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
        }
    }

    public static void focusOnComponent(Component p_component)
    {
        p_component.requestFocusInWindow();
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

    public static void setSelection(JTree p_tree, TreePath[] p_paths, boolean p_ignored, RunInQueue p_when)
    {
        runInQueue(() ->
        {
            p_tree.setSelectionPaths(p_paths);
            p_tree.scrollPathToVisible(p_paths[0]);
        }, p_when);
    }

    public static void updateUI(JComponent p_component, RunInQueue p_when)
    {
        runInQueue(p_component::updateUI, p_when);
    }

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
