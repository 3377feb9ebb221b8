package com.lorlalia.custom.ide.actions;

import static com.lorlalia.custom.HostFixture.find;
import static com.lorlalia.custom.HostFixture.ide;
import static com.lorlalia.custom.HostFixture.perform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.ClassWrapper;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ruleseditor.RuleClassUtility;
import com.acquire.intelligentforms.rules.GotoRule;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.rules.ExceptionRule;
import com.lorlalia.custom.ide.languagemaps.editor.EditLanguageMapAction;
import com.lorlalia.custom.rules.HashRule;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The project actions, performed from the IDE's menu on a project file; their modal dialogs are answered.
 */
public class ProjectActionsTest
{
    private final List<IntelligentFormsIDE> m_ides = new ArrayList<IntelligentFormsIDE>();

    @After
    public void closeIDEs()
    {
        m_ides.forEach(IntelligentFormsIDE::dispose);
    }

    private IntelligentFormsIDE open(String p_projectBody, com.acquire.intelligentforms.ide.actions.CustomAction... p_actions) throws Exception
    {
        IntelligentFormsIDE ide = ide(p_projectBody, p_actions);
        m_ides.add(ide);
        return ide;
    }

    private static GenericEntity entity(IntelligentFormsIDE p_ide, String p_eid)
    {
        return p_ide.getFormContext().getEntityByEID(p_eid);
    }

    /** Runs the code with the dialog's table, then presses the dialog's OK. */
    private static Consumer<JDialog> withTable(Consumer<JTable> p_code)
    {
        return dialog ->
        {
            p_code.accept(find(dialog, JTable.class, null));
            find(dialog, JButton.class, "OK").doClick();
        };
    }

    @Test
    public void modifyProjectFilePermissionMakesAReadOnlyProjectFileWritable() throws Exception
    {
        IntelligentFormsIDE ide = open("", new ModifyProjectFilePermission());
        File file = new File(ide.getFormContext().getProject().getFileName());
        assertTrue(file.setWritable(false, false));
        Assume.assumeFalse("a superuser can write any file", file.canWrite());
        List<String> messages = perform(ide, "OK");
        assertTrue(file.canWrite());
        assertTrue(messages.get(0).startsWith("Successfully modified write permission of project file:"));
        assertEquals(0, perform(ide).size());
    }

    @Test
    public void openExplorerActionRunsExplorerOnTheProjectDirectory() throws Exception
    {
        IntelligentFormsIDE ide = open("", new OpenExplorerAction());
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try
        {
            perform(ide);
        }
        finally
        {
            System.setErr(stderr);
        }
        assertTrue(err.toString(), err.toString().contains("java.io.IOException: Cannot run program \"explorer\""));
    }

    @Test
    public void refreshPresentationsRefreshesAnUnamendedProjectOnly() throws Exception
    {
        IntelligentFormsIDE ide = open("<Property Name=\"Age\" EID=\"P\"/><PresentationRoot><PresentationType Name=\"T\"><PresentationPhase Name=\"Page\">"
            + "<PresentationObject Name=\"Old\" Source=\"P\" EID=\"I\"/></PresentationPhase></PresentationType></PresentationRoot>", new RefreshPresentationsAction());
        assertEquals(Arrays.asList("Refresh all presentation types?"), perform(ide, "No"));
        assertEquals("Old", entity(ide, "I").getName());
        assertFalse(ide.getAmendedData());
        assertEquals(Arrays.asList("Refresh all presentation types?", "Compare with last saved version?"), perform(ide, "Yes", "No"));
        assertEquals("Age", entity(ide, "I").getName());
        assertTrue(ide.getAmendedData());
        assertEquals(Arrays.asList("Please save project first before refreshing presentations."), perform(ide, "OK"));
    }

