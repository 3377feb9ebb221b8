// Example host: does the Acquire Intelligent Forms host's part (loading a project, starting a session,
// running a rule) so that the project's extensions can be started as the platform starts them.
package example;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.presentation.workers.util.WorkerUtility;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.swing.SwingUtilities;

public class ExampleHost
{
    /**
     * rule &lt;project.ifp&gt; &lt;ruleName&gt; [item=value ...] [-debug=N] [-phase=P ...] [-in=Component] [-handler=Class]
     * dialog &lt;project.ifp&gt; &lt;entityName&gt; [DialogHandlerClass]
     * ide &lt;project.ifp&gt; &lt;CustomActionClass&gt;
     */
    public static void main(String[] p_args) throws Exception
    {
        if (p_args.length == 3 && "ide".equals(p_args[0]))
        {
            IntelligentFormsIDE ide = new IntelligentFormsIDE();
            ide.addCustomAction((CustomAction)Class.forName(p_args[2]).getDeclaredConstructor().newInstance());
            ide.openProject(p_args[1]);
            ide.setVisible(true);
            SwingUtilities.invokeLater(() -> ide.getJMenuBar().getMenu(0).getItem(0).doClick());
            return;
        }
        if (p_args.length < 3 || !"rule".equals(p_args[0]) && !"dialog".equals(p_args[0]))
        {
            System.err.println("usage: rule <project.ifp> <ruleName> [item=value ...] [-debug=N] [-phase=P ...] [-in=Component] [-handler=Class] | dialog <project.ifp> <entityName> [DialogHandlerClass] | ide <project.ifp> <CustomActionClass>");
            System.exit(2);
        }
        FormContext formContext = new FormContext();
        new XmlSerialiser().readProject(formContext, p_args[1], null, null, true);
        if ("dialog".equals(p_args[0]))
        {
            GenericEntity entity = formContext.getEntity(p_args[2], GenericAttributeNode.class);
            if (entity == null)
            {
                System.err.println("No entity named " + p_args[2]);
                System.exit(1);
            }
            if (p_args.length > 3)
            {
                // as the IDE's configuration names a dialog handler for the entity's class
                GenericAttributeNode.setGenericDialogHandler((String)entity.getClass().getMethod("getClassIdentifier").invoke(null), p_args[3]);
            }
            if (new GenericDialogSpecViewer(null, formContext, p_args[2], true).showDialog(p_args[2], 1, null, (GenericAttributeNode)entity, null, true))
            {
                System.out.println("Attributes: " + entity.getAttributes());
            }
            System.exit(0);
        }
        FormSession formSession = new FormSession(formContext);
        FormSession runSession = formSession;
        for (int i = 3; i < p_args.length; i++)
        {
            String[] pair = p_args[i].split("=", 2);
            if (pair[0].equals("-debug"))
            {
                formSession.setDebugLevel(Integer.parseInt(pair[1]));
            }
            else if (pair[0].equals("-phase"))
            {
                ComponentManager.startComponents(formSession.getWorker(), formSession.addNextPhase(pair[1], false, false, false));
            }
            else if (pair[0].equals("-handler"))
            {
                RulesEngine.addRuleHandler(pair[1], formContext);
            }
            else if (pair[0].equals("-in"))
            {
                Set<Worker> workers = new LinkedHashSet<Worker>();
                WorkerUtility.addWorkersInScope(formSession, WorkerUtility.WorkerScope.DESCENDANTS, false, workers, false);
                for (Worker worker : workers)
                {
                    runSession = pair[1].equals(((GenericEntity)((ComponentWorker)worker).getComponent()).getName()) ? worker.getFormSession() : runSession;
                }
            }
            else
            {
                formSession.getSessionDictionary().setPropertyValue(pair[0], pair[1]);
            }
        }
        formSession.getSessionDictionary().resetTrackedChanges();
        Rule rule = (Rule)runSession.getFormContext().getEntity(p_args[2], Rule.class);
        if (rule == null)
        {
            System.err.println("No rule named " + p_args[2]);
            System.exit(1);
        }
        int result = RulesEngine.runRules(runSession, 3, runSession.getCurrentPhase(), null, Collections.singletonList(rule));
        System.out.println("Result: " + result);
        System.out.println("Data items: " + formSession.getSessionDictionary().getValues());
        System.out.println("Variables: " + formSession.getVariables());
    }
}
