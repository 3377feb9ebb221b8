package com.lorlalia.custom.rules;

import static com.lorlalia.custom.HostFixture.run;
import static com.lorlalia.custom.HostFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import org.junit.Test;

/**
 * Rules that run in or on components. The main project's phase P1 runs component Comp of the library
 * project Lib (phase C1), which runs component Inner of Lib; phase P2 runs Comp2 of Lib. Lib's
 * event container onX sets X to MD5("abc").
 */
public class ComponentRulesTest
{
    private static final String RULES = "com.lorlalia.custom.rules.";
    private static final String HASH = "900150983cd24fb0d6963f7d28e17f72";
    private static final String PROJECT = "<Property Name=\"A\"/><Property Name=\"B\"/><PropertyGroup Name=\"G\"><Property Name=\"Y\"/></PropertyGroup>"
        + "<Phase Name=\"P1\"><ComponentItemGroup Name=\"Comp\" Library=\"Lib\" Phase=\"C1\">"
        + "<ComponentMapping PropertyKey=\"X\" InvokerMapping=\"A\" Direction=\"InOut\"/>"
        + "<ComponentMapping PropertyKey=\"H\" InvokerMapping=\"G\" Direction=\"Out\"/></ComponentItemGroup></Phase>"
        + "<Phase Name=\"P2\"><ComponentItemGroup Name=\"Comp2\" Library=\"Lib\">"
        + "<ComponentMapping PropertyKey=\"X\" InvokerMapping=\"B\" Direction=\"Out\"/></ComponentItemGroup></Phase>"
        + "<Project Name=\"Lib\"><Property Name=\"X\"/><PropertyGroup Name=\"H\"><Property Name=\"Y\"/></PropertyGroup>"
        + "<Phase Name=\"C1\"><ComponentItemGroup Name=\"Inner\" Library=\"Lib\">"
        + "<ComponentMapping PropertyKey=\"X\" InvokerMapping=\"X\" Direction=\"InOut\"/></ComponentItemGroup></Phase>"
        + "<Rule Name=\"Flush\" RuleClassName=\"" + RULES + "FlushOutputMappingsRule\"/>"
        + "<Rule Name=\"Select\" RuleClassName=\"" + RULES + "SelectItemsForRedraw\"/>"
        + "<Rule Name=\"onX\" RuleClassName=\"" + RULES + "EventContainerRule\"><Rule Name=\"SetX\" RuleClassName=\"" + RULES
        + "HashRule\" HashType=\"MD5\" HashToType=\"Value\" ValueToHash=\"abc\" OutputDataItem=\"X\"/></Rule>"
        + invoke("Invoke", "RuleName", "onX", "Scope", "PARENT", "RefreshComponents", "N") + invoke("InvokeSelf", "RuleName", "onX", "Scope", "PARENT", "IncludeCurrent", "Y")
        + "</Project>";

    /** An InvokeRemoteRule element of that name with the given attributes (name, value pairs). */
    private static String invoke(String p_name, String... p_attributes)
    {
        StringBuilder rule = new StringBuilder("<Rule Name=\"" + p_name + "\" RuleClassName=\"" + RULES + "InvokeRemoteRule\"");
        for (int i = 0; i < p_attributes.length; i += 2)
        {
            rule.append(' ').append(p_attributes[i]).append("=\"").append(p_attributes[i + 1]).append('"');
        }
        return rule.append("/>").toString();
    }

    private FormSession m_main;
    private ComponentWorker m_comp;
    private ComponentWorker m_inner;
    private ComponentWorker m_comp2;

    /** Starts the session on P1 then P2; the main project also holds the given rule elements. */
    private void start(String p_rules) throws Exception
    {
        m_main = session(PROJECT + p_rules);
        m_main.getSessionDictionary().setPropertyValue("A", "in");
        NextPhase p1 = m_main.addNextPhase("P1", false, false, false);
        ComponentManager.startComponents(m_main.getWorker(), p1);
        NextPhase p2 = m_main.addNextPhase("P2", false, false, false);
        ComponentManager.startComponents(m_main.getWorker(), p2);
        m_comp = p1.getComponents().get(0);
        m_inner = m_comp.getFormSession().getCurrentPhase().getComponents().get(0);
        m_comp2 = p2.getComponents().get(0);
    }

    private static Object value(ComponentWorker p_worker, String p_item)
    {
        return p_worker.getFormSession().getSessionDictionary().getPropertyValue(p_item);
    }

    private static void set(ComponentWorker p_worker, String p_item, String p_value)
    {
        p_worker.getFormSession().getSessionDictionary().setPropertyValue(p_item, p_value);
    }

    private Object main(String p_item)
    {
        return m_main.getSessionDictionary().getPropertyValue(p_item);
    }