    @Test
    public void changeDebugLevelListsTheRulesByTypeAndLevelAndSetsTheChosenLevel() throws Exception
    {
        IntelligentFormsIDE ide = open("<Rule Name=\"A\" EID=\"A\" RuleClassName=\"" + ExceptionRule.class.getName() + "\"/>"
            + "<Rule Name=\"B\" EID=\"B\" RuleClassName=\"" + HashRule.class.getName() + "\" DebugLevel=\"Level 4 (All Information)\"/>",
            new CustomRulesScanner(), new ChangeDebugLevelForRules());
        List<Integer> rows = new ArrayList<Integer>();
        perform(ide, withTable(table ->
        {
            rows.add(table.getRowCount());
            assertEquals("Level 4 (All Information)", table.getValueAt(1, 3));
            table.setValueAt("Level 1 (Critical Errors)", 0, 3);
            JComboBox<?> ruleTypes = find(table.getTopLevelAncestor(), JComboBox.class, null);
            for (int i = 0; i < ruleTypes.getItemCount(); i++)
            {
                if (ruleTypes.getItemAt(i).toString().equals(HashRule.getClassIdentifier()))
                {
                    ruleTypes.setSelectedIndex(i);
                }
            }
            rows.add(table.getRowCount());
            assertEquals("B", table.getValueAt(0, 2));
            ruleTypes.setSelectedIndex(0);
            ((JComboBox<?>)ruleTypes.getParent().getComponent(1)).setSelectedItem("Level 1 (Critical Errors)");
            rows.add(table.getRowCount());
            assertEquals("A", table.getValueAt(0, 2));
        }));
        assertEquals(Arrays.asList(2, 1, 1), rows);
        assertEquals("Level 1 (Critical Errors)", entity(ide, "A").getAttribute("DebugLevel"));
        assertEquals("Level 4 (All Information)", entity(ide, "B").getAttribute("DebugLevel"));
    }

    @Test
    public void changeDebugLevelOnItsOwnOffersTheIdesOwnRuleTypes() throws Exception
    {
        IntelligentFormsIDE ide = open("<Rule Name=\"G\" EID=\"G\" RuleClassName=\"" + GotoRule.class.getName() + "\"/>", new ChangeDebugLevelForRules());
        List<String> types = new ArrayList<String>();
        perform(ide, withTable(table ->
        {
            JComboBox<?> ruleTypes = find(table.getTopLevelAncestor(), JComboBox.class, null);
            for (int i = 0; i < ruleTypes.getItemCount(); i++)
            {
                types.add(ruleTypes.getItemAt(i).toString());
            }
            assertEquals("G", table.getValueAt(0, 2));
        }));
        assertTrue(types.toString(), types.contains(new ClassWrapper(GotoRule.class).toString()));
    }

    @Test
    public void resolveDuplicateRuntimeIdsGivesEachDuplicateANewUniqueId() throws Exception
    {
        IntelligentFormsIDE ide = open("<PresentationRoot><PresentationType Name=\"T\"><PresentationPhase Name=\"Page\">"
            + "<PresentationObject Name=\"X\" EID=\"X\" RuntimeId=\"id1\"/><PresentationObject Name=\"Y\" EID=\"Y\" RuntimeId=\"id1\"/>"
            + "<PresentationObject Name=\"Z\" EID=\"Z\" RuntimeId=\"id3\"/></PresentationPhase></PresentationType></PresentationRoot>",
            new ResolveDuplicateRuntimeIDsForPresItems());
        List<Object> rows = new ArrayList<Object>();
        List<String> messages = perform(ide, withTable(table ->
        {
            rows.add(table.getValueAt(0, 1));
            rows.add(table.getValueAt(1, 1));
            table.editCellAt(0, 2);
            ((JButton)table.getEditorComponent()).doClick();
            rows.add(table.getRowCount());
        }), "OK");
        assertEquals(Arrays.asList("Page", "Found 1 presentation phase(s) that have duplicate IDs within them.", 1), rows);
        Object x = entity(ide, "X").getAttribute("RuntimeId");
        Object y = entity(ide, "Y").getAttribute("RuntimeId");
        assertTrue(messages.get(1), messages.get(1).contains("X modified runtime ID from: id1 to: " + x));
        assertEquals(new java.util.HashSet<Object>(Arrays.asList("id1", "id3", x, y)).size(), 4);
        assertEquals("id3", entity(ide, "Z").getAttribute("RuntimeId"));
        assertTrue(ide.getAmendedData());
        assertEquals(Arrays.asList("Found 0 presentation phase(s) that have duplicate IDs within them."), perform(ide, "OK"));
    }

