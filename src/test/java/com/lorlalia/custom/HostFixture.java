package com.lorlalia.custom;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Joins the project's code as the host does: a project file read by XmlSerialiser, a session on it,
 * and rules run through RulesEngine.
 */
public class HostFixture
{
    /** A session on a project whose body (the elements inside Project) is given. */
    public static FormSession session(String p_projectBody) throws Exception
    {
        File file = File.createTempFile("project", ".ifp");
        file.deleteOnExit();
        Files.write(file.toPath(), ("<Project Name=\"Test\"><TextType Name=\"Text\"/><FileType Name=\"File\"/>" + p_projectBody + "</Project>").getBytes("UTF-8"));
        FormContext formContext = new FormContext();
        new XmlSerialiser().readProject(formContext, file.getPath(), null, null, true);
        return new FormSession(formContext);
    }

    /** Runs the named rule of the session's project as the runtime does, and gives its result. */
    public static int run(FormSession p_formSession, String p_ruleName) throws Exception
    {
        Rule rule = (Rule)p_formSession.getFormContext().getEntity(p_ruleName, Rule.class);
        return RulesEngine.evaluateRule(p_formSession, null, null, rule, 3);
    }

    /** A Rule element of that class, named R, with the given attributes (name, value pairs). */
    public static String rule(Class<?> p_ruleClass, String... p_attributes)
    {
        StringBuilder element = new StringBuilder("<Rule Name=\"R\" RuleClassName=\"" + p_ruleClass.getName() + "\"");
        for (int i = 0; i < p_attributes.length; i += 2)
        {
            element.append(' ').append(p_attributes[i]).append("=\"").append(p_attributes[i + 1]).append('"');
        }
        return element.append("/>").toString();
    }

    /**
     * An IDE window (under a display) on a project file of its own directory, written from the given
     * body, with the custom actions in its menu.
     */
    public static IntelligentFormsIDE ide(String p_projectBody, CustomAction... p_actions) throws Exception
    {
        File dir = Files.createTempDirectory("ide").toFile();
        File file = new File(dir, "project.ifp");
        Files.write(file.toPath(), ("<Project Name=\"Test\">" + p_projectBody + "</Project>").getBytes("UTF-8"));
        IntelligentFormsIDE ide = new IntelligentFormsIDE();
        for (CustomAction action : p_actions)
        {
            ide.addCustomAction(action);
        }
        ide.openProject(file.getPath());
        ide.setVisible(true);
        return ide;
    }

    /**
     * Performs the IDE's last custom action as its menu does, on the event thread. Each modal dialog
     * that shows meanwhile gets the next answer: a button text to press, or code run on the event
     * thread with the dialog (which must close it); where none is left it is closed. Gives the
     * dialogs' messages (an option pane's text, else the dialog's title).
     */
    public static List<String> perform(IntelligentFormsIDE p_ide, Object... p_answers) throws Exception
    {
        JMenu menu = p_ide.getJMenuBar().getMenu(0);
        return click(menu.getItem(menu.getItemCount() - 1), p_answers);
    }

    /**
     * Clicks the button or menu item on the event thread, answering modal dialogs as perform does.
     */
    public static List<String> click(AbstractButton p_item, Object... p_answers) throws Exception
    {
        return onEventThread(() -> p_item.doClick(0), p_answers);
    }

    /**
     * Runs the task on the event thread, answering the modal dialogs that open meanwhile as perform
     * does, each once it has opened (inside its own modal loop); then lets the event thread finish
     * what the task left queued.
     */
    public static List<String> onEventThread(Runnable p_task, Object... p_answers) throws Exception
    {
        List<String> messages = new ArrayList<String>();
        List<Throwable> failures = new ArrayList<Throwable>();
        int[] opened = new int[1];
        AWTEventListener answerer = e ->
        {
            Window window = ((WindowEvent)e).getWindow();
            if (e.getID() == WindowEvent.WINDOW_OPENED && window instanceof JDialog && ((JDialog)window).isModal())
            {
                answer((JDialog)window, messages, failures, opened[0] < p_answers.length ? p_answers[opened[0]] : null);
                opened[0]++;
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(answerer, AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            SwingUtilities.invokeAndWait(p_task);
            SwingUtilities.invokeAndWait(() -> {});
        }
        finally
        {
            Toolkit.getDefaultToolkit().removeAWTEventListener(answerer);
        }
        if (!failures.isEmpty())
        {
            throw new AssertionError("in a dialog", failures.get(0));
        }
        return messages;
    }

    @SuppressWarnings("unchecked")
    private static void answer(JDialog p_dialog, List<String> p_messages, List<Throwable> p_failures, Object p_answer)
    {
        JOptionPane pane = find(p_dialog, JOptionPane.class, null);
        if (pane == null)
        {
            p_messages.add(p_dialog.getTitle());
        }
        else if (pane.getMessage() instanceof String)
        {
            p_messages.add((String)pane.getMessage());
        }
        else
        {
            p_messages.add(find(pane, JTextArea.class, null).getText());
        }
        AbstractButton button = p_answer instanceof String ? find(p_dialog, AbstractButton.class, (String)p_answer) : null;
        SwingUtilities.invokeLater(() ->
        {
            try
            {
                if (p_answer instanceof Consumer)
                {
                    ((Consumer<JDialog>)p_answer).accept(p_dialog);
                }
                else if (button != null)
                {
                    button.doClick();
                }
                else
                {
                    p_dialog.dispose();
                }
            }
            catch (Throwable t)
            {
                p_failures.add(t);
                p_dialog.dispose();
            }
        });
    }

    /** The first component of that class (and, for a button, text where given) inside the container. */
    public static <T> T find(Container p_container, Class<T> p_class, String p_text)
    {
        for (Component component : p_container.getComponents())
        {
            if (p_class.isInstance(component) && (p_text == null || p_text.equals(((AbstractButton)component).getText())))
            {
                return p_class.cast(component);
            }
            T found = component instanceof Container ? find((Container)component, p_class, p_text) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
