// Example host: does the Acquire Intelligent Forms host's part (loading a project, starting a session,
// running a rule) so that the project's extensions can be started as the platform starts them.
package example;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.DictionaryAccessManager;
import com.acquire.intelligentforms.data.filters.MandatoryFilter;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.actions.CustomContextMenuItem;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import com.acquire.intelligentforms.ide.enterprise.EnterpriseConnection;
import com.acquire.intelligentforms.presentation.ICustomModeHandler;
import com.acquire.intelligentforms.presentation.PortletContainerRequest;
import com.acquire.intelligentforms.presentation.PortletContainerSession;
import com.acquire.intelligentforms.presentation.RedisplayException;
import com.acquire.intelligentforms.presentation.engine.util.FocusUtility;
import com.acquire.intelligentforms.presentation.portlet.IPortletEventHandler;
import com.acquire.intelligentforms.presentation.portlet.PortletRender;
import com.acquire.intelligentforms.presentation.util.ServerUtility;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.ServletWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.presentation.workers.tools.PortletTools;
import com.acquire.intelligentforms.presentation.workers.tools.ServletTools;
import com.acquire.intelligentforms.presentation.workers.tools.SessionTools;
import com.acquire.intelligentforms.presentation.workers.util.EndProcessingException;
import com.acquire.intelligentforms.presentation.workers.util.WorkerUtility;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import com.acquire.xmlvc.IXMLVCCommandHandler;
import com.acquire.xmlvc.XMLVCUtils;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.swing.JMenu;
import javax.portlet.Event;
import javax.servlet.http.HttpServletRequest;
import javax.swing.SwingUtilities;
import javax.xml.namespace.QName;