    @Test
    public void cleanupStyleSheetsRemovesTheUnusedEditableStyles() throws Exception
    {
        String themes = "<ThemesRoot><StyleSheet Name=\"Main\" CssFile=\"main.css\"><Style Name=\"used\" EID=\"S1\"/><Style Name=\"fixed\" Editable=\"N\"/>%s"
            + "</StyleSheet></ThemesRoot><PresentationObject Name=\"I\" Style=\"S1\"/>";
        IntelligentFormsIDE ide = open(String.format(themes, "<Style Name=\"unused\" EID=\"S3\"/>"), new CleanupStyleSheets());
        File css = new File(ide.getDirectoryName(), "main.css");
        Files.write(css.toPath(), ".used { color: red; }\n.unused { color: blue; }\n.fixed, .unused { margin: 0; }\n".getBytes("UTF-8"));
        List<Object> rows = new ArrayList<Object>();
        perform(ide, withTable(table ->
        {
            rows.add(table.getValueAt(0, 1));
            rows.add(table.getValueAt(1, 1));
            find(table.getTopLevelAncestor(), JButton.class, "Cleanup All").doClick();
        }));
        assertEquals(Arrays.asList("unused", "Found 1 unused styles within Style Sheet: Main"), rows);
        assertEquals(".used { color: red; }\n.fixed, .unused { margin: 0; }\n", new String(Files.readAllBytes(css.toPath()), "UTF-8"));
        assertNull(entity(ide, "S3"));
        IntelligentFormsIDE clean = open(String.format(themes, ""), new CleanupStyleSheets());
        assertEquals(Arrays.asList("No unused styles have been found."), perform(clean, "OK"));
    }

    @Test
    public void customRulesScannerOffersTheProjectsRulesOnceAProjectOpens() throws Exception
    {
        open("", new CustomRulesScanner());
        List<Class<?>> offered = new ArrayList<Class<?>>();
        RuleClassUtility.getAllRuleTypeClasses(null, true).forEach(wrapper -> offered.add(wrapper.getClassObject()));
        assertTrue(offered.containsAll(Arrays.asList(ExceptionRule.class, HashRule.class)));
        assertTrue(offered.stream().allMatch(Rule.class::isAssignableFrom));
    }

    /** Types the text (where given) into the XML editor, presses Save, then Cancel where the dialog is still open. */
    private static Consumer<JDialog> save(String p_text)
    {
        return dialog ->
        {
            if (p_text != null)
            {
                find(dialog, JTextArea.class, null).setText(p_text);
            }
            find(dialog, JButton.class, "Save").doClick();
            if (dialog.isShowing())
            {
                find(dialog, JButton.class, "Cancel").doClick();
            }
        };
    }

