package com.lorlalia.custom.portlets;

import static com.lorlalia.custom.HostFixture.rule;
import static com.lorlalia.custom.HostFixture.run;
import static com.lorlalia.custom.HostFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.presentation.PortletContainerRequest;
import com.acquire.intelligentforms.presentation.PortletContainerSession;
import com.acquire.intelligentforms.presentation.portlet.PortletRender;
import com.acquire.intelligentforms.presentation.workers.tools.PortletTools;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import javax.portlet.Event;
import javax.xml.namespace.QName;
import org.junit.Test;

public class PortletsTest
{
    private static final String ITEMS = "<Property Name=\"Out\" DataType=\"Text\"/><Property Name=\"In\" DataType=\"Text\"/>";

    private static String attributesRule(String p_name, String p_action, String p_location)
    {
        return rule(PortletAttributesRule.class, "ActionType", p_action, "AttributeName", "k", "AttributeLocation", p_location,
            "AttributeValue", "$$In$", "OuputDataItem", "Out").replace("\"R\"", "\"" + p_name + "\"");
    }

    @Test
    public void portletAttributesAreSetAndGotInEachLocation() throws Exception
    {
        StringBuilder rules = new StringBuilder(ITEMS);
        for (String location : new String[]{"APPLICATION", "PORTLET", "REQUEST_ATTR", "REQUEST_PARAM"})
        {
            rules.append(attributesRule("Set" + location, "SET", location)).append(attributesRule("Get" + location, "GET", location));
        }
        FormSession s = session(rules + "<Rule Name=\"Remove\" RuleClassName=\"" + PortletAttributesRule.class.getName()
            + "\" ActionType=\"SET\" AttributeName=\"k\" AttributeLocation=\"PORTLET\"/>");
        PortletContainerSession portletSession = new PortletContainerSession();
        PortletContainerRequest request = new PortletContainerRequest(Map.of("k", "param"));
        s.getWorker().setTools(new PortletTools(portletSession, request));
        s.getSessionDictionary().setPropertyValue("In", "app");
        assertEquals(1, run(s, "SetAPPLICATION"));
        s.getSessionDictionary().setPropertyValue("In", "portlet");
        assertEquals(1, run(s, "SetPORTLET"));
        s.getSessionDictionary().setPropertyValue("In", "attr");
        assertEquals(1, run(s, "SetREQUEST_ATTR"));
        assertEquals(1, run(s, "SetREQUEST_PARAM"));
        assertEquals("app", portletSession.getAttribute("k"));
        assertEquals("portlet", portletSession.getPortletOnlySession().getAttribute("k"));
        assertEquals("attr", request.getAttribute("k"));
        assertEquals("param", request.getParameter("k"));
        for (Map.Entry<String, String> got : Map.of("APPLICATION", "app", "PORTLET", "portlet", "REQUEST_ATTR", "attr", "REQUEST_PARAM", "param").entrySet())
        {
            assertEquals(1, run(s, "Get" + got.getKey()));
            assertEquals(got.getValue(), s.getSessionDictionary().getPropertyValue("Out"));
        }
        // no value removes the attribute
        assertEquals(1, run(s, "Remove"));
        assertNull(portletSession.getPortletOnlySession().getAttribute("k"));
        assertEquals("app", portletSession.getAttribute("k"));
    }

    @Test
    public void portletAttributesOutsideAPortletOrWithoutOutputChangeNothing() throws Exception
    {
        FormSession s = session(ITEMS + attributesRule("Get", "GET", "APPLICATION")
            + "<Rule Name=\"NoOut\" RuleClassName=\"" + PortletAttributesRule.class.getName() + "\" ActionType=\"GET\" AttributeName=\"k\" AttributeLocation=\"PORTLET\"/>");
        assertEquals(1, run(s, "Get"));
        PortletContainerSession portletSession = new PortletContainerSession();
        portletSession.getPortletOnlySession().setAttribute("k", "v");
        s.getWorker().setTools(new PortletTools(portletSession, null));
        assertEquals(1, run(s, "NoOut"));
        assertNull(s.getSessionDictionary().getPropertyValue("Out"));
    }

    @Test
    public void sendPortletEventSendsTheNamedEventWithItsValue() throws Exception
    {
        FormSession s = session(ITEMS + rule(SendPortletEventRule.class, "EventName", "{urn:x}ev", "EventValue", "$$In$")
            + "<Rule Name=\"NoName\" RuleClassName=\"" + SendPortletEventRule.class.getName() + "\" EventValue=\"v\"/>");
        s.getSessionDictionary().setPropertyValue("In", "hi");
        assertEquals(0, run(s, "R"));
        PortletRender render = new PortletRender();
        s.getWorker().setPortletRender(render);
        assertEquals(1, run(s, "R"));
        assertEquals(List.of(new AbstractMap.SimpleEntry<QName, String>(new QName("urn:x", "ev"), "hi")), render.getSentEvents());
        // an empty value or no name sends nothing
        s.getSessionDictionary().setPropertyValue("In", "");
        assertEquals(0, run(s, "R"));
        assertEquals(0, run(s, "NoName"));
        assertEquals(1, render.getSentEvents().size());
    }

    private static Event event(Serializable p_value)
    {
        return new Event()
        {
            public QName getQName() { return new QName("urn:x", "ev"); }

            public String getName() { return "ev"; }

            public Serializable getValue() { return p_value; }
        };
    }

    @Test
    public void portletEventValueSetsTheNamedDataItems() throws Exception
    {
        FormSession s = session(ITEMS);
        s.setDebugLevel(4);
        assertTrue(new CustomPortletEventHandler().processEvent(s, event("In=1|Out=a=b|junk")));
        assertEquals("1", s.getSessionDictionary().getPropertyValue("In"));
        assertEquals("a=b", s.getSessionDictionary().getPropertyValue("Out"));
        assertNull(s.getVariable(CustomPortletEventHandler.VAR_EVENT_NAME));
        // a value that is no text, or no event, is not handled
        assertFalse(new CustomPortletEventHandler().processEvent(s, event(42)));
        assertFalse(new CustomPortletEventHandler().processEvent(s, null));
    }

    @Test
    public void portletEventGoesToVariablesWhenTheSessionAsksForIt() throws Exception
    {
        FormSession s = session(ITEMS);
        s.setVariable("connect.portlet.event.saveToSessionVariables", "true");
        assertTrue(new CustomPortletEventHandler().processEvent(s, event("In=1")));
        assertEquals("{urn:x}ev", s.getVariable(CustomPortletEventHandler.VAR_EVENT_NAME));
        assertEquals("In=1", s.getVariable(CustomPortletEventHandler.VAR_EVENT_VALUE));
        assertNull(s.getSessionDictionary().getPropertyValue("In"));
    }
}
