package com.lorlalia.custom.rules;

import static com.lorlalia.custom.HostFixture.rule;
import static com.lorlalia.custom.HostFixture.run;
import static com.lorlalia.custom.HostFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.AcquireCalendar;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.RedisplayException;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.presentation.workers.util.EndProcessingException;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.presentation.IContainerSession;
import com.acquire.intelligentforms.presentation.PortletContainerSession;
import com.acquire.intelligentforms.presentation.workers.tools.PortletTools;
import com.acquire.intelligentforms.presentation.workers.tools.ServletTools;
import com.acquire.intelligentforms.presentation.workers.tools.SessionTools;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import javax.servlet.http.HttpServletRequest;
import org.junit.Test;

public class SessionRulesTest
{
    private static final String ITEMS = "<Property Name=\"Out\" DataType=\"Text\"/><Property Name=\"In\" DataType=\"Text\"/>";

    interface Run
    {
        void run() throws Exception;
    }

    /** What the code prints on standard output while it runs. */
    static String stdout(Run p_run) throws Exception
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try
        {
            p_run.run();
        }
        finally
        {
            System.setOut(old);
        }
        return out.toString();
    }

    private static long size(String p_report)
    {
        return Long.parseLong(p_report.substring(p_report.indexOf("Size = ") + 7, p_report.indexOf('\n')).trim());
    }

    @Test
    public void memoryAnalyserPrintsTheSessionTreeThenOnlyWhatChanged() throws Exception
    {
        FormSession s = session(ITEMS + rule(MemoryAnalyserRule.class, "Message", "M1"));
        s.getSessionDictionary().setPropertyValue("In", "abc");
        String first = stdout(() -> assertEquals(1, run(s, "R")));
        assertTrue(first, first.startsWith("M1 Size = "));
        assertTrue(first, first.matches("(?s).*\n {6}m_values \\(java.util.LinkedHashMap@\\w+\\) = \\d+ .*\n {8}In \\(java.lang.String@\\w+\\) = 48 \\(.*"));
        s.getSessionDictionary().setPropertyValue("Out", "a longer value");
        String second = stdout(() -> run(s, "R"));
        assertTrue(second, second.contains("Out (java.lang.String@"));
        assertFalse(second, second.contains("In ("));
        // the new item's string and its map entry
        assertTrue(second, second.contains(" = 72 (") && second.contains("DIFF = 104 :"));
        assertEquals(size(first) + 104, size(second));
    }

    @Test
    public void memoryAnalyserLevelSizeAndExclusions() throws Exception
    {
        FormSession s = session(ITEMS + rule(MemoryAnalyserRule.class, "Message", "M", "StatsLevel", "0")
            + "<Rule Name=\"Big\" RuleClassName=\"" + MemoryAnalyserRule.class.getName() + "\" Message=\"M\" MinSize=\"100000\"/>"
            + "<Rule Name=\"Entities\" RuleClassName=\"" + MemoryAnalyserRule.class.getName() + "\" Message=\"M\" ExcludeEntities=\"N\"/>");
        s.getSessionDictionary().setPropertyValue("In", "abc");
        String top = stdout(() -> run(s, "R"));
        assertTrue(top, top.contains("\n    m_sessionDictionary (") && !top.contains("m_values"));
        String big = stdout(() -> run(s, "Big"));
        assertTrue(big, big.matches("M Size = \\d+\n=+\n=+\n"));
        // an entity in the session is skipped unless ExcludeEntities is N; a value that fails is still counted
        Property entity = new Property(null);
        entity.setAttribute("Note", "a value held by the entity");
        s.setVariable("entity", entity);
        s.setVariable("bad", new Object()
        {
            public int hashCode()
            {
                throw new IllegalStateException();
            }
        });
        String skipped = stdout(() -> run(s, "R"));
        String walked = stdout(() -> run(s, "Entities"));
        assertTrue(size(walked) > size(skipped) + 100);
        assertTrue(walked, walked.contains("\n      bad (com.lorlalia.custom.rules.SessionRulesTest$1:ERROR@ffffffff)"));
    }

    @Test
    public void serialiseFormSessionWritesSessionAndContextThatReadBack() throws Exception
    {
        File dir = File.createTempFile("ser", "");
        dir.delete();
        dir.mkdir();
        dir.deleteOnExit();
        File sessionFile = new File(dir, "s.ser");
        File contextFile = new File(dir, "c.ser");
        FormSession s = session(ITEMS + rule(SerialiseFormSession.class, "SerialiseFormSession", "Y", "FormSessionFile", "$$Out$",
            "SerialiseFormContext", "Y", "FormContextFile", contextFile.getPath()));
        s.getSessionDictionary().setPropertyValue("In", "abc");
        s.getSessionDictionary().setPropertyValue("Out", sessionFile.getPath());
        String printed = stdout(() -> assertEquals(1, run(s, "R")));
        assertEquals("Serialized Session size = " + sessionFile.length(), printed.trim());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(sessionFile)))
        {
            assertEquals("abc", ((FormSession)in.readObject()).getSessionDictionary().getPropertyValue("In"));
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(contextFile)))
        {
            assertTrue(((FormContext)in.readObject()).getEntity("In", Property.class) != null);
        }
        sessionFile.delete();
        contextFile.delete();
        // an empty name writes nothing; a file that cannot be written is reported, and the rule is still true
        s.getSessionDictionary().setPropertyValue("Out", "");
        FormSession t = session(ITEMS + rule(SerialiseFormSession.class, "SerialiseFormSession", "Y", "FormSessionFile", dir.getPath()));
        assertEquals(1, run(s, "R"));
        assertFalse(sessionFile.exists());
        assertTrue(contextFile.delete());
        assertEquals(1, run(t, "R"));
        dir.delete();
    }

    @Test
    public void updateSessionAttributesRemovesAndPutsBackEachAttribute() throws Exception
    {
        List<String> calls = new ArrayList<String>();
        Map<String, Object> attributes = new LinkedHashMap<String, Object>(Map.of("a", 1, "b", "two"));
        IContainerSession containerSession = new IContainerSession()
        {
            public Object getAttribute(String p_name) { return attributes.get(p_name); }

            public void setAttribute(String p_name, Object p_value) { calls.add("set " + p_name + "=" + p_value); attributes.put(p_name, p_value); }

            public void removeAttribute(String p_name) { calls.add("remove " + p_name); attributes.remove(p_name); }

            public Enumeration<String> getAttributeNames() { return Collections.enumeration(new ArrayList<String>(attributes.keySet())); }
        };
        FormSession s = session(rule(UpdateSessionAttributesRule.class));
        assertEquals(1, run(s, "R"));
        s.getWorker().setTools(new SessionTools(containerSession, null));
        assertEquals(1, run(s, "R"));
        assertEquals(4, calls.size());
        assertEquals(calls.indexOf("remove a") + 1, calls.indexOf("set a=1"));
        assertEquals(calls.indexOf("remove b") + 1, calls.indexOf("set b=two"));
        assertEquals(Map.of("a", 1, "b", "two"), attributes);
    }

    @Test
    public void httpServletRequestUtilityPutsTheRequestsAnswerInTheItem() throws Exception
    {
        FormSession s = session(ITEMS + rule(HttpServletRequestUtilityRule.class, "MethodName", "$$In$", "OutputDataItem", "Out"));
        s.getSessionDictionary().setPropertyValue("In", "getRemoteAddr");
        assertEquals(1, run(s, "R"));
        assertNull(s.getSessionDictionary().getPropertyValue("Out"));
        s.getWorker().setTools(new ServletTools(null, null, (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) -> method.getName().equals("getRemoteAddr") ? "127.0.0.1" : null)));
        assertEquals(1, run(s, "R"));
        assertEquals("127.0.0.1", s.getSessionDictionary().getPropertyValue("Out"));
        s.getSessionDictionary().setPropertyValue("In", "getQueryString");
        assertEquals(1, run(s, "R"));
        assertEquals("", s.getSessionDictionary().getPropertyValue("Out"));
        // a method that needs arguments is not found
        s.getSessionDictionary().setPropertyValue("In", "getHeader");
        assertTrue(failure(s, "R") instanceof NoSuchMethodException);
    }

    private static final String STORE = ITEMS + "<Property Name=\"Saved\" DataType=\"Text\"/><Phase Name=\"P1\"/>"
        + "<ComponentPhase Name=\"CP\" Library=\"Lib\"><ComponentMapping PropertyKey=\"X\" InvokerMapping=\"In\" Direction=\"In\"/></ComponentPhase>"
        + "<Project Name=\"Lib\"><Property Name=\"X\" DataType=\"Text\"/></Project>";

    private static String store(String p_name, String p_action, String... p_attributes)
    {
        String attributes = "";
        for (int i = 0; i < p_attributes.length; i += 2)
        {
            attributes += " " + p_attributes[i] + "=\"" + p_attributes[i + 1] + "\"";
        }
        return "<Rule Name=\"" + p_name + "\" RuleClassName=\"" + SaveAndLoadSessionRule.class.getName() + "\" ActionToPerform=\"" + p_action
            + "\" DataItem=\"Saved\"" + attributes + ">" + (p_action.equals("LoadSession") ? "<Rule Name=\"T\" RuleClassName=\""
            + UUIDGeneratorRule.class.getName() + "\" OutputDataItem=\"Out\"/>" : "") + "</Rule>";
    }

    /** Saves the whole session with those options, changes it, loads it back; the session the worker then runs. */
    private static FormSession saveChangeLoad(String... p_options) throws Exception
    {
        FormSession s = session(STORE + store("Save", "SaveSession", p_options) + store("Load", "LoadSession", p_options));
        s.addNextPhase("P1", false, false, false);
        s.getSessionDictionary().setPropertyValue("In", "kept");
        AcquireCalendar date = new AcquireCalendar();
        date.setTimeInMillis(86_400_000L);
        date.setOutputType(3);
        s.getSessionDictionary().setPropertyValue("Date", date);
        assertEquals(1, run(s, "Save"));
        s.getSessionDictionary().setPropertyValue("In", "changed");
        try
        {
            run(s, "Load");
            fail();
        }
        catch (EndProcessingException e)
        {
            // a loaded session ends the request
        }
        FormSession loaded = s.getWorker().getFormSession();
        assertEquals("kept", loaded.getSessionDictionary().getPropertyValue("In"));
        AcquireCalendar loadedDate = (AcquireCalendar)loaded.getSessionDictionary().getPropertyValue("Date");
        assertEquals(86_400_000L, loadedDate.getTimeInMillis());
        assertEquals(3, loadedDate.getOutputType());
        // the true rules ran in the loaded session, which has the running project's context
        assertTrue(loaded.getSessionDictionary().getPropertyValue("Out") != null && loaded.getFormContext() == s.getFormContext());
        return s;
    }

    @Test
    public void saveAndLoadSessionBringsTheSavedSessionBackEachWay() throws Exception
    {
        String serialised = (String)saveChangeLoad("CurrentSession", "Y").getSessionDictionary().getPropertyValue("Saved");
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(serialised)))))
        {
            assertTrue(in.readObject() instanceof Worker);
        }
        String xml = (String)saveChangeLoad("CurrentSession", "Y", "UseXStream", "Y").getSessionDictionary().getPropertyValue("Saved");
        assertTrue(xml, xml.startsWith("<com.acquire.intelligentforms.presentation.workers.MainWorker>") && xml.contains("<ecOutputType>3</ecOutputType>"));
        String encoded = (String)saveChangeLoad("CurrentSession", "Y", "UseXStream", "Y", "Encode", "Y").getSessionDictionary().getPropertyValue("Saved");
        assertFalse(encoded.startsWith("<"));
    }

    @Test
    public void loadingFromAjaxRedisplaysAndAFailedLoadPutsTheSessionBack() throws Exception
    {
        FormSession s = session(STORE + store("Save", "SaveSession", "CurrentSession", "Y") + store("Load", "LoadSession", "CurrentSession", "Y")
            + store("SaveCP", "SaveSession", "ComponentPhase", "Nope"));
        assertEquals("Data item is blank: Saved", failure(s, "Load").getMessage());
        assertEquals("Could not locate component phase: Nope", failure(s, "SaveCP").getMessage());
        // a session saved on no phase cannot go on once loaded: the session it replaced is put back
        s.getSessionDictionary().setPropertyValue("In", "before");
        assertEquals(1, run(s, "Save"));
        s.getSessionDictionary().setPropertyValue("In", "after");
        assertTrue(failure(s, "Load").getMessage().startsWith("Error during load: "));
        assertEquals(s, s.getWorker().getFormSession());
        assertEquals("after", s.getSessionDictionary().getPropertyValue("In"));
        // likewise when its phase fails with an exception that says nothing
        s.setCurrentPhase(new SilentlyFailingPhase());
        assertEquals(1, run(s, "Save"));
        assertEquals("Error during load: java.lang.IllegalStateException", failure(s, "Load").getMessage());
        assertEquals(s, s.getWorker().getFormSession());
        s.setFromAjax(true);
        s.addNextPhase("P1", false, false, false);
        assertEquals(1, run(s, "Save"));
        assertTrue(failure(s, "Load") instanceof RedisplayException);
    }

    /** A visited phase whose phase cannot be had: the exception says nothing. */
    private static class SilentlyFailingPhase extends NextPhase
    {
        private static final long serialVersionUID = 1L;

        SilentlyFailingPhase()
        {
            super("P1");
        }

        public Phase getPhase(FormSession p_formSession)
        {
            throw new IllegalStateException();
        }
    }

    private static Exception failure(FormSession p_formSession, String p_rule)
    {
        try
        {
            run(p_formSession, p_rule);
        }
        catch (Exception e)
        {
            return e;
        }
        throw new AssertionError(p_rule + " did not fail");
    }

    @Test
    public void saveAndLoadAPhaseComponentsWorker() throws Exception
    {
        FormSession s = session(STORE + store("Save", "SaveSession", "ComponentPhase", "CP") + store("Load", "LoadSession", "ComponentPhase", "CP"));
        s.getSessionDictionary().setPropertyValue("In", "a");
        ComponentManager.startComponents(s.getWorker(), s.addNextPhase("CP", false, false, false));
        ComponentWorker running = s.getCurrentPhase().getComponents().get(0);
        assertEquals(1, run(s, "Save"));
        running.getFormSession().getSessionDictionary().setPropertyValue("X", "b");
        assertEquals(1, run(s, "Load"));
        ComponentWorker loaded = s.getCurrentPhase().getComponents().get(0);
        assertTrue(loaded != running && loaded.getParentWorker() == s.getWorker() && s.getWorker().getChildWorkers().contains(loaded));
        assertEquals("a", loaded.getFormSession().getSessionDictionary().getPropertyValue("X"));
        assertTrue(loaded.getFormSession().getFormContext().getEntity("X", Property.class) != null);
        // the loaded worker runs the project's own component phase, so it is found to save again
        assertEquals(1, run(s, "Save"));
        // the chain of workers before it is saved whole, and hangs from the current worker once loaded
        Worker head = new FormSession(s.getFormContext()).getWorker(), middle = new FormSession(s.getFormContext()).getWorker();
        loaded.setPreviousWorker(middle);
        middle.setPreviousWorker(head);
        head.setPreviousWorker(s.getWorker());
        assertEquals(1, run(s, "Save"));
        assertTrue(head.getPreviousWorker() == s.getWorker());
        assertEquals(1, run(s, "Load"));
        Worker chain = s.getCurrentPhase().getComponents().get(0).getPreviousWorker();
        assertTrue(chain != middle && chain.getPreviousWorker() != s.getWorker() && chain.getPreviousWorker().getPreviousWorker() == s.getWorker());
    }

    /** A sub-session of a project whose main session (In=main, G with 2 instances) is kept in the container session. */
    private static FormSession subSession(String p_rules, boolean p_mainWorkerKept) throws Exception
    {
        FormSession main = session(ITEMS + "<PropertyGroup Name=\"G\"><Property Name=\"X\"/></PropertyGroup>" + p_rules
            + "<FormButton Name=\"B1\">" + rule(UUIDGeneratorRule.class, "OutputDataItem", "Out").replace("\"R\"", "\"Id\"") + "</FormButton>");
        main.getSessionDictionary().setPropertyValue("In", "main");
        main.getSessionDictionary().setPropertyValue("G[1].X", "a");
        main.getSessionDictionary().setPropertyValue("G[2].X", "b");
        PortletContainerSession containerSession = new PortletContainerSession();
        main.getWorker().setTools(new PortletTools(containerSession, null));
        if (p_mainWorkerKept)
        {
            containerSession.setAttribute("IntelligentForms:0:WORKER", main.getWorker());
        }
        FormSession sub = new FormSession(main.getFormContext());
        sub.getWorker().setTools(main.getTools());
        sub.setDebugLevel(2);
        sub.getSessionDictionary().setPropertyValue("G[3].X", "old");
        return sub;
    }

    @Test
    public void setupSubSessionCopiesFromTheMainSessionThenRunsTheAction() throws Exception
    {
        FormSession sub = subSession(rule(SetupSubSessionRule.class, "DataItemsToCopy", "In,G", "ActionToProcess", "ACTION_BUTTON:B1")
            + "<Rule Name=\"Names\" RuleClassName=\"" + SetupSubSessionRule.class.getName() + "\" DataItemsToCopy=\"In, G\" ActionToProcess=\"Id,Nope\"/>", true);
        String disabled = stdout(() -> assertEquals(0, run(sub, "R")));
        assertEquals("To use the setup sub session rule you must enable sub sessions.", disabled.trim());
        sub.getFormContext().getRunTimeParameters().setSubSessionsEnabled(true);
        assertEquals(1, run(sub, "R"));
        assertEquals(Map.of("In", "main", "G[1].X", "a", "G[2].X", "b"), Map.of("In", sub.getSessionDictionary().getPropertyValue("In"),
            "G[1].X", sub.getSessionDictionary().getPropertyValue("G[1].X"), "G[2].X", sub.getSessionDictionary().getPropertyValue("G[2].X")));
        assertNull(sub.getSessionDictionary().getPropertyValue("G[3].X"));
        assertTrue(sub.getSessionDictionary().getPropertyValue("Out") != null);
        // rule names run as a list; a name after a comma and a space is not trimmed, so " G" copies nothing
        sub.getSessionDictionary().getValues().clear();
        assertEquals(1, run(sub, "Names"));
        assertEquals("main", sub.getSessionDictionary().getPropertyValue("In"));
        assertNull(sub.getSessionDictionary().getPropertyValue("G[1].X"));
        assertTrue(sub.getSessionDictionary().getPropertyValue("Out") != null);
        assertEquals(2, sub.getSessionDictionary().getValues().size());
    }

    @Test
    public void setupSubSessionWithoutAMainWorkerGivesZero() throws Exception
    {
        FormSession sub = subSession(rule(SetupSubSessionRule.class, "DataItemsToCopy", "In"), false);
        sub.getFormContext().getRunTimeParameters().setSubSessionsEnabled(true);
        String printed = stdout(() -> assertEquals(0, run(sub, "R")));
        assertEquals("Unable to locate main session to copy from.", printed.trim());
        assertNull(sub.getSessionDictionary().getPropertyValue("In"));
    }
}
