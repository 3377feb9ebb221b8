package com.lorlalia.custom.data;

import static com.lorlalia.custom.HostFixture.run;
import static com.lorlalia.custom.HostFixture.session;
import static com.lorlalia.custom.errornav.ErrorNavigatorTest.FORM;
import static com.lorlalia.custom.errornav.ErrorNavigatorTest.rule;
import static com.lorlalia.custom.errornav.ErrorNavigatorTest.start;
import static com.lorlalia.custom.errornav.ErrorNavigatorTest.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.DictionaryAccessManager;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.presentation.engine.util.FocusUtility;
import com.lorlalia.custom.data.filters.ConditionalMandatoryFilter;
import com.lorlalia.custom.data.presentation.InputInErrorModeHandler;
import com.lorlalia.custom.errornav.InputsInError;
import com.lorlalia.custom.rules.CheckForQuestionsInError;
import org.junit.After;
import org.junit.Test;

/**
 * The mode handler that goes to an input in error, and the conditional mandatory filter.
 */
public class DataPluginsTest
{
    private static final String MODE = "INPUT_IN_ERROR_MODE-x";

    @After
    public void plainFilter()
    {
        DictionaryAccessManager.setMandatoryFilter(null);
    }

    @Test
    public void theModeHandlerGoesToThePhaseOfTheInputAndFocusesIt() throws Exception
    {
        InputInErrorModeHandler handler = new InputInErrorModeHandler();
        FormSession s = start("");
        s.setVariable("INPUT_IN_ERROR", "0");
        assertSame(s.getCurrentPhase(), handler.processMode(s, MODE));
        NextPhase details = s.getCurrentPhase();
        visit(s, "Summary");
        assertEquals(1, run(s, "Check"));
        assertTrue(handler.handlesMode(s, MODE));
        assertFalse(handler.handlesMode(s, "OTHER"));
        assertSame(details, handler.processMode(s, MODE));
        assertSame(details, s.getCurrentPhase());
        assertEquals("Name", FocusUtility.getRequestedFocus(s));
        assertTrue(handler.isSaveRequired(s, MODE));
    }

    @Test
    public void aPhaseNoLongerVisitedIsJumpedOutTo() throws Exception
    {
        FormSession s = session(FORM);
        NextPhase summary = visit(s, "Summary");
        NextPhase details = visit(s, "Details");
        assertEquals(1, run(s, "Check"));
        s.setCurrentPhase(summary);
        s.setVariable("INPUT_IN_ERROR", "0");
        NextPhase jumped = new InputInErrorModeHandler().processMode(s, MODE);
        assertEquals("Details", jumped.getPhaseName());
        assertNotSame(details, jumped);
        assertSame(jumped, s.getCurrentPhase());
        assertEquals(1, InputsInError.getInputsInErrorFromMainSession(s, false).size());
    }

    private static final String GROUPS = "<DictionaryRoot><Property Name=\"Top\"/><PropertyGroup Name=\"App\" MinInstances=\"0\"><Property Name=\"Name\" Mandatory=\"Y\"/>"
        + "<Property Name=\"Age\"/></PropertyGroup><PropertyGroup Name=\"Main\" MinInstances=\"1\"><Property Name=\"Id\" Mandatory=\"Y\"/></PropertyGroup></DictionaryRoot>"
        + "<Phase Name=\"P\"><Question DataItem=\"App.Name\"/><Question DataItem=\"App.Age\"/><Question DataItem=\"Main.Id\"/></Phase>"
        + rule("Check", CheckForQuestionsInError.class);

    private static String errors(FormSession p_formSession) throws Exception
    {
        run(p_formSession, "Check");
        InputsInError inputs = InputsInError.getInputsInErrorFromMainSession(p_formSession, false);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < inputs.size(); i++)
        {
            names.append(i == 0 ? "" : ",").append(inputs.getInputInError(i).getProcessedDataItemName());
        }
        return names.toString();
    }

    @Test
    public void aGroupWithNoMinimumIsMandatoryOnlyOnceItHoldsData() throws Exception
    {
        DictionaryAccessManager.setMandatoryFilter(new ConditionalMandatoryFilter());
        FormSession s = session(GROUPS);
        visit(s, "P");
        s.getSessionDictionary().setPropertyValue("Top", "t");
        assertEquals("Main.Id", errors(s));
        s.getWorker().getSettings().getPropertyList().add("App.Age", "5");
        assertEquals("App.Name,Main.Id", errors(s));
        assertEquals("Data Items that failed conditional mandatory checking: App.Name, Main.Id",
            InputsInError.getInputsInErrorFromMainSession(s, false).getInputInError(0).getErrorMessage());
        s.getWorker().getSettings().getPropertyList().add("App.Age", "");
        s.getSessionDictionary().setPropertyValue("App[2].Age", "7");
        assertEquals("App.Name,Main.Id", errors(s));
    }

    @Test
    public void withNoMinimumAnywhereTheFilterChecksNothing() throws Exception
    {
        DictionaryAccessManager.setMandatoryFilter(new ConditionalMandatoryFilter());
        assertEquals("", errors(start("")));
    }
}
