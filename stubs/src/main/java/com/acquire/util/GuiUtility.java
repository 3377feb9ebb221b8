// Stand-in for the Acquire Intelligent Forms host (not the product): Swing helpers of the IDE.
package com.acquire.util;

import java.lang.reflect.InvocationTargetException;
import javax.swing.SwingUtilities;

public class GuiUtility
{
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
