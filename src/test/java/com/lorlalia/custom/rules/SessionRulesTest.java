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
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.presentation.IContainerSession;
import com.acquire.intelligentforms.presentation.workers.tools.ServletTools;
import com.acquire.intelligentforms.presentation.workers.tools.SessionTools;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
        s.setTools(new SessionTools(containerSession, null));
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
        s.setTools(new ServletTools(null, null, (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) -> method.getName().equals("getRemoteAddr") ? "10.0.0.1" : null)));
        assertEquals(1, run(s, "R"));
        assertEquals("10.0.0.1", s.getSessionDictionary().getPropertyValue("Out"));
        s.getSessionDictionary().setPropertyValue("In", "getQueryString");
        assertEquals(1, run(s, "R"));
        assertEquals("", s.getSessionDictionary().getPropertyValue("Out"));
        s.getSessionDictionary().setPropertyValue("In", "getHeader");
        try
        {
            run(s, "R");
            fail();
        }
        catch (NoSuchMethodException e)
        {
            // a method that needs arguments is not found
        }
    }
}
