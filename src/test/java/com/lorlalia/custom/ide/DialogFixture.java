package com.lorlalia.custom.ide;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Opens a spec in the IDE's modal generic dialog and works it as a user would, on the event thread.
 */
public class DialogFixture
{
    /**
     * Opens the spec on the event thread; once the dialog has opened (inside its modal loop) p_user
     * works it there and presses OK or Cancel. Gives showDialog's result.
     */
    public static boolean edit(ContextObject p_context, IGenericDialogSpec p_spec, Consumer<GenericDialog> p_user) throws Throwable
    {
        Throwable[] failure = new Throwable[1];
        boolean[] saved = new boolean[1];
        SwingUtilities.invokeAndWait(() ->
        {
            GenericDialogSpecViewer viewer = new GenericDialogSpecViewer(null, p_context, "Edit", true);
            viewer.addWindowListener(new WindowAdapter()
            {
                public void windowOpened(WindowEvent p_event)
                {
                    SwingUtilities.invokeLater(() ->
                    {
                        try
                        {
                            p_user.accept(viewer);
                        }
                        catch (Throwable t)
                        {
                            failure[0] = t;
                        }
                        viewer.dispose();
                    });
                }
            });
            saved[0] = viewer.showDialog("Edit", 1, null, p_spec, null, true);
        });
        if (failure[0] != null)
        {
            throw failure[0];
        }
        return saved[0];
    }

    /**
     * Runs the action on the event thread; each message box, input box or file chooser that it opens
     * is answered, once opened, with p_answer (a File for a chooser; null cancels). Gives the last
     * message or input box.
     */
    public static JOptionPane answer(Object p_answer, Runnable p_action)
    {
        JOptionPane[] message = new JOptionPane[1];
        AWTEventListener answerer = e ->
        {
            Window window = ((WindowEvent)e).getWindow();
            Component content = e.getID() == WindowEvent.WINDOW_OPENED && window instanceof JDialog ? ((JDialog)window).getContentPane().getComponent(0) : null;
            SwingUtilities.invokeLater(() ->
            {
                if (content instanceof JOptionPane)
                {
                    message[0] = (JOptionPane)content;
                    if (p_answer != null)
                    {
                        ((JOptionPane)content).setInputValue(p_answer);
                    }
                    ((JOptionPane)content).setValue(p_answer == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
                }
                else if (content instanceof JFileChooser && p_answer instanceof File)
                {
                    ((JFileChooser)content).setSelectedFile((File)p_answer);
                    ((JFileChooser)content).approveSelection();
                }
                else if (content instanceof JFileChooser)
                {
                    ((JFileChooser)content).cancelSelection();
                }
            });
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(answerer, AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            p_action.run();
        }
        finally
        {
            Toolkit.getDefaultToolkit().removeAWTEventListener(answerer);
        }
        return message[0];
    }

    /** Presses OK; gives the message of a box it shows (answered), or null. */
    public static Object ok(GenericDialog p_dialog)
    {
        JOptionPane message = answer(null, () -> p_dialog.getRootPane().getDefaultButton().doClick());
        return message == null ? null : message.getMessage();
    }

    /** Presses the chooser button beside the attribute's field, choosing p_answer (null cancels); gives an input box's choices. */
    public static List<Object> choose(IGenericDialogSpec p_spec, String p_attributeName, Object p_answer)
    {
        Container row = ((Component)p_spec.getDisplayComponent(p_attributeName)).getParent();
        JOptionPane input = answer(p_answer, () -> ((AbstractButton)row.getComponent(1)).doClick());
        return input == null ? null : Arrays.asList(input.getSelectionValues());
    }
}
