package com.lorlalia.custom.ide;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Opens a spec in the IDE's modal generic dialog and works it as a user would, on the event thread.
 */
public class DialogFixture
{
    /** Opens the spec; p_user works the dialog once it shows and presses OK or Cancel. Gives showDialog's result. */
    public static boolean edit(ContextObject p_context, IGenericDialogSpec p_spec, Consumer<GenericDialog> p_user) throws Throwable
    {
        GenericDialogSpecViewer viewer = new GenericDialogSpecViewer(null, p_context, "Edit", true);
        Throwable[] failure = new Throwable[1];
        Timer timer = new Timer(50, null);
        timer.addActionListener(e ->
        {
            if (viewer.isShowing())
            {
                timer.stop();
                try
                {
                    p_user.accept(viewer);
                }
                catch (Throwable t)
                {
                    failure[0] = t;
                }
                viewer.dispose();
            }
        });
        timer.start();
        boolean saved = viewer.showDialog("Edit", 1, null, p_spec, null, true);
        if (failure[0] != null)
        {
            throw failure[0];
        }
        return saved;
    }

    /** Presses OK; a message box that the dialog shows is answered and its message kept in p_messages. */
    public static void ok(GenericDialog p_dialog, List<Object> p_messages)
    {
        Timer timer = new Timer(50, null);
        timer.addActionListener(e ->
        {
            for (Window window : Window.getWindows())
            {
                if (window.isShowing() && window instanceof JDialog && ((JDialog)window).getContentPane().getComponent(0) instanceof JOptionPane)
                {
                    p_messages.add(((JOptionPane)((JDialog)window).getContentPane().getComponent(0)).getMessage());
                    window.dispose();
                }
            }
        });
        timer.start();
        p_dialog.getRootPane().getDefaultButton().doClick();
        timer.stop();
    }

    public static List<Object> ok(GenericDialog p_dialog)
    {
        List<Object> messages = new ArrayList<Object>();
        ok(p_dialog, messages);
        return messages;
    }
}
