// Example host: does the Acquire Intelligent Forms host's part (loading a project, starting a session,
// running a rule) so that the project's extensions can be started as the platform starts them.
package example;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.presentation.PortletContainerRequest;
import com.acquire.intelligentforms.presentation.PortletContainerSession;
import com.acquire.intelligentforms.presentation.portlet.IPortletEventHandler;
import com.acquire.intelligentforms.presentation.portlet.PortletRender;
import com.acquire.intelligentforms.presentation.workers.tools.PortletTools;
import com.acquire.intelligentforms.presentation.workers.tools.ServletTools;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.portlet.Event;
import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

public class ExampleHost
{
    /**
     * rule &lt;project.ifp&gt; &lt;ruleName[,ruleName...]&gt; [item=value ...] [-debug=N] [-portlet] [-param.name=value ...] [-request.method=value ...]
     * event &lt;project.ifp&gt; &lt;handlerClass&gt; &lt;eventQName&gt; &lt;eventValue&gt; [item=value ...] [-debug=N]
     */
    public static void main(String[] p_args) throws Exception
    {
        boolean event = p_args.length >= 5 && "event".equals(p_args[0]);
        if (!event && (p_args.length < 3 || !"rule".equals(p_args[0])))
        {
            System.err.println("usage: rule <project.ifp> <ruleName[,ruleName...]> [item=value ...] [-debug=N] [-portlet] [-param.name=value ...] [-request.method=value ...]\n"
                + "       event <project.ifp> <handlerClass> <eventQName> <eventValue> [item=value ...] [-debug=N]");
            System.exit(2);
        }
        FormContext formContext = new FormContext();
        new XmlSerialiser().readProject(formContext, p_args[1], null, null, true);
        FormSession formSession = new FormSession(formContext);
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        Map<String, String> requestAnswers = new LinkedHashMap<String, String>();
        for (int i = event ? 5 : 3; i < p_args.length; i++)
        {
            String[] pair = p_args[i].split("=", 2);
            if (pair[0].equals("-debug"))
            {
                formSession.setDebugLevel(Integer.parseInt(pair[1]));
            }
            else if (pair[0].equals("-portlet"))
            {
                // the session runs as a portlet: a portlet session, the request and the portlet's renderer
                formSession.setTools(new PortletTools(new PortletContainerSession(), new PortletContainerRequest(parameters)));
                formSession.setPortletRender(new PortletRender());
            }
            else if (pair[0].startsWith("-param."))
            {
                parameters.put(pair[0].substring(7), pair[1]);
            }
            else if (pair[0].startsWith("-request."))
            {
                // the session runs in a servlet container, whose HTTP request gives these answers
                requestAnswers.put(pair[0].substring(9), pair[1]);
                formSession.setTools(new ServletTools(null, null, (HttpServletRequest)Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                    new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) -> "getParameter".equals(method.getName()) ? parameters.get(args[0]) : requestAnswers.get(method.getName()))));
            }
            else
            {
                formSession.getSessionDictionary().setPropertyValue(pair[0], pair[1]);
            }
        }
        if (event)
        {
            // the portlet container delivers an event to the handler registered for the portlet
            Event portletEvent = (Event)Proxy.newProxyInstance(Event.class.getClassLoader(), new Class<?>[]{Event.class}, (proxy, method, args) ->
                method.getName().equals("getValue") ? p_args[4] : method.getName().equals("getName") ? QName.valueOf(p_args[3]).getLocalPart() : QName.valueOf(p_args[3]));
            System.out.println("Handled: " + ((IPortletEventHandler)Class.forName(p_args[2]).getConstructor().newInstance()).processEvent(formSession, portletEvent));
        }
        else
        {
            for (String name : p_args[2].split(","))
            {
                Rule rule = (Rule)formContext.getEntity(name, Rule.class);
                if (rule == null)
                {
                    System.err.println("No rule named " + name);
                    System.exit(1);
                }
                int result = RulesEngine.evaluateRule(formSession, null, null, rule, 3);
                System.out.println("Result: " + result);
            }
        }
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
