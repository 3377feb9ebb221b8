package com.lorlalia.custom.rules;

import static com.lorlalia.custom.HostFixture.rule;
import static com.lorlalia.custom.HostFixture.run;
import static com.lorlalia.custom.HostFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.lorlalia.custom.VersionInfo;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

public class FirstRulesTest
{
    private static final String ITEMS = "<Property Name=\"Out\" DataType=\"Text\"/><Property Name=\"In\" DataType=\"Text\"/>"
        + "<Property Name=\"Upload\" DataType=\"File\"/><PropertyGroup Name=\"G\"><Property Name=\"X\"/></PropertyGroup>";

    @Test
    public void sleepRulePausesForTheTokenisedTimeAndSurvivesBadInput() throws Exception
    {
        FormSession s = session(ITEMS + rule(SleepRule.class, "SleepTime", "$$In$"));
        s.getSessionDictionary().setPropertyValue("In", "0.5");
        long start = System.nanoTime();
        assertEquals(1, run(s, "R"));
        assertTrue(System.nanoTime() - start >= 500_000_000L);
        s.getSessionDictionary().setPropertyValue("In", "abc");
        start = System.nanoTime();
        assertEquals(1, run(s, "R"));
        assertTrue(System.nanoTime() - start < 400_000_000L);
    }

    private static Object hash(int p_result, String p_type, String p_toType, String p_input) throws Exception
    {
        FormSession s = session(ITEMS + rule(HashRule.class, "HashType", p_type, "HashToType", p_toType,
            "FileToHash", "$$In$", "DataItemToHash", "In", "ValueToHash", "$$In$", "OutputDataItem", "Out"));
        s.getSessionDictionary().setPropertyValue("In", p_input);
        assertEquals(p_result, run(s, "R"));
        return s.getSessionDictionary().getPropertyValue("Out");
    }