    private static Element element(File p_file, String p_tag) throws Exception
    {
        return (Element)DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p_file).getElementsByTagName(p_tag).item(0);
    }

    @Test
    public void editCustomAttributesValidatesAndSavesTheProjectsFile() throws Exception
    {
        IntelligentFormsIDE ide = open("", new EditCustomAttributesAction());
        File file = new File(ide.getDirectoryName(), "CustomAttributes.xml");
        String entity = "<CustomAttributes><Entity ClassName=\"com.acquire.intelligentforms.entities.Property\">%s</Entity></CustomAttributes>";
        List<String> texts = new ArrayList<String>();
        List<String> messages = perform(ide, (Consumer<JDialog>)dialog ->
        {
            texts.add(find(dialog, JTextArea.class, null).getText());
            save(String.format(entity, "<RequiredAttribute Name=\"Colour\" ComponentType=\"Data Item Chooser\"/>")).accept(dialog);
        }, "OK");
        assertEquals(Arrays.asList("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CustomAttributes></CustomAttributes>"), texts);
        assertEquals(Arrays.asList("Custom Attributes - " + file.getPath(), "Please re-load your project file to see your changes."), messages);
        Element saved = element(file, "RequiredAttribute");
        assertEquals("com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", saved.getAttribute("ComponentType"));
        assertEquals("Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property", saved.getAttribute("ComponentValue"));
        assertEquals("com.acquire.intelligentforms.entities.Property", saved.getAttribute("EntityDependence"));
        assertEquals(Arrays.asList("false", "false", "-1", "1"), Arrays.asList(saved.getAttribute("Mandatory"), saved.getAttribute("Listener"),
            saved.getAttribute("DisplayOnNewLine"), saved.getAttribute("Usage")));
        String duplicates = String.format(entity, "<RequiredAttribute Name=\"A\"/><RequiredAttribute Name=\"A\"/>");
        messages = perform(ide, save(duplicates), "OK");
        assertEquals("An attribute called: 'A' has already been specified.", messages.get(1));
        assertEquals(2, messages.size());
        assertEquals("Colour", element(file, "RequiredAttribute").getAttribute("Name"));
    }

    @Test
    public void customAttributesValidatorShowsKeysByNameAndFillsTheComponentTypesDefaults() throws Exception
    {
        CustomAttributesValidator validator = new CustomAttributesValidator();
        org.w3c.dom.Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.ByteArrayInputStream(
            "<CustomAttributes><Entity ClassName=\"com.acquire.intelligentforms.entities.Project\"><RequiredAttribute Usage=\"15\" DisplayOnNewLine=\"0\"/></Entity></CustomAttributes>".getBytes("UTF-8")));
        validator.initialise(document);
        Element attribute = (Element)document.getElementsByTagName("RequiredAttribute").item(0);
        assertEquals("All + Language Maps", validator.getAttributeValue(attribute, "Usage"));
        assertEquals("Display in new column", validator.getAttributeValue(attribute, "DisplayOnNewLine"));
        assertEquals("Entity (Project)", validator.getElementDisplayName((Element)attribute.getParentNode()));
        validator.setAttributeValue(attribute, "ComponentType", "Phase Chooser");
        assertEquals("com.acquire.intelligentforms.entities.Phase", attribute.getAttribute("EntityDependence"));
        validator.setAttributeValue(attribute, "ComponentType", "Text Field");
        assertEquals("javax.swing.JTextField", attribute.getAttribute("ComponentType"));
        assertFalse(attribute.hasAttribute("ComponentValue") || attribute.hasAttribute("EntityDependence"));
        attribute.setAttribute("ComponentValue", "mine");
        validator.setAttributeValue(attribute, "ComponentType", "Question Chooser");
        assertEquals("mine", attribute.getAttribute("ComponentValue"));
        assertEquals("com.acquire.intelligentforms.entities.Question", attribute.getAttribute("EntityDependence"));
    }

    @Test
    public void editWidgetsXmlOpensTheProductsAndTheProjectsWidgetsFile() throws Exception
    {
        IntelligentFormsIDE ide = open("", new EditProductWidgetsXMLAction());
        assertEquals(Arrays.asList("Edit Product Widgets XML - " + new File(System.getProperty("user.dir"), "widgets/product_widgets.xml")), perform(ide, "Cancel"));
        ide = open("", new EditLocalProductWidgetsXMLAction());
        assertEquals(Arrays.asList("Edit Local Product Widgets XML - " + new File(ide.getDirectoryName(), "product_widgets.xml")), perform(ide, "Cancel"));
    }

    private static Consumer<JDialog> choose(File p_file)
    {
        return dialog ->
        {
            JFileChooser chooser = find(dialog, JFileChooser.class, null);
            chooser.setSelectedFile(p_file);
            chooser.approveSelection();
        };
    }

    @Test
    public void editLanguageMapEditsAVersion1MapOnly() throws Exception
    {
        IntelligentFormsIDE ide = open("", new EditLanguageMapAction());
        File map = new File(ide.getDirectoryName(), "map.xml");
        File other = new File(ide.getDirectoryName(), "other.xml");
        Files.write(map.toPath(), "<LanguageMap><Mapping Original=\"Hello\" Translation=\"Bonjour\"/></LanguageMap>".getBytes("UTF-8"));
        Files.write(other.toPath(), "<LanguageMap Version=\"2.0\"/>".getBytes("UTF-8"));
        assertEquals(1, perform(ide, "Cancel").size());
        List<String> messages = perform(ide, choose(map), save("<LanguageMap><Mapping Original=\"Hello\" Translation=\"Salut\"/></LanguageMap>"));
        assertEquals("Connect XML Language Map V1.0 - " + map.getPath(), messages.get(1));
        assertEquals("Salut", element(map, "Mapping").getAttribute("Translation"));
        assertEquals(map.getPath(), ide.getFormContext().getInternalVariable("__LastUsedOriginalLanguageMapName"));
        messages = perform(ide, choose(other), "OK");
        assertEquals("The selected language map file is not supported for editing.", messages.get(1));
    }
}