public class ExampleHost
{
    /**
     * rule &lt;project.ifp&gt; &lt;ruleName[,ruleName...]&gt; [item=value ...] [-debug=N] [-phase=P ...] [-in=Component] [-handler=Class]
     *      [-type=N] [-var:name=value ...] [-ajax=Y] [-filter=MandatoryFilterClass] [-modeHandler=ICustomModeHandlerClass -mode=MODE]
     *      [-worker=ServletWorkerClass] [-portlet [-subsession]] [-param.name=value ...] [-request.method=value ...]
     * event &lt;project.ifp&gt; &lt;handlerClass&gt; &lt;eventQName&gt; &lt;eventValue&gt; [item=value ...] [-debug=N]
     * dialog &lt;project.ifp&gt; &lt;entityName&gt; [DialogHandlerClass] [-handler=RuleHandlerClass]
     * ide &lt;project.ifp&gt; &lt;class&gt;... [item=value ...] [-var:name=value ...] [-phase=P ...] [-vcstate=file] (performs the last custom action)
     */
    /**
     * As the IDE's configuration names its version-control handler: registered with the settings of the
     * state file (saved there when the window closes), and a Version Control menu that issues Get Latest
     * and Check In of the project to it.
     */
    private static void addVersionControl(IntelligentFormsIDE p_ide, String p_handlerClass, File p_stateFile) throws Exception
    {
        Properties state = new Properties();
        if (p_stateFile.exists())
        {
            try (Reader reader = new FileReader(p_stateFile))
            {
                state.load(reader);
            }
        }
        EnterpriseConnection.setVCCommandHandler(p_handlerClass, state, p_ide);
        JMenu menu = new JMenu("Version Control");
        menu.add("Get Latest").addActionListener(e -> EnterpriseConnection.processCommand(XMLVCUtils.ActionCommand.GET_LATEST_PROJECT,
            new ArrayList<Object>(Collections.singletonList(p_ide.getFormContext().getProject()))));
        menu.add("Check In").addActionListener(e -> EnterpriseConnection.processCommand(XMLVCUtils.ActionCommand.CHECK_IN,
            new ArrayList<Object>(Collections.singletonList(p_ide.getFormContext().getProject()))));
        p_ide.getJMenuBar().add(menu);
        p_ide.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent p_event)
            {
                EnterpriseConnection.getVCCommandHandler().saveState(state);
                try (Writer writer = new FileWriter(p_stateFile))
                {
                    state.store(writer, null);
                }
                catch (IOException e)
                {
                    System.err.println("State not saved: " + e);
                }
            }
        });
    }

    public static void main(String[] p_args) throws Exception
    {
        if (p_args.length >= 3 && "ide".equals(p_args[0]))
        {
            IntelligentFormsIDE ide = new IntelligentFormsIDE();
            List<String> editors = new ArrayList<String>();
            String vcHandler = null;
            for (int i = 2; i < p_args.length && !p_args[i].contains("="); i++)
            {
                Class<?> part = Class.forName(p_args[i]);
                if (CustomAction.class.isAssignableFrom(part))
                {
                    ide.addCustomAction((CustomAction)part.getDeclaredConstructor().newInstance());
                }
                else if (CustomContextMenuItem.class.isAssignableFrom(part))
                {
                    ide.addCustomContextMenuItem((CustomContextMenuItem)part.getDeclaredConstructor().newInstance());
                }
                else if (IXMLVCCommandHandler.class.isAssignableFrom(part))
                {
                    vcHandler = p_args[i];
                }
                else
                {
                    editors.add(p_args[i]);
                }
            }
            ide.openProject(p_args[1]);
            for (int i = 2; i < p_args.length; i++)
            {
                String[] pair = p_args[i].split("=", 2);
                if (pair.length == 2 && pair[0].startsWith("-var:"))
                {
                    ide.getFormSession().setVariable(pair[0].substring(5), pair[1]);
                }
                else if (pair.length == 2 && pair[0].equals("-vcstate"))
                {
                    addVersionControl(ide, vcHandler, new File(pair[1]));
                }
                else if (pair.length == 2 && pair[0].equals("-phase"))
                {
                    ComponentManager.startComponents(ide.getFormSession().getWorker(), ide.getFormSession().addNextPhase(pair[1], false, false, false));
                }
                else if (pair.length == 2)
                {
                    ide.getFormSession().getSessionDictionary().setPropertyValue(pair[0], pair[1]);
                }
            }
            for (String editor : editors)
            {
                ide.openEditor(editor);
            }
            ide.setVisible(true);
            JMenu menu = ide.getJMenuBar().getMenu(0);
            if (menu.getItemCount() > 0)
            {
                SwingUtilities.invokeLater(() -> menu.getItem(menu.getItemCount() - 1).doClick());
            }
            return;
        }
        boolean event = p_args.length >= 5 && "event".equals(p_args[0]);
        if (!event && (p_args.length < 3 || !"rule".equals(p_args[0]) && !"dialog".equals(p_args[0])))
        {
            System.err.println("usage: rule <project.ifp> <ruleName[,ruleName...]> [item=value ...] [-debug=N] [-phase=P ...] [-in=Component] [-handler=Class]"
                + " [-portlet [-subsession]] [-param.name=value ...] [-request.method=value ...] | event <project.ifp> <handlerClass> <eventQName> <eventValue>"
                + " [item=value ...] [-debug=N] | dialog <project.ifp> <entityName> [DialogHandlerClass] [-handler=RuleHandlerClass] | ide <project.ifp> <class>... [item=value ...] [-var:name=value ...] [-phase=P ...] [-vcstate=file]");
            System.exit(2);
        }
        FormContext formContext = new FormContext();
        new XmlSerialiser().readProject(formContext, p_args[1], null, null, !"dialog".equals(p_args[0]));
        if ("dialog".equals(p_args[0]))
        {
            GenericEntity entity = formContext.getEntity(p_args[2], GenericAttributeNode.class);
            if (entity == null)
            {
                System.err.println("No entity named " + p_args[2]);
                System.exit(1);
            }
            for (int i = 3; i < p_args.length; i++)
            {
                if (p_args[i].startsWith("-handler="))
                {
                    // a rule handler that the IDE loads at design time (it may add attributes)
                    RulesEngine.addRuleHandler(p_args[i].substring(9), formContext);
                }
                else
                {
                    // as the IDE's configuration names a dialog handler for the entity's class
                    GenericAttributeNode.setGenericDialogHandler((String)entity.getClass().getMethod("getClassIdentifier").invoke(null), p_args[i]);
                }
            }
            if (new GenericDialogSpecViewer(null, formContext, p_args[2], true).showDialog(p_args[2], 1, null, (GenericAttributeNode)entity, null, true))
            {
                System.out.println("Attributes: " + entity.getAttributes());
            }
            System.exit(0);
        }
        FormSession formSession = new FormSession(formContext);
        FormSession runSession = formSession;
        Map<String, String> options = new HashMap<String, String>();
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        Map<String, String> requestAnswers = new LinkedHashMap<String, String>();
        for (int i = event ? 5 : 3; i < p_args.length; i++)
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
            else if (pair[0].equals("-portlet"))
            {
                // the session runs as a portlet: a portlet session, the request and the portlet's renderer
                formSession.getWorker().setTools(new PortletTools(new PortletContainerSession(), new PortletContainerRequest(parameters)));
                formSession.getWorker().setPortletRender(new PortletRender());
            }
            else if (pair[0].equals("-subsession"))
            {
                options.put(pair[0], "Y");
            }
            else if (pair[0].startsWith("-param."))
            {
                parameters.put(pair[0].substring(7), pair[1]);
            }
            else if (pair[0].startsWith("-request."))
            {
                // the session runs in a servlet container, whose HTTP request gives these answers
                requestAnswers.put(pair[0].substring(9), pair[1]);
                formSession.getWorker().setTools(new ServletTools(null, null, (HttpServletRequest)Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                    new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) -> "getParameter".equals(method.getName()) ? parameters.get(args[0]) : requestAnswers.get(method.getName()))));
            }
            else if (pair[0].startsWith("-var:"))
            {
                formSession.setVariable(pair[0].substring(5), pair[1]);
            }
            else if (pair[0].startsWith("-"))
            {
                options.put(pair[0], pair[1]);
            }
            else
            {
                formSession.getSessionDictionary().setPropertyValue(pair[0], pair[1]);
            }
        }
        formSession.getSessionDictionary().resetTrackedChanges();
        if (options.containsKey("-subsession"))
        {
            // the container session keeps the user's main worker; the rule runs in a sub-session of the same project
            SessionTools tools = (SessionTools)formSession.getTools();
            tools.getContainerSession().setAttribute(ServerUtility.getSessionPrefix(formContext.getControllingServletName(), formSession.getNamespace(),
                tools.getContainerRequest()) + ":0:WORKER", formSession.getWorker());
            formContext.getRunTimeParameters().setSubSessionsEnabled(true);
            runSession = new FormSession(formContext);
            runSession.getWorker().setTools(tools);
        }
        formSession.setFromAjax("Y".equals(options.get("-ajax")));
        if (options.containsKey("-filter"))
        {
            DictionaryAccessManager.setMandatoryFilter((MandatoryFilter)Class.forName(options.get("-filter")).getDeclaredConstructor().newInstance());
        }
        if (event)
        {
            // the portlet container delivers an event to the handler registered for the portlet
            Event portletEvent = (Event)Proxy.newProxyInstance(Event.class.getClassLoader(), new Class<?>[]{Event.class}, (proxy, method, args) ->
                method.getName().equals("getValue") ? p_args[4] : method.getName().equals("getName") ? QName.valueOf(p_args[3]).getLocalPart() : QName.valueOf(p_args[3]));
            System.out.println("Handled: " + ((IPortletEventHandler)Class.forName(p_args[2]).getConstructor().newInstance()).processEvent(runSession, portletEvent));
        }
        int ruleType = Integer.parseInt(options.getOrDefault("-type", "3"));
        for (String name : event ? new String[0] : p_args[2].split(","))
        {
            Rule rule = (Rule)runSession.getFormContext().getEntity(name, Rule.class);
            if (rule == null)
            {
                System.err.println("No rule named " + name);
                System.exit(1);
            }
            try
            {
                System.out.println("Result: " + RulesEngine.runRules(runSession, ruleType, runSession.getCurrentPhase(), null, Collections.singletonList(rule)));
            }
            catch (EndProcessingException | RedisplayException e)
            {
                // the rule ended the request, as the runtime does after loading a session
                System.out.println("Ended: " + e.getClass().getSimpleName());
                break;
            }
        }
        ICustomModeHandler modeHandler = options.containsKey("-modeHandler")
            ? (ICustomModeHandler)Class.forName(options.get("-modeHandler")).getDeclaredConstructor().newInstance() : null;
        if (modeHandler != null && modeHandler.handlesMode(formSession, options.get("-mode")))
        {
            NextPhase phase = modeHandler.processMode(formSession, options.get("-mode"));
            System.out.println("Mode goes to phase: " + phase.getPhaseName() + ", focus on: " + FocusUtility.getRequestedFocus(formSession));
        }
        if (options.containsKey("-worker"))
        {
            ((ServletWorker)Class.forName(options.get("-worker")).getConstructor(FormSession.class).newInstance(formSession)).process();
        }
        if (options.containsKey("-subsession"))
        {
            System.out.println("Sub-session data items: " + runSession.getSessionDictionary().getValues());
        }
        // a loaded session has replaced the one the worker started with
        formSession = formSession.getWorker().getFormSession();
        System.out.println("Current phase: " + (formSession.getCurrentPhase() == null ? null : formSession.getCurrentPhase().getPhaseName()));
        System.out.println("INPUTS_IN_ERROR: " + formSession.getSystemVariable("INPUTS_IN_ERROR") + " COUNT: "
            + formSession.getSystemVariable("INPUTS_IN_ERROR_COUNT"));
        System.out.println("Data items: " + formSession.getSessionDictionary().getValues());
        System.out.println("Variables: " + formSession.getVariables());
        if (formSession.getTools() instanceof PortletTools)
        {
            System.out.println("Portlet session: " + ((PortletTools)formSession.getTools()).getContainerSession());
            System.out.println("Portlet request: " + ((PortletTools)formSession.getTools()).getContainerRequest());
            System.out.println("Portlet events sent: " + formSession.getPortletRender().getSentEvents());
        }
    }
}
