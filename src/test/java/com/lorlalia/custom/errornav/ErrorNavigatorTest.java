package com.lorlalia.custom.errornav;

import static com.lorlalia.custom.HostFixture.run;
import static com.lorlalia.custom.HostFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.BasePhase;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.EdgeConnectException;
import com.acquire.intelligentforms.rules.IRuleHandler;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.lorlalia.custom.rules.AddMessageToErrorNavigatorRule;
import com.lorlalia.custom.rules.CheckForQuestionsInError;
import com.lorlalia.custom.rules.ClearFeedbackZone;
import com.lorlalia.custom.rules.InitialiseInputsForDataItems;
import com.lorlalia.custom.rules.RemoveQuestionsInError;
import com.lorlalia.custom.rules.ResetFeedbackZoneMessagesRule;
import com.lorlalia.custom.rules.TrackInputsInErrorRule;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import org.junit.Test;

/**
 * The feedback zone rules and the inputs in error of a form whose phase Details asks for Name (mandatory) and Age.
 */
public class ErrorNavigatorTest
{
    public static final String FORM = "<Property Name=\"Name\" Mandatory=\"Y\"/><Property Name=\"Age\"/>"
        + "<Phase Name=\"Details\"><Question DataItem=\"Name\" Text=\"Your &quot;name&quot;\"/><Question DataItem=\"Age\"/></Phase>"
        + "<Phase Name=\"Summary\"/>"
        + rule("Check", CheckForQuestionsInError.class) + rule("Remove", RemoveQuestionsInError.class) + rule("Clear", ClearFeedbackZone.class);

    public static String rule(String p_name, Class<?> p_class, String... p_attributes)
    {
        StringBuilder rule = new StringBuilder("<Rule Name=\"" + p_name + "\" RuleClassName=\"" + p_class.getName() + "\"");
        for (int i = 0; i < p_attributes.length; i += 2)
        {
            rule.append(' ').append(p_attributes[i]).append("=\"").append(p_attributes[i + 1]).append('"');
        }
        return rule.append("/>").toString();
    }

    static String message(String p_name, String p_text, String p_importance, String p_scope)
    {
        return rule(p_name, AddMessageToErrorNavigatorRule.class, "MessageText", p_text, "Importance", p_importance, "Scope", p_scope);
    }

    /** A session of the form on phase Details, from an ajax request. */
    public static FormSession start(String p_rules) throws Exception
    {
        FormSession s = session(FORM + p_rules);
        visit(s, "Details");
        s.setFromAjax(true);
        return s;
    }

    public static NextPhase visit(FormSession p_formSession, String p_phase)
    {
        return p_formSession.addNextPhase(p_phase, false, false, false);
    }

    static Object published(FormSession p_formSession)
    {
        return p_formSession.getSystemVariable("INPUTS_IN_ERROR");
    }

    @Test
    public void addMessagePublishesTheGeneralMessageOnceAndCriticalReplacesAll() throws Exception
    {
        FormSession s = start(message("Add", "Name, required", "Warning", "Transaction") + message("Crit", "Stop", "Critical", "Field")
            + message("Bad", "x", "Severe", "Field"));
        s.getSessionDictionary().setPropertyValue("Name", "Ann");
        assertEquals(1, run(s, "Add"));
        assertEquals(1, run(s, "Add"));
        assertEquals("[[-1,1,\"General Messages\",0,\"\",\"\"],[-1,2,\"Name&#44; required\",4,\"\",\"\"]]", published(s));
        assertEquals("1", s.getSystemVariable("INPUTS_IN_ERROR_COUNT"));
        try
        {
            run(s, "Crit");
            fail();
        }
        catch (EdgeConnectException e)
        {
            assertEquals("Stop", e.getMessage());
        }
        assertEquals(1, MessageList.getMessageList(s).size());
        assertEquals(1, run(s, "Add"));
        assertEquals("[[-1,1,\"General Messages\",0,\"\",\"\"],[-1,2,\"Stop\",16,\"\",\"\"]]", published(s));
        try
        {
            run(s, "Bad");
            fail();
        }
        catch (RuntimeException e)
        {
            assertEquals("No such message level: Severe", e.getMessage());
        }
    }