    @Test
    public void flushAndSelectItemsCopyAComponentsDataUpToEveryInvoker() throws Exception
    {
        for (String rule : new String[]{"Flush", "Select"})
        {
            start("");
            assertEquals("in", value(m_inner, "X"));
            set(m_inner, "X", "out");
            set(m_comp, "H[1].Y", "y1");
            set(m_comp, "H[2].Y", "y2");
            m_main.getSessionDictionary().setPropertyValue("G[3].Y", "stale");
            assertEquals(1, run(m_inner.getFormSession(), rule));
            assertEquals("out", value(m_comp, "X"));
            assertEquals("out", main("A"));
            assertEquals("y2", main("G[2].Y"));
            assertNull(main("G[3].Y"));
        }
    }

    @Test
    public void flushAndSelectItemsOutsideAComponentThrowTheirMessage() throws Exception
    {
        start("<Rule Name=\"Flush\" RuleClassName=\"" + RULES + "FlushOutputMappingsRule\"/>"
            + "<Rule Name=\"Select\" RuleClassName=\"" + RULES + "SelectItemsForRedraw\"/>");
        for (String rule : new String[]{"Flush", "Select"})
        {
            try
            {
                run(m_main, rule);
                fail();
            }
            catch (Exception e)
            {
                assertEquals("Error - this rule must only be executed from within a component.", e.getMessage());
            }
        }
    }

    @Test
    public void refreshComponentDataRefreshesTheCurrentPhaseOrAllVisitedPhases() throws Exception
    {
        start("<Rule Name=\"Now\" RuleClassName=\"" + RULES + "RefreshComponentData\"/>"
            + "<Rule Name=\"All\" RuleClassName=\"" + RULES + "RefreshComponentData\" IncludeAllVisitedPhases=\"Y\"/>");
        set(m_inner, "X", "deep");
        set(m_comp2, "X", "two");
        assertEquals(1, run(m_main, "Now"));
        assertEquals("two", main("B"));
        assertEquals("in", main("A"));
        assertEquals(1, run(m_main, "All"));
        assertEquals("deep", main("A"));
        assertEquals("deep", value(m_comp, "X"));
    }

    @Test
    public void pullInputMappingsCopiesOnlyTheNamedComponentsData() throws Exception
    {
        start("<Rule Name=\"Pull\" RuleClassName=\"" + RULES + "PullInputMappingsRule\" RuleName=\"Comp\"/>");
        set(m_comp, "X", "pulled");
        set(m_comp2, "X", "not this");
        assertEquals(1, run(m_main, "Pull"));
        assertEquals("pulled", main("A"));
        assertNull(main("B"));
        assertEquals("in", value(m_inner, "X"));
    }


    @Test
    public void invokeRemoteRuleRunsTheEventContainersOfEveryWorkerInScope() throws Exception
    {
        start(invoke("Invoke", "RuleName", "onX"));
        m_main.setFromAjax(true);
        assertEquals(1, run(m_main, "Invoke"));
        assertEquals(HASH, value(m_comp, "X"));
        assertEquals(HASH, value(m_inner, "X"));
        assertEquals(HASH, value(m_comp2, "X"));
        assertEquals("in", main("A"));
        assertEquals("Y", m_main.getVariable("REMOTE_RULE_IND"));
    }

    @Test
    public void invokeRemoteRuleFollowsScopeRefreshAndFirstMatchFlags() throws Exception
    {
        start(invoke("Invoke", "RuleName", "onX", "Scope", "CHILDREN", "RefreshComponents", "N"));
        assertEquals(1, run(m_main, "Invoke"));
        assertEquals(HASH, value(m_comp, "X"));
        assertEquals(HASH, value(m_comp2, "X"));
        assertEquals("in", value(m_inner, "X"));
        assertNull(m_main.getVariable("REMOTE_RULE_IND"));

        start(invoke("Invoke", "RuleName", "onX", "Scope", "CHILDREN"));
        assertEquals(1, run(m_main, "Invoke"));
        assertEquals(HASH, value(m_inner, "X"));

        start(invoke("Invoke", "RuleName", "onX", "ExecuteFirstMatchingComponentOnly", "Y"));
        assertEquals(1, run(m_main, "Invoke"));
        assertEquals(HASH, value(m_comp, "X"));
        assertNull(value(m_comp2, "X"));
    }

    @Test
    public void invokeRemoteRuleIncludesTheCurrentWorkerOnlyWhenAskedAndGivesZeroWhenNothingRan() throws Exception
    {
        start(invoke("None", "RuleName", "noSuchRule"));
        assertEquals(1, run(m_inner.getFormSession(), "Invoke"));
        assertEquals(HASH, value(m_comp, "X"));
        assertEquals("in", value(m_inner, "X"));
        assertEquals("in", main("A"));
        assertEquals(1, run(m_inner.getFormSession(), "InvokeSelf"));
        assertEquals(HASH, value(m_inner, "X"));
        assertEquals(0, run(m_main, "None"));
    }
}
