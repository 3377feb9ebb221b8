package com.lorlalia.custom;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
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
     * body, with the custom action in its menu.
     */
    public static IntelligentFormsIDE ide(String p_projectBody, CustomAction p_action) throws Exception
    {
        File dir = Files.createTempDirectory("ide").toFile();
        File file = new File(dir, "project.ifp");
        Files.write(file.toPath(), ("<Project Name=\"Test\">" + p_projectBody + "</Project>").getBytes("UTF-8"));
        IntelligentFormsIDE ide = new IntelligentFormsIDE();
        ide.addCustomAction(p_action);
        ide.openProject(file.getPath());
        ide.setVisible(true);
        return ide;
    }

    /**
     * Performs the IDE's first custom action as its menu does, on the event thread. Each modal box
     * that shows meanwhile gets the next of the given button texts pressed (closed when none is
     * left). Gives the boxes' messages (a dialog's title where it is no option pane).
     */
    public static List<String> perform(IntelligentFormsIDE p_ide, String... p_answers) throws Exception
    {
        List<String> messages = Collections.synchronizedList(new ArrayList<String>());
        Set<Window> seen = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
        Thread answerer = new Thread(() ->
        {
            try
            {
                while (true)
                {
                    Thread.sleep(100);
                    for (Window window : Window.getWindows())
                    {
                        if (window instanceof JDialog && ((JDialog)window).isModal() && window.isShowing() && seen.add(window))
                        {
                            answer((JDialog)window, messages, seen.size() <= p_answers.length ? p_answers[seen.size() - 1] : null);
                        }
                    }
                }
            }
            catch (InterruptedException e)
            {
                // the action has finished
            }
        });
        answerer.start();
        try
        {
            SwingUtilities.invokeAndWait(() -> p_ide.getJMenuBar().getMenu(0).getItem(0).doClick(0));
        }
        finally
        {
            answerer.interrupt();
        }
        return messages;
    }

    private static void answer(JDialog p_dialog, List<String> p_messages, String p_button)
    {
        JOptionPane pane = find(p_dialog, JOptionPane.class, null);
        p_messages.add(pane != null ? String.valueOf(pane.getMessage()) : p_dialog.getTitle());
        AbstractButton button = p_button == null ? null : find(p_dialog, AbstractButton.class, p_button);
        SwingUtilities.invokeLater(button != null ? button::doClick : p_dialog::dispose);
    }

    /** The first component of that class (and text, where given) inside the container. */
    public static <T> T find(java.awt.Container p_container, Class<T> p_class, String p_text)
    {
        for (java.awt.Component component : p_container.getComponents())
        {
            if (p_class.isInstance(component) && (p_text == null || p_text.equals(((AbstractButton)component).getText())))
            {
                return p_class.cast(component);
            }
            if (component instanceof java.awt.Container)
            {
                T found = find((java.awt.Container)component, p_class, p_text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
