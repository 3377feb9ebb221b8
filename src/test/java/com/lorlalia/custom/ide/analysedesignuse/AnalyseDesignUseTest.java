package com.lorlalia.custom.ide.analysedesignuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.VersionControlledContainer;
import com.acquire.intelligentforms.entities.presentation.html.HTMLButton;
import com.acquire.intelligentforms.entities.theme.Design;
import com.acquire.intelligentforms.entities.theme.Theme;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.dialogs.RichTextField;
import com.lorlalia.custom.HostFixture;
import com.lorlalia.custom.ide.actions.AnalyseDesignUseAction;
import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import jxl.Cell;
import jxl.Hyperlink;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.HyperlinkRecord;
import org.junit.Test;

/**
 * A theme with two button designs (PrimaryButton: Primary, Default: Standard); three buttons share
 * the unset style Secondary, one has Primary, one uses PrimaryButton and one the Default design.
 */
public class AnalyseDesignUseTest
{
    private static final String BODY = "<ThemesRoot><Theme Name=\"Corporate\"><ButtonDesign Name=\"PrimaryButton\" Style=\"Primary\"/>"
        + "<ButtonDesign Name=\"Default\" Style=\"Standard\"/></Theme></ThemesRoot>"
        + "<PresentationRoot><HTMLPresentationType Name=\"Web\" Theme=\"Corporate\"><PresentationPhase Name=\"Page\">"
        + "<HTMLButton Name=\"Back\" Style=\"Secondary\" RuntimeId=\"b1\"/><HTMLButton Name=\"Cancel\" Style=\"Secondary\" RuntimeId=\"b2\"/>"
        + "<HTMLButton Name=\"Help\" Style=\"Secondary\" RuntimeId=\"b3\"/><HTMLButton Name=\"Pay\" Style=\"Primary\" RuntimeId=\"b4\"/>"
        + "<HTMLButton Name=\"Go\" ButtonDesign=\"PrimaryButton\"/><HTMLButton Name=\"Close\" ButtonDesign=\"Default\"/>"
        + "</PresentationPhase></HTMLPresentationType></PresentationRoot>";

    private final Map<VersionControlledContainer, List<DesignUserDesignTypePair>> m_pairs = new LinkedHashMap<VersionControlledContainer, List<DesignUserDesignTypePair>>();

    private static FormContext context() throws Exception
    {
        return HostFixture.session(BODY).getFormContext();
    }

    private Map<Theme, Map<String, List<DesignTypeDetail>>> analyse(FormContext p_context, int p_minUsage, boolean p_existing, boolean p_new)
    {
        return AnalyseDesignUseUtility.analyseDesignUsageForPresentations(Collections.singletonMap(p_context.getProject(), (ProjectIDE)null), m_pairs, p_minUsage, p_existing, p_new);
    }

    /** The design names of the theme's one design type, each with its usage, existing and default counts. */
    private static String details(Map<Theme, Map<String, List<DesignTypeDetail>>> p_result)
    {
        List<String> details = new ArrayList<String>();
        for (DesignTypeDetail detail : p_result.values().iterator().next().get("Button"))
        {
            details.add(detail.getDesignName() + " " + detail.getUsageCount() + "/" + detail.getExistingUsageCount() + "/" + detail.getExistingDefaultUsageCount());
        }
        return details.toString();
    }

    private static GenericEntity entity(FormContext p_context, String p_name)
    {
        return p_context.getEntity(p_name, GenericEntity.class);
    }

