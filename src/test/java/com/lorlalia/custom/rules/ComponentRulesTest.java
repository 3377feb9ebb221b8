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
 * Rules that run in or on components: a main project whose phase P1 runs component Comp of the
 * library project Lib (phase C1), which runs component Inner of the same library on phase C2.
 */
public class ComponentRulesTest
{
    private static final String RULES = "com.lorlalia.custom.rules.";
    private static final String PROJECT = "<Property Name=\"A\"/><PropertyGroup Name=\"G\"><Property Name=\"Y\"/></PropertyGroup>"
        + "<Phase Name=\"P1\"><ComponentItemGroup Name=\"Comp\" Library=\"Lib\" Phase=\"C1\">"
        + "<ComponentMapping PropertyKey=\"X\" InvokerMapping=\"A\" Direction=\"InOut\"/>"
        + "<ComponentMapping PropertyKey=\"H\" InvokerMapping=\"G\" Direction=\"Out\"/></ComponentItemGroup></Phase>"
        + "<Rule Name=\"Flush\" RuleClassName=\"" + RULES + "FlushOutputMappingsRule\"/>"
        + "<Project Name=\"Lib\"><Property Name=\"X\"/><PropertyGroup Name=\"H\"><Property Name=\"Y\"/></PropertyGroup>"
        + "<Phase Name=\"C1\"><ComponentItemGroup Name=\"Inner\" Library=\"Lib\">"
        + "<ComponentMapping PropertyKey=\"X\" InvokerMapping=\"X\" Direction=\"InOut\"/></ComponentItemGroup></Phase>"
        + "<Rule Name=\"Flush\" RuleClassName=\"" + RULES + "FlushOutputMappingsRule\"/>"
        + "<Rule Name=\"Select\" RuleClassName=\"" + RULES + "SelectItemsForRedraw\"/></Project>";

    private FormSession m_main;
    private ComponentWorker m_comp;
    private ComponentWorker m_inner;

    private void start(String p_rules) throws Exception
    {
        m_main = session(PROJECT + p_rules);
        m_main.getSessionDictionary().setPropertyValue("A", "in");
        NextPhase phase = m_main.addNextPhase("P1", false, false, false);
        ComponentManager.startComponents(m_main.getWorker(), phase);
        m_comp = phase.getComponents().get(0);
        m_inner = m_comp.getFormSession().getCurrentPhase().getComponents().get(0);
    }

    @Test
    public void flushAndSelectItemsCopyAComponentsDataUpToEveryInvoker() throws Exception
    {
        for (String rule : new String[]{"Flush", "Select"})
        {
            start("");
            assertEquals("in", m_inner.getFormSession().getSessionDictionary().getPropertyValue("X"));
            SessionDictionary inner = m_inner.getFormSession().getSessionDictionary();
            inner.setPropertyValue("X", "out");
            SessionDictionary comp = m_comp.getFormSession().getSessionDictionary();
            comp.setPropertyValue("H[1].Y", "y1");
            comp.setPropertyValue("H[2].Y", "y2");
            m_main.getSessionDictionary().setPropertyValue("G[3].Y", "stale");
            assertEquals(1, run(m_inner.getFormSession(), rule));
            assertEquals("out", comp.getPropertyValue("X"));
            assertEquals("out", m_main.getSessionDictionary().getPropertyValue("A"));
            assertEquals("y2", m_main.getSessionDictionary().getPropertyValue("G[2].Y"));
            assertNull(m_main.getSessionDictionary().getPropertyValue("G[3].Y"));
        }
    }

    @Test
    public void flushOutsideAComponentThrowsItsMessage() throws Exception
    {
        start("");
        try
        {
            run(m_main, "Flush");
            fail();
        }
        catch (Exception e)
        {
            assertEquals("Error - this rule must only be executed from within a component.", e.getMessage());
        }
    }
}