    @Test
    public void clearAndResetRemoveTheMessagesThatMatch() throws Exception
    {
        FormSession s = start(message("W", "Check the age", "Warning", "Transaction") + message("E", "Age too low", "Error", "Transaction")
            + message("I", "Note, later", "Information", "Field") + rule("Reset", ResetFeedbackZoneMessagesRule.class, "MessageText", "", "Importance",
            "Warning", "Scope", "All") + rule("ResetText", ResetFeedbackZoneMessagesRule.class, "MessageText", "note, LATER", "Importance", "All",
            "Scope", "Field"));
        for (String rule : new String[]{"W", "E", "I", "Reset", "ResetText"})
        {
            assertEquals(1, run(s, rule));
        }
        assertEquals("[Age too low]", MessageList.getMessageList(s).toString());
        assertEquals(1, run(s, "Clear"));
        assertTrue(MessageList.getMessageList(s).isEmpty());
    }

    @Test
    public void resetRechecksTheInputsInError() throws Exception
    {
        FormSession s = start(message("W", "Hi", "Warning", "Field") + rule("Reset", ResetFeedbackZoneMessagesRule.class, "MessageText", "",
            "Importance", "All", "Scope", "All"));
        s.getSessionDictionary().setPropertyValue("Name", "Ann");
        assertEquals(1, run(s, "W"));
        s.getSessionDictionary().setPropertyValue("Name", "");
        assertEquals(1, run(s, "Reset"));
        assertEquals(1, InputsInError.getInputsInErrorFromMainSession(s, false).size());
    }

    @Test
    public void checkForQuestionsInErrorListsTheUnansweredMandatoryInput() throws Exception
    {
        FormSession s = start("");
        assertEquals(1, run(s, "Check"));
        InputsInError.InputInError input = InputsInError.getInputsInErrorFromMainSession(s, false).getInputInError(0);
        assertEquals("Name", input.getProcessedDataItemName());
        assertEquals("Data Items that failed mandatory checking: Name", input.getErrorMessage());
        assertEquals("Details", input.getTopPhaseInError().getPhaseName());
        assertEquals(1, InputsInError.getInputsInErrorFromMainSession(s, false).size());
        s.getSessionDictionary().setPropertyValue("Name", "Ann");
        assertEquals(0, run(s, "Check"));
    }

    @Test
    public void inputsArePublishedUnderTheirPhaseAfterTheMessages() throws Exception
    {
        FormSession s = start(message("Add", "Hi", "Information", "Field"));
        assertEquals(1, run(s, "Add"));
        String element = InputsInError.getInputsInErrorFromMainSession(s, false).getInputInError(0).getPresElementID();
        assertEquals("[[-1,1,\"General Messages\",0,\"\",\"\"],[-1,2,\"Hi\",0,\"\",\"\"],[0,1,\"Details\",0,\"\",\"\"],"
            + "[0,2,\"Data Items that failed mandatory checking: Name\",8,\"" + element + "\",\"Your \\\"name\\\"\"]]", published(s));
        assertEquals("2", s.getSystemVariable("INPUTS_IN_ERROR_COUNT"));
    }

    @Test
    public void messageScopesDecideHowLongAMessageShows() throws Exception
    {
        FormSession s = start(message("Screen", "On screen", "Error", "Screen") + message("Once", "Once", "Warning", "Once Off")
            + message("Tx", "Always", "Warning", "Transaction"));
        s.getSessionDictionary().setPropertyValue("Name", "Ann");
        for (String rule : new String[]{"Screen", "Once", "Tx"})
        {
            assertEquals(1, run(s, rule));
        }
        assertEquals("[On screen, Always]", MessageList.getMessageList(s).toString());
        visit(s, "Summary");
        InputsInError.updateErrorDetailsInMainSession(s);
        assertEquals("[[-1,1,\"General Messages\",0,\"\",\"\"],[-1,2,\"Always\",4,\"\",\"\"]]", published(s));
    }

    @Test
    public void removeQuestionsInErrorClearsTheListAndWhatWasPublished() throws Exception
    {
        FormSession s = start("");
        assertEquals(1, run(s, "Check"));
        InputsInError.updateErrorDetailsInMainSession(s);
        assertEquals("1", s.getSystemVariable("INPUTS_IN_ERROR_COUNT"));
        assertEquals(1, run(s, "Remove"));
        assertNull(InputsInError.getSessionWithQie(s));
        assertNull(published(s));
        assertNull(s.getSystemVariable("INPUTS_IN_ERROR_COUNT"));
    }