    @Test
    public void actionOpensTheWizardOnTheDefaultLibrariesLocation() throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide(BODY, new AnalyseDesignUseAction());
        Object[] searchDirectory = new Object[1];
        run(ide, new ArrayList<String>(), wizard -> searchDirectory[0] = wizard.getAttribute("SearchDirectory"));
        assertEquals(ide.getDirectoryName(), searchDirectory[0]);
        ide.dispose();
        AnalyseDesignUseAction outsideProjectIDE = new AnalyseDesignUseAction();
        outsideProjectIDE.setIDE(new ConnectIDE());
        outsideProjectIDE.actionPerformed(null);
    }

    @Test
    public void wizardAnalysesThenFinishCreatesTheRenamedDesignAndRepointsTheTickedUsers() throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide(BODY, new AnalyseDesignUseAction());
        List<String> messages = new ArrayList<String>();
        List<String> rows = new ArrayList<String>();
        boolean[] existingRenamed = new boolean[1];
        run(ide, messages, wizard ->
        {
            click(wizard, "Next >");
            click(wizard, "Next >");
            AnalyseDesignUseTreeTable table = (AnalyseDesignUseTreeTable)((AnalyseDesignUseTreeTablePanel)wizard.getDisplayComponent("AnalysisTreeTablePanel")).getTable();
            for (int row = 0; row < table.getRowCount(); row++)
            {
                rows.add(table.getTree().getPathForRow(row).getLastPathComponent() + " " + table.getModel().getValueAt(row, 2) + " " + table.getModel().getValueAt(row, 0));
            }
            existingRenamed[0] = table.editCellAt(3, 1);
            table.getTree().setEditable(true);
            table.getTree().setSelectionRow(3);
            table.getTree().startEditingAtPath(table.getTree().getPathForRow(3));
            existingRenamed[0] |= table.getTree().isEditing() || table.isCellEditable(3, 0);
            table.getTree().setEditable(false);
            assertTrue(table.editCellAt(5, 1));
            HostFixture.find(table, RichTextField.class, null).setText("SecondaryButton");
            table.getCellEditor().stopCellEditing();
            table.getTree().expandRow(5);
            table.getTree().expandRow(6);
            assertEquals("Cancel", table.getTree().getPathForRow(8).getLastPathComponent().toString());
            table.setValueAt(Boolean.FALSE, 8, 0);
            click(wizard, "Finish");
        });
        assertEquals("[Themes  null, Corporate  null, Button  null, PrimaryButton 2 true, Default 1 true, ButtonDesign1 3 true]", rows.toString());
        assertFalse("an existing design is neither renamed (table or tree editing) nor unticked", existingRenamed[0]);
        assertTrue(messages.toString(), messages.get(0).startsWith("New Designs - Theme: Corporate") && messages.get(0).contains("Button Design: SecondaryButton"));
        assertTrue(messages.toString(), messages.get(1).startsWith("Updated Items - Project - Test") && messages.get(1).contains("Button: Back<br>Button: Help<br>Button: Pay<br>"));
        FormContext context = ide.getFormContext();
        Design created = (Design)entity(context, "SecondaryButton");
        assertEquals("Corporate", created.getParent().getName());
        assertEquals("Secondary", created.getAttribute("Style"));
        assertEquals("SecondaryButton", entity(context, "Back").getAttribute("ButtonDesign"));
        assertEquals("SecondaryButton", entity(context, "Help").getAttribute("ButtonDesign"));
        assertNull(entity(context, "Cancel").getAttribute("ButtonDesign"));
        assertEquals("PrimaryButton", entity(context, "Pay").getAttribute("ButtonDesign"));
        ide.dispose();
    }

    @Test
    public void bothAnalyseOptionsUntickedKeepTheWizardOnItsOptions() throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide(BODY, new AnalyseDesignUseAction());
        List<String> messages = new ArrayList<String>();
        int[] tab = new int[1];
        run(ide, messages, wizard ->
        {
            click(wizard, "Next >");
            ((JCheckBox)wizard.getDisplayComponent("AnalyseExistingDesigns")).setSelected(false);
            ((JCheckBox)wizard.getDisplayComponent("AnalyseNewDesigns")).setSelected(false);
            click(wizard, "Next >");
            tab[0] = HostFixture.find(wizard, JTabbedPane.class, null).getSelectedIndex();
        });
        assertEquals("[Analyse Design Use: Please select one of the options 'Analyse Existing Usage' or 'Analyse New Usage'.]", messages.toString());
        assertEquals(1, tab[0]);
        ide.dispose();
    }

    @Test
    public void directorySearchOpensTheLibrariesFoundAndAnalysesThemToo() throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide(BODY, new AnalyseDesignUseAction());
        Files.write(new File(ide.getDirectoryName(), "lib.ifp").toPath(), ("<Project Name=\"Lib\">" + BODY + "</Project>").getBytes("UTF-8"));
        List<String> messages = new ArrayList<String>();
        run(ide, messages, wizard ->
        {
            click(wizard, "Next >");
            ((JComboBox<?>)wizard.getDisplayComponent("SearchIDEType")).setSelectedItem("Projects within a Directory");
            click(wizard, "Next >");
            click(wizard, "Finish");
        });
        assertEquals("Lib", ide.getAllSubIDEs().next().getFormContext().getProject().getName());
        assertTrue(messages.toString(), messages.get(3).startsWith("Updated Items - Project - Lib"));
        assertEquals("ButtonDesign1", entity(ide.getAllSubIDEs().next().getFormContext(), "Help").getAttribute("ButtonDesign"));
        ide.dispose();
    }

    @Test
    public void exportWritesAThemeSheetAndAContainerSheetLinkedToIt() throws Exception
    {
        Map<Theme, Map<String, List<DesignTypeDetail>>> result = analyse(context(), 3, true, true);
        Map<Object, Boolean> selected = new LinkedHashMap<Object, Boolean>();
        File file = File.createTempFile("analysis", ".xls");
        file.deleteOnExit();
        for (Map.Entry<Theme, Map<String, List<DesignTypeDetail>>> theme : result.entrySet())
        {
            for (DesignTypeDetail detail : theme.getValue().get("Button"))
            {
                selected.put(detail, Boolean.TRUE);
            }
        }
        for (List<DesignUserDesignTypePair> pairs : m_pairs.values())
        {
            for (DesignUserDesignTypePair pair : pairs)
            {
                selected.put(pair.getDesignUser(), !"Help".equals(((GenericEntity)pair.getDesignUser().getDesignUser()).getName()));
            }
        }
        new ExcelDesignAnalysisReport().exportDesignAnalysis(result, m_pairs, selected, true, file);
        Workbook workbook = Workbook.getWorkbook(file);
        Sheet themeSheet = workbook.getSheet("Theme - Corporate");
        assertEquals("Design Type|Design Name|Existing Design|Usage|Existing Usage|New Usage|Design Attributes", row(themeSheet, 0));
        assertEquals("", row(themeSheet, 1));
        assertEquals("Button|PrimaryButton|true|2|1|1|Button Style = 'Primary'", row(themeSheet, 2));
        assertEquals("Button|ButtonDesign1|false|3|0|3|Button Style = 'Secondary'", row(themeSheet, 4));
        Sheet projectSheet = workbook.getSheet("Project - Test");
        assertEquals("Button|Back|PresentationRoot/Web/Page/Back|Button Design|ButtonDesign1|false|b1", row(projectSheet, 2));
        assertEquals("Button|Cancel|PresentationRoot/Web/Page/Cancel|Button Design|ButtonDesign1|false|b2", row(projectSheet, 3));
        assertEquals("Button|Pay|PresentationRoot/Web/Page/Pay|Button Design|PrimaryButton|false|b4", row(projectSheet, 4));
        assertEquals(5, projectSheet.getRows());
        Hyperlink link = projectSheet.getHyperlinks()[2];
        assertEquals(4, link.getRow());
        assertEquals("'Theme - Corporate'!B3:B3", ((HyperlinkRecord)link).getLocation());
        workbook.close();
    }

    private static String row(Sheet p_sheet, int p_row)
    {
        List<String> cells = new ArrayList<String>();
        for (Cell cell : p_sheet.getRow(p_row))
        {
            cells.add(cell.getContents());
        }
        return String.join("|", cells);
    }

    @Test
    public void aNewDesignNeedsTheMinimumUsage() throws Exception
    {
        FormContext context = context();
        assertEquals("[PrimaryButton 2/1/0, Default 1/0/1, ButtonDesign1 3/0/0]", details(analyse(context, 3, true, true)));
        m_pairs.clear();
        assertEquals("[PrimaryButton 2/1/0, Default 1/0/1]", details(analyse(context, 4, true, true)));
        FormContext again = HostFixture.session(BODY.replace("<ButtonDesign Name=\"Default\"", "<ButtonDesign Name=\"ButtonDesign1\" Style=\"Tertiary\"/><ButtonDesign Name=\"Default\"")).getFormContext();
        assertEquals("a new design takes no name that the theme has", "[PrimaryButton 2/1/0, ButtonDesign1 0/0/0, Default 1/0/1, ButtonDesign2 3/0/0]", details(analyse(again, 3, true, true)));
    }

    @Test
    public void designsThatCannotBeAnalysedAreLeftOut() throws Exception
    {
        FormContext bare = HostFixture.session("<ThemesRoot><Theme Name=\"Plain\"><ButtonDesign Name=\"Bare\"/></Theme></ThemesRoot><PresentationRoot>"
            + "<HTMLPresentationType Name=\"Web\" Theme=\"Plain\"><HTMLButton Name=\"Info\" ButtonDesign=\"Bare\"/></HTMLPresentationType></PresentationRoot>").getFormContext();
        assertTrue("a design specifying nothing", analyse(bare, 3, true, false).isEmpty());
        FormContext context = context();
        entity(context, "Page").addChild(new UnmadeDesignButton(context));
        assertEquals("a design class that cannot be made", "[PrimaryButton 2/1/0, Default 1/0/1, ButtonDesign1 3/0/0]", details(analyse(context, 3, true, true)));
    }

    /** A button whose design class the factory cannot make (no ContextObject or no-argument constructor). */
    public static class UnmadeDesignButton extends HTMLButton
    {
        private static final long serialVersionUID = 1L;

        public UnmadeDesignButton(ContextObject p_context)
        {
            super(p_context);
        }

        public Class<?> getDesignClassForDesignAttribute(String p_designAttribute)
        {
            return UnmadeDesign.class;
        }
    }

    public static class UnmadeDesign extends Design
    {
        private static final long serialVersionUID = 1L;

        public UnmadeDesign(String p_name)
        {
            super(null);
        }
    }

    @Test
    public void existingAndNewUsageAreAnalysedApart() throws Exception
    {
        FormContext context = context();
        assertNull(analyse(context, 3, false, false));
        assertEquals("[ButtonDesign1 3/0/0]", details(analyse(context, 3, false, true)));
        m_pairs.clear();
        assertEquals("[PrimaryButton 1/1/0, Default 1/0/1]", details(analyse(context, 3, true, false)));
        assertTrue(m_pairs.values().iterator().next().isEmpty());
    }

    @Test
    public void onlySelectedDesignsAndUsersAreChanged() throws Exception
    {
        FormContext context = context();
        Map<Theme, Map<String, List<DesignTypeDetail>>> result = analyse(context, 3, true, true);
        Map<Object, Boolean> selected = new LinkedHashMap<Object, Boolean>();
        for (DesignTypeDetail detail : result.values().iterator().next().get("Button"))
        {
            selected.put(detail, !detail.isExistingDesign());
            for (DesignUser user : detail.getUsersForDesignList(context.getProject()))
            {
                selected.put(user, !"Cancel".equals(((GenericEntity)user.getDesignUser()).getName()));
            }
        }
        Map<Theme, List<Design>> created = new LinkedHashMap<Theme, List<Design>>();
        AnalyseDesignUseUtility.modifiySelectedDesignUsers(result, selected, created, null);
        Design design = created.values().iterator().next().get(0);
        assertEquals("ButtonDesign1", design.getName());
        assertEquals("ButtonDesign1", entity(context, "Back").getAttribute("ButtonDesign"));
        assertNull(entity(context, "Cancel").getAttribute("ButtonDesign"));
        assertNull("an unselected existing design takes no new users", entity(context, "Pay").getAttribute("ButtonDesign"));

        Map<Theme, Map<String, List<DesignTypeDetail>>> none = analyse(context(), 3, true, true);
        Map<Object, Boolean> nothingSelected = new LinkedHashMap<Object, Boolean>();
        Map<Theme, List<Design>> noneCreated = new LinkedHashMap<Theme, List<Design>>();
        AnalyseDesignUseUtility.modifiySelectedDesignUsers(none, nothingSelected, noneCreated, null);
        assertTrue(none.isEmpty() && noneCreated.isEmpty());
    }

    /**
     * Performs the IDE's action; once the wizard has opened, the script works it on the event thread, then
     * it is cancelled if still open. Message boxes get OK, their titles and texts are kept.
     */
    private static void run(IntelligentFormsIDE p_ide, List<String> p_messages, Consumer<AnalyseDesignUseWizard> p_script) throws Exception
    {
        Throwable[] failure = new Throwable[1];
        AWTEventListener user = e ->
        {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog)
            {
                SwingUtilities.invokeLater(() -> answer((JDialog)e.getSource(), p_messages, p_script, failure));
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(user, AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            SwingUtilities.invokeAndWait(() -> p_ide.getJMenuBar().getMenu(0).getItem(0).doClick(0));
        }
        finally
        {
            Toolkit.getDefaultToolkit().removeAWTEventListener(user);
        }
        if (failure[0] != null)
        {
            throw new AssertionError(failure[0]);
        }
    }

    private static void answer(JDialog p_dialog, List<String> p_messages, Consumer<AnalyseDesignUseWizard> p_script, Throwable[] p_failure)
    {
        if (p_dialog instanceof AnalyseDesignUseWizard)
        {
            try
            {
                p_script.accept((AnalyseDesignUseWizard)p_dialog);
            }
            catch (Throwable t)
            {
                p_failure[0] = t;
            }
            if (p_dialog.isShowing())
            {
                click(p_dialog, "Cancel");
            }
            return;
        }
        JOptionPane pane = HostFixture.find(p_dialog, JOptionPane.class, null);
        JTextArea text = HostFixture.find(p_dialog, JTextArea.class, null);
        p_messages.add(p_dialog.getTitle() + ": " + (text != null ? text.getText() : pane != null ? pane.getMessage() : ""));
        p_dialog.dispose();
    }

    private static void click(java.awt.Container p_dialog, String p_button)
    {
        HostFixture.find(p_dialog, AbstractButton.class, p_button).doClick(0);
    }
}
