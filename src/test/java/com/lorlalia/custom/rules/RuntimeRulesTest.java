package com.lorlalia.custom.rules;

import static com.lorlalia.custom.HostFixture.rule;
import static com.lorlalia.custom.HostFixture.run;
import static com.lorlalia.custom.HostFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.filters.exceptions.AccessViolationException;
import com.acquire.intelligentforms.entities.FormTable;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.html.waihtml.richhtml.RichHTMLPresentationTabPane;
import com.acquire.intelligentforms.presentation.engine.util.TabPaneManager;
import com.acquire.intelligentforms.presentation.engine.util.TableManager;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.service.ajax.AjaxHeartbeatService;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class RuntimeRulesTest
{
    // ValidateFileTypeRule ------------------------------------------------------------------------------

    private static File file(File p_folder, String p_name, String p_content) throws Exception
    {
        File file = new File(p_folder, p_name);
        Files.write(file.toPath(), p_content.getBytes("ISO-8859-1"));
        return file;
    }

    private static FormSession validate(File p_file, String... p_attributes) throws Exception
    {
        String[] attributes = new String[p_attributes.length + 2];
        attributes[0] = "DataItemToTest";
        attributes[1] = "Upload";
        System.arraycopy(p_attributes, 0, attributes, 2, p_attributes.length);
        FormSession s = session("<Property Name=\"Upload\" DataType=\"File\"/>" + rule(ValidateFileTypeRule.class, attributes));
        s.getSessionDictionary().setPropertyValue("Upload", p_file.getPath());
        s.addNextPhase("Upload", false, false, false);
        return s;
    }

    @Test
    public void validateFileTypeAcceptsARealPdfAndQuarantinesAFakeOne() throws Exception
    {
        File dir = Files.createTempDirectory("vft").toFile();
        FormSession s = validate(file(dir, "a.pdf", "%PDF-1.4 body"), "ValidAction", "Copy", "MatchFolder", dir + "/ok", "MatchFilePrefix", "ok_");
        assertEquals(1, run(s, "R"));
        assertTrue(new File(dir, "ok/ok_a.pdf").exists());
        assertTrue(new File(dir, "a.pdf").exists());

        s = validate(file(dir, "b.pdf", "hello"), "QuarantineFolder", dir + "/q", "QuarantineFilePrefix", "bad_",
            "InvalidFileTypeErrorMessage", "Not a PDF: $$Upload$");
        assertEquals(0, run(s, "R"));
        assertTrue(new File(dir, "q/bad_b.pdf").exists());
        assertFalse(new File(dir, "b.pdf").exists());
        assertEquals("Not a PDF: " + new File(dir, "b.pdf").getPath(), s.getSessionDictionary().getDataItemAttributeValue("Upload", "ErrorMessage"));
    }

    @Test
    public void validateFileTypeAcceptsAQuickTimeMovie() throws Exception
    {
        // its first atom: a size, then the type ftyp with the brand "qt  "
        File movie = file(Files.createTempDirectory("vft").toFile(), "c.mov", "\0\0\0\u0014ftypqt  \u0020\u0005\u0003\0qt  \0\0\0\u0008wide");
        assertEquals(1, run(validate(movie), "R"));
        assertTrue(movie.exists());
    }

    @Test
    public void validateFileTypeThrowsTheSecurityErrorAndDeletesWhenAsked() throws Exception
    {
        File dir = Files.createTempDirectory("vft").toFile();
        File fake = file(dir, "c.png", "GIF89a");
        FormSession s = validate(fake, "InvalidAction", "Delete", "ThrowSecurityError", "Y");
        try
        {
            run(s, "R");
            fail();
        }
        catch (AccessViolationException e)
        {
            assertEquals("Uploaded file extension does not match the file signature.", e.getMessage());
            assertEquals("[Upload]", e.getDataItems().toString());
        }
        assertFalse(fake.exists());
    }

    @Test
    public void validateFileTypeTakesSignaturesFromThePropsFileOfTheProjectsClassLoader() throws Exception
    {
        File dir = Files.createTempDirectory("vft").toFile();
        file(dir, "ValidateFileTypeRule.props", "pdf=68 65 6C\nabc=0x41 0x42\n");
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{dir.toURI().toURL()}, previous));
        try
        {
            assertEquals(1, run(validate(file(dir, "b.pdf", "hello")), "R"));
            assertEquals(1, run(validate(file(dir, "x.abc", "ABC")), "R"));
            assertEquals(0, run(validate(file(dir, "y.abc", "XY")), "R"));
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(previous);
        }
        assertEquals(0, run(validate(file(dir, "b2.pdf", "hello")), "R"));
    }

    @Test
    public void validateFileTypeRefusesADataItemThatIsNotAFile() throws Exception
    {
        FormSession s = session("<Property Name=\"Name\" DataType=\"Text\"/>" + rule(ValidateFileTypeRule.class, "DataItemToTest", "Name"));
        s.getSessionDictionary().setPropertyValue("Name", "a.pdf");
        s.setDebugLevel(3);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            assertEquals(0, run(s, "R"));
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("Specified data item: Name is not of type File"));
    }

    // SyncRuleWithGlobalCache, ResetGlobalCache ---------------------------------------------------------------

    private static final String CACHE_PROJECT = "<Property Name=\"In\"/><Property Name=\"Key\"/><PropertyGroup Name=\"G\">"
        + "<Property Name=\"A\"/><Property Name=\"B\"/><PropertyGroup Name=\"S\"><Property Name=\"C\"/></PropertyGroup></PropertyGroup>"
        + "<Rule Name=\"Load\" RuleClassName=\"" + EventContainerRule.class.getName() + "\">"
        + hash("G[1].A") + hash("G[2].B") + hash("G[2].S[2].C") + "</Rule>"
        + "<Rule Name=\"Fails\" RuleClassName=\"" + CheckForTrackedChangesRule.class.getName() + "\" DataGroupsToCheck=\"G\"/>"
        + sync("Sync", "Load") + sync("SyncFails", "Fails")
        + "<Rule Name=\"Reset\" RuleClassName=\"" + ResetGlobalCache.class.getName() + "\" CACHENAME=\"k1\"/>";

    private static String hash(String p_output)
    {
        return "<Rule Name=\"H" + p_output + "\" RuleClassName=\"" + HashRule.class.getName()
            + "\" HashType=\"MD5\" HashToType=\"Value\" ValueToHash=\"$$In$\" OutputDataItem=\"" + p_output + "\"/>";
    }

    private static String sync(String p_name, String p_loader)
    {
        return "<Rule Name=\"" + p_name + "\" RuleClassName=\"" + SyncRuleWithGlobalCache.class.getName()
            + "\" CACHENAME=\"$$Key$\" TARGET_DG=\"G[1]\" RCB=\"" + p_loader + "\"/>";
    }

    /** A new session with Key and In set runs the rule; gives its data items. */
    private static SessionDictionary cacheSession(String p_key, String p_in, String p_rule, int p_result) throws Exception
    {
        FormSession s = session(CACHE_PROJECT);
        s.getSessionDictionary().setPropertyValue("Key", p_key);
        s.getSessionDictionary().setPropertyValue("In", p_in);
        assertEquals(p_result, run(s, p_rule));
        return s.getSessionDictionary();
    }

    @Test
    public void syncRuleWithGlobalCacheLoadsOnceUntilItsCacheIsReset() throws Exception
    {
        String one = (String)cacheSession("k1", "one", "Sync", 1).getPropertyValue("G[1].A");
        SessionDictionary cached = cacheSession("k1", "two", "Sync", 1);
        assertEquals(one, cached.getPropertyValue("G[1].A"));
        assertEquals(one, cached.getPropertyValue("G[2].B"));
        assertEquals(one, cached.getPropertyValue("G[2].S[2].C"));
        cacheSession("k1", "two", "Reset", 1);
        String two = (String)cacheSession("k1", "two", "Sync", 1).getPropertyValue("G[1].A");
        assertFalse(one.equals(two));
        assertEquals(two, cacheSession("k1", "three", "Sync", 1).getPropertyValue("G[1].A"));
    }

    @Test
    public void syncRuleWithGlobalCacheCachesNothingWhenTheLoaderFails() throws Exception
    {
        assertNull(cacheSession("k2", "one", "SyncFails", 0).getPropertyValue("G[1].A"));
        assertEquals(cacheSession("k3", "two", "Sync", 1).getPropertyValue("G[1].A"), cacheSession("k2", "two", "Sync", 1).getPropertyValue("G[1].A"));
    }

    // CheckForTrackedChangesRule ------------------------------------------------------------------------------

    private static final String TRACKED = "<PropertyGroup Name=\"G\"><Property Name=\"X\" TrackChanges=\"Y\"/><Property Name=\"Z\"/></PropertyGroup>"
        + "<PropertyGroup Name=\"H\"><Property Name=\"X\" TrackChanges=\"Y\"/></PropertyGroup>";

    @Test
    public void checkForTrackedChangesSeesChangesOfTrackedItemsInTheNamedGroups() throws Exception
    {
        FormSession s = session(TRACKED + rule(CheckForTrackedChangesRule.class, "DataGroupsToCheck", "$$Groups$"));
        SessionDictionary d = s.getSessionDictionary();
        d.setPropertyValue("G[1].X", "a");
        d.setPropertyValue("G[1].Z", "z");
        d.setPropertyValue("H[1].X", "h");
        s.setVariable("Groups", "G");
        d.resetTrackedChanges();
        assertEquals(0, run(s, "R"));
        d.setPropertyValue("G[1].Z", "changed, but not tracked");
        d.setPropertyValue("G[1].X", "a");
        assertEquals(0, run(s, "R"));
        d.setPropertyValue("H[1].X", "changed");
        assertEquals(0, run(s, "R"));
        s.setVariable("Groups", "G,H");
        assertEquals(1, run(s, "R"));
    }

    @Test
    public void checkForTrackedChangesVerifiesItsDataGroups() throws Exception
    {
        FormSession s = session(TRACKED + rule(CheckForTrackedChangesRule.class) + "<Rule Name=\"Some\" RuleClassName=\""
            + CheckForTrackedChangesRule.class.getName() + "\" DataGroupsToCheck=\"G,Nope,$$Var$\"/>");
        List<String> errors = new ArrayList<String>();
        ((Rule)s.getFormContext().getEntity("R", Rule.class)).verifyAttributes(s.getFormContext(), errors, null);
        ((Rule)s.getFormContext().getEntity("Some", Rule.class)).verifyAttributes(s.getFormContext(), errors, null);
        assertEquals("[Check For Tracked Changes Rule\"R\" does not have data groups to track specified, "
            + "Check For Tracked Changes Rule\"Some\" references Data Group Nope which does not exist.]", errors.toString());
    }

    // SetActiveTabRule ---------------------------------------------------------------------------------------

    private static final String TABS = "<PropertyGroup Name=\"G\"><Property Name=\"X\"/></PropertyGroup><Property Name=\"Row\"/>"
        + "<Phase Name=\"P\"><FormTable Name=\"Rows\"/><PresentationPhase Name=\"PP\">"
        + "<PresentationObject Name=\"Tabs\"><RichHTMLPresentationTabPane Name=\"T1\"/><RichHTMLPresentationTabPane Name=\"T2\"/></PresentationObject>"
        + "<PresentationTable Name=\"Table\" FormTable=\"Rows\"><PresentationObject Name=\"RowTabs\">"
        + "<RichHTMLPresentationTabPane Name=\"R1\"/><RichHTMLPresentationTabPane Name=\"R2\"/></PresentationObject></PresentationTable>"
        + "</PresentationPhase></Phase><Phase Name=\"Q\"/>"
        + "<Rule Name=\"T2\" RuleClassName=\"" + SetActiveTabRule.class.getName() + "\" TabID=\"T2\"/>"
        + "<Rule Name=\"R2\" RuleClassName=\"" + SetActiveTabRule.class.getName() + "\" Phase=\"P\" TabID=\"R2\" RowNum=\"$$Row$\"/>"
        + "<Rule Name=\"None\" RuleClassName=\"" + SetActiveTabRule.class.getName() + "\" TabID=\"Nope\"/>";

    @Test
    public void setActiveTabMakesTheTabActiveOnItsPhaseAndInTheGivenRow() throws Exception
    {
        FormSession s = session(TABS);
        s.addNextPhase("P", false, false, false);
        TabPaneManager tabs = TabPaneManager.getTabPaneManager(s, (PresentationPhase)s.getFormContext().getEntity("PP", PresentationPhase.class));
        RichHTMLPresentationTabPane t1 = (RichHTMLPresentationTabPane)s.getFormContext().getEntity("T1", RichHTMLPresentationTabPane.class);
        RichHTMLPresentationTabPane r1 = (RichHTMLPresentationTabPane)s.getFormContext().getEntity("R1", RichHTMLPresentationTabPane.class);
        assertEquals(1, run(s, "T2"));
        assertEquals("T2", tabs.getActiveTab(t1).getName());

        s.addNextPhase("Q", false, false, false);
        TableManager rows = TableManager.getTableManager(s, (FormTable)s.getFormContext().getEntity("Rows", FormTable.class));
        rows.setCurrentInstancePath("G[1]");
        s.getSessionDictionary().setPropertyValue("Row", "G[2]");
        assertEquals(1, run(s, "R2"));
        assertEquals("G[1]", rows.getCurrentInstancePath());
        assertNull(tabs.getActiveTab(r1));
        rows.setCurrentInstancePath("G[2]");
        assertEquals("R2", tabs.getActiveTab(r1).getName());
        assertEquals(1, run(s, "None"));
        assertEquals("T2", tabs.getActiveTab(t1).getName());
    }

    @Test
    public void ajaxHeartbeatAnswersWithNothing() throws Exception
    {
        new AjaxHeartbeatService().handleRequest(session(""), null, null, "ns");
    }
}