    @Test
    public void trackInputsInErrorSwitchesTheCheckAndEmptiesTheList() throws Exception
    {
        FormSession s = start(rule("Off", TrackInputsInErrorRule.class, "EnableTrackingOfInputsInError", "N")
            + rule("On", TrackInputsInErrorRule.class, "EnableTrackingOfInputsInError", "Y"));
        assertEquals(1, run(s, "Check"));
        assertEquals(1, run(s, "Off"));
        assertFalse(InputsInError.performCheckForInputsInError(s));
        assertEquals(0, InputsInError.getInputsInErrorFromMainSession(s, false).size());
        assertEquals(1, run(s, "On"));
        assertTrue(InputsInError.performCheckForInputsInError(s));
    }

    @Test
    public void theInputsOfADataItemAreItsOwn() throws Exception
    {
        FormSession s = session("<Property Name=\"Name\"/><Property Name=\"Age\"/><ProductsRoot><Product Name=\"Form\"><Phase Name=\"Details\">"
            + "<Question DataItem=\"Name\"/><Question DataItem=\"Age\"/></Phase></Product></ProductsRoot>");
        InputsForDataItem.buildData(s);
        InputsForDataItem inputs = InputsForDataItem.getInputsForDataItem(s);
        for (String name : new String[]{"Name", "Age"})
        {
            int count = 0;
            for (InputsForDataItem.Inputs.Input input : inputs.getInputs(name))
            {
                assertEquals(name, ((InputsForDataItem.Inputs.QuestionInput)input).getQuestion(s).getDataItemName());
                assertSame(input, inputs.getInput(input.getLookupKey()));
                count++;
            }
            assertEquals(1, count);
        }
    }

    @Test
    public void initialiseInputsForDataItemsOnlyAsksToBeRemoved() throws Exception
    {
        FormSession s = start(rule("Init", InitialiseInputsForDataItems.class));
        s.setDebugLevel(2);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try
        {
            assertEquals(1, run(s, "Init"));
        }
        finally
        {
            System.setOut(out);
        }
        assertEquals("Please remove InitialiseInputsForDataItems rule", printed.toString().trim());
    }

    @Test
    public void theServletWorkerPublishesBeforeTheResponse() throws Exception
    {
        FormSession s = start("");
        s.setFromAjax(false);
        assertEquals(1, run(s, "Check"));
        assertNull(published(s));
        new GenerateFeedbackZoneServletWorker(s).process();
        assertEquals("1", s.getSystemVariable("INPUTS_IN_ERROR_COUNT"));
    }

    @Test
    public void theRuleHandlerRebuildsAfterPostPhaseRulesOfAPhaseComponentOfTheMainWorker() throws Exception
    {
        FormSession main = session(FORM + "<ComponentPhase Name=\"CP\" Library=\"Lib\" Phase=\"C1\"/><Project Name=\"Lib\">"
            + "<Property Name=\"Ref\" Mandatory=\"Y\"/><Phase Name=\"C1\"><Question DataItem=\"Ref\" Text=\"Reference\"/></Phase>"
            + rule("Off", TrackInputsInErrorRule.class, "EnableTrackingOfInputsInError", "N") + "</Project>");
        main.setFromAjax(true);
        NextPhase phase = visit(main, "CP");
        ComponentManager.startComponents(main.getWorker(), phase);
        FormSession component = phase.getComponents().get(0).getFormSession();
        IRuleHandler handler = RulesEngine.addRuleHandler(CheckForInputsInErrorRuleHandler.class.getName(), main.getFormContext());
        try
        {
            for (int ruleType : new int[]{0, 3})
            {
                RulesEngine.runRules(component, ruleType, component.getCurrentPhase(), null, Collections.emptyList());
                RulesEngine.runRules(main, 1, phase, null, Collections.emptyList());
                RulesEngine.runRules(component, 1, new BasePhase("C1"), null, Collections.emptyList());
                assertNull(InputsInError.getSessionWithQie(main));
            }
            RulesEngine.runRules(component, 2, component.getCurrentPhase(), null, Collections.emptyList());
            assertSame(component, InputsInError.getSessionWithQie(main));
            String element = InputsInError.getInputsInErrorFromMainSession(main, false).getInputInError(0).getPresElementID();
            assertEquals("[[0,1,\"C1\",0,\"\",\"\"],[0,2,\"Data Items that failed mandatory checking: Ref\",8,\"" + element + "\",\"Reference\"]]",
                published(main));
            InputsInError.remove(main);
            RulesEngine.runRules(component, 1, component.getCurrentPhase(), null, RulesEngine.getRuleListFromNames(component.getFormContext(), "Off"));
            assertNull(published(main));
        }
        finally
        {
            RulesEngine.removeRuleHandler(handler);
        }
    }
}