    @Test
    public void hashRuleWritesEachWholeDigest() throws Exception
    {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hash(1, "MD5", "Value", "abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hash(1, "SHA-1", "Data Item", "abc"));
        assertEquals("0164b8a914cd2a5e74c4f7ff082c4d97f1edf880", hash(1, "SHA-0", "Value", "abc"));
        File file = File.createTempFile("hash", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "abc".getBytes());
        assertEquals("8eb208f7e05d987a9b044a8e98c6b087f15a0bfc", hash(1, "RIPEM160", "File", file.getPath()));
    }

    @Test
    public void hashRuleFailsWhenThereIsNothingToHash() throws Exception
    {
        assertNull(hash(0, "MD5", "File", ""));
        assertNull(hash(0, "MD5", "File", new File("target/no-such-file.txt").getAbsolutePath()));
        assertNull(hash(0, "MD5", "Data Item", null));
    }

    @Test
    public void uuidGoesOnlyIntoAKnownTextItem() throws Exception
    {
        FormSession s = session(ITEMS + rule(UUIDGeneratorRule.class, "OutputDataItem", "Out")
            + "<Rule Name=\"Unknown\" RuleClassName=\"" + UUIDGeneratorRule.class.getName() + "\" OutputDataItem=\"Nope\"/>"
            + "<Rule Name=\"File\" RuleClassName=\"" + UUIDGeneratorRule.class.getName() + "\" OutputDataItem=\"Upload\"/>");
        assertEquals(1, run(s, "R"));
        assertTrue(s.getSessionDictionary().getPropertyValue("Out").toString().matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals(1, run(s, "Unknown"));
        assertEquals(1, run(s, "File"));
        assertNull(s.getSessionDictionary().getPropertyValue("Nope"));
        assertNull(s.getSessionDictionary().getPropertyValue("Upload"));
    }

    @Test
    public void memStatsPrintsTheMessageWithTheStats() throws Exception
    {
        FormSession s = session(rule(MemStatsRule.class, "Message", "Heap", "RunGC", "Y"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            assertEquals(1, run(s, "R"));
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().startsWith("Heap Used: "));
    }

    @Test
    public void exceptionRuleThrowsOnlyWhenAskedTo() throws Exception
    {
        FormSession s = session(rule(ExceptionRule.class, "Message", "boom", "ThrowUp", "Y")
            + "<Rule Name=\"Quiet\" RuleClassName=\"" + ExceptionRule.class.getName() + "\" ThrowUp=\"N\"/>");
        s.setContextPath("/forms");
        assertEquals(1, run(s, "Quiet"));
        try
        {
            run(s, "R");
            fail();
        }
        catch (Exception e)
        {
            assertEquals("/forms:boom", e.getMessage());
        }
    }

    @Test
    public void multiVariantCasesCycleThroughTheMaximum() throws Exception
    {
        FormSession s = session("<Property Name=\"Case\"/>"
            + "<Rule Name=\"Create\" RuleClassName=\"" + CreateMultiVariantScenarioRule.class.getName() + "\" ScenarioName=\"cycle\" Max=\"3\">"
            + "<Rule Name=\"Get\" RuleClassName=\"" + GetMultiVariantCaseNumberRule.class.getName() + "\" CaseName=\"cycle\" DataItem=\"Case\"/></Rule>"
            + "<Rule Name=\"Unknown\" RuleClassName=\"" + GetMultiVariantCaseNumberRule.class.getName() + "\" CaseName=\"none\" DataItem=\"Case\"/>");
        for (long expected : new long[]{1, 2, 3, 1})
        {
            assertEquals(1, run(s, "Create"));
            assertEquals(expected, s.getSessionDictionary().getPropertyValue("Case"));
        }
        run(s, "Unknown");
        assertEquals(0L, s.getSessionDictionary().getPropertyValue("Case"));
    }

    @Test
    public void sortDataGroupReordersTheInstances() throws Exception
    {
        FormSession s = session(ITEMS + "<PropertyGroup Name=\"G\"><Property Name=\"X\"/><Property Name=\"Y\"/></PropertyGroup>"
            + rule(SortDataGroup.class, "DataItemToSortOn", "G[1].X", "SortDirection", "Descending"));
        SessionDictionary d = s.getSessionDictionary();
        String[][] rows = {{"2", "b"}, {"10", "c"}, {"1", "a"}};
        for (int i = 0; i < rows.length; i++)
        {
            d.setPropertyValue("G[" + (i + 1) + "].X", rows[i][0]);
            d.setPropertyValue("G[" + (i + 1) + "].Y", rows[i][1]);
        }
        assertEquals(1, run(s, "R"));
        assertEquals("10", d.getPropertyValue("G[1].X"));
        assertEquals("c", d.getPropertyValue("G[1].Y"));
        assertEquals("a", d.getPropertyValue("G[3].Y"));
    }

    @Test
    public void sortDataGroupRefusesItemsWithoutAGroupOrSecondInstance() throws Exception
    {
        FormSession s = session(ITEMS + rule(SortDataGroup.class, "DataItemToSortOn", "Out")
            + "<Rule Name=\"One\" RuleClassName=\"" + SortDataGroup.class.getName() + "\" DataItemToSortOn=\"G[1].X\"/>"
            + "<Rule Name=\"Missing\" RuleClassName=\"" + SortDataGroup.class.getName() + "\" DataItemToSortOn=\"G[1].Nope\"/>");
        s.getSessionDictionary().setPropertyValue("G[1].X", "z");
        assertEquals(0, run(s, "R"));
        assertEquals(0, run(s, "One"));
        assertEquals(0, run(s, "Missing"));
    }

    @Test
    public void versionInfoAnswersItsVersion()
    {
        assertEquals("5.4.1.2.0 (Thu, 11 Feb 2016 16:56:53)", VersionInfo.getInstance().getBuildVersionInfoText());
    }
}
