package com.lorlalia.custom.rules;

import static com.lorlalia.custom.HostFixture.rule;
import static com.lorlalia.custom.HostFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.ComponentItemGroup;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.RequiredAttributes;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.rules.IRuleHandler;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;

/**
 * The handler registered by class name, as the platform's configuration does, around runs of rules.
 */
public class EventActionRuleHandlerTest
{
    /** Appends its name and the rule runner variables to the data item Seen. */
    public static class Recorder extends Rule
    {
        private static final long serialVersionUID = 1L;

        public Recorder(ContextObject p_context)
        {
            super(p_context);
        }

        public int evaluate(FormSession p_formSession)
        {
            Object seen = p_formSession.getSessionDictionary().getPropertyValue("Seen");
            p_formSession.getSessionDictionary().setPropertyValue("Seen", (seen == null ? "" : seen + "; ") + getName() + " "
                + p_formSession.getVariable("RULE_RUNNER_TYPE") + " / " + p_formSession.getVariable("RULE_RUNNER"));
            return 1;
        }
    }

    private static final String PROJECT = "<Phase Name=\"P1\"><ComponentItemGroup Name=\"Comp\" Library=\"Lib\" Phase=\"C1\"/></Phase>"
        + rule(Recorder.class).replace("\"R\"", "\"Action\"") + rule(Recorder.class).replace("\"R\"", "\"Extra\"")
        + rule(ExceptionRule.class, "Message", "extra rule failed", "ThrowUp", "Y").replace("\"R\"", "\"Fails\"")
        + "<Project Name=\"Lib\"><Phase Name=\"C1\"/>" + rule(Recorder.class).replace("\"R\"", "\"Action\"") + "</Project>";

    private IRuleHandler m_handler;

    @After
    public void unregister()
    {
        RulesEngine.removeRuleHandler(m_handler);
    }

    /** A session on P1, with the Project attributes given (name, value pairs) and the handler registered. */
    private FormSession start(String... p_projectAttributes) throws Exception
    {
        FormSession s = session(PROJECT);
        for (int i = 0; i < p_projectAttributes.length; i += 2)
        {
            s.getFormContext().getProject().setAttribute(p_projectAttributes[i], p_projectAttributes[i + 1]);
        }
        m_handler = RulesEngine.addRuleHandler(EventActionRuleHandler.class.getName(), s.getFormContext());
        ComponentManager.startComponents(s.getWorker(), s.addNextPhase("P1", false, false, false));
        return s;
    }

    private static void runAction(FormSession p_formSession, int p_ruleType, Object p_holder) throws Exception
    {
        Rule action = (Rule)p_formSession.getFormContext().getEntity("Action", Rule.class);
        RulesEngine.runRules(p_formSession, p_ruleType, p_formSession.getCurrentPhase(), (ComponentItemGroup)p_holder, Collections.singletonList(action));
    }

    @Test
    public void runsTheProjectsRulesBeforeARunWithTheRuleRunnerVariablesSet() throws Exception
    {
        FormSession s = start("RunExtraRules", "Y", "RunWhen", "Before", "PrePhaseRules", "Y", "RulesToRun", "Extra");
        runAction(s, 0, null);
        assertEquals("Extra PrePhaseRules / Test: P1 - PrePhaseRules; Action null / null", s.getSessionDictionary().getPropertyValue("Seen"));
        assertNull(s.getVariable("RULE_RUNNER_TYPE"));
        assertNull(s.getVariable("RULE_RUNNER"));
    }

    @Test
    public void namesTheComponentPathAndTheRuleHolderOfARunInAComponent() throws Exception
    {
        FormSession s = start("RunExtraRules", "Y", "RunWhen", "After", "ComponentItemGroupRules", "Y", "RulesToRun", "Extra,Fails");
        NextPhase p1 = s.getCurrentPhase();
        ComponentWorker comp = p1.getComponents().get(0);
        runAction(comp.getFormSession(), 2, comp.getComponent());
        assertEquals("Action null / null", comp.getFormSession().getSessionDictionary().getPropertyValue("Seen"));
        assertEquals("Extra ComponentItemGroup / Test: P1 -> Lib: C1 - ComponentItemGroup: Comp", s.getSessionDictionary().getPropertyValue("Seen"));
        assertNull(s.getVariable("RULE_RUNNER"));
    }

    @Test
    public void runsNothingWhenSwitchedOffOrSetForTheOtherTimeOrType() throws Exception
    {
        String[][] settings = {
            {"RunExtraRules", "N", "RunWhen", "Before", "InternalRules", "Y", "RulesToRun", "Extra"},
            {"RunExtraRules", "Y", "RunWhen", "After", "InternalRules", "N", "BroadcastRules", "Y", "RulesToRun", "Extra"},
        };
        for (String[] setting : settings)
        {
            FormSession s = start(setting);
            runAction(s, 3, null);
            assertEquals("Action null / null", s.getSessionDictionary().getPropertyValue("Seen"));
            unregister();
        }
    }

    @Test
    public void addsItsProjectAttributesGivenADesignTimeContext() throws Exception
    {
        File file = File.createTempFile("design", ".ifp");
        file.deleteOnExit();
        Files.write(file.toPath(), "<Project Name=\"Design\"/>".getBytes("UTF-8"));
        FormContext designTime = new FormContext();
        new XmlSerialiser().readProject(designTime, file.getPath(), null, null, false);
        m_handler = RulesEngine.addRuleHandler(EventActionRuleHandler.class.getName(), designTime);
        for (String name : new String[]{"RunExtraRules", "RunWhen", "InternalRules", "BroadcastRules", "RulesToRun"})
        {
            assertTrue(name, RequiredAttributes.isRequiredAttributeNameCustomAttr("Project", name, designTime));
        }
        assertEquals("N", designTime.getProject().getAttributeOrDefaultValue("InternalRules"));
        assertFalse(designTime.getProject().getAttributeOrDefaultValueAsBoolean("RunExtraRules"));
    }
}
