package com.lorlalia.custom.ide.actions;

import static com.lorlalia.custom.HostFixture.find;
import static com.lorlalia.custom.HostFixture.ide;
import static com.lorlalia.custom.HostFixture.perform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.FormList;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.Question;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.entities.component.LibraryContext;
import com.acquire.intelligentforms.entities.navigation.Menu;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.lorlalia.custom.entities.DynamicEntityFactory;
import com.lorlalia.custom.ide.actions.ProjectComponentProcessor.SearchOperator;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.Test;

/**
 * The project-level actions, performed from the IDE's menu on project files of their own; the
 * action's dialog is filled in and confirmed, later boxes answered.
 */
public class ProjectLevelActionsTest
{
    private static final String MODIFIER = OpenSubIDEsFromFolderAction.ProjectModifier.class.getName();

    private IntelligentFormsIDE m_ide;

    @After
    public void closeIDEs()
    {
        if (m_ide != null)
        {
            for (ProjectIDE subIDE : subIDEs())
            {
                subIDE.dispose();
            }
            m_ide.dispose();
        }
    }

    private List<ProjectIDE> subIDEs()
    {
        List<ProjectIDE> subIDEs = new ArrayList<ProjectIDE>();
        m_ide.getAllSubIDEs().forEachRemaining(subIDEs::add);
        return subIDEs;
    }

    private static File write(File p_dir, String p_name, String p_text) throws Exception
    {
        File file = new File(p_dir, p_name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), p_text.getBytes("UTF-8"));
        return file;
    }

    /**
     * Performs the IDE's action; its dialog gets the fields (label, value pairs) and OK, each later
     * box the next answer. Gives the later boxes' messages.
     */
    private List<String> performWith(String[] p_fields, String... p_answers) throws Exception
    {
        Object[] answers = new Object[p_answers.length + 1];
        answers[0] = (Consumer<JDialog>)p_dialog ->
        {
            for (int i = 0; i < p_fields.length; i += 2)
            {
                Component field = field(p_dialog, p_fields[i]);
                if (field instanceof JCheckBox)
                {
                    ((JCheckBox)field).setSelected("Y".equals(p_fields[i + 1]));
                }
                else
                {
                    ((JTextComponent)field).setText(p_fields[i + 1]);
                }
            }
            find(p_dialog, AbstractButton.class, "OK").doClick();
        };
        System.arraycopy(p_answers, 0, answers, 1, p_answers.length);
        List<String> messages = perform(m_ide, answers);
        return messages.subList(1, messages.size());
    }

    /** The field of the dialog row with that label: the text field or check box beside it. */
    private static Component field(Container p_container, String p_label)
    {
        Component[] components = p_container.getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Component found = components[i] instanceof JLabel && p_label.equals(((JLabel)components[i]).getText()) ? input(components[i + 1])
                : components[i] instanceof Container ? field((Container)components[i], p_label) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static Component input(Component p_component)
    {
        if (p_component instanceof JTextComponent || p_component instanceof JCheckBox || !(p_component instanceof Container))
        {
            return p_component;
        }
        for (Component component : ((Container)p_component).getComponents())
        {
            if (input(component) instanceof JTextComponent)
            {
                return component;
            }
        }
        return null;
    }

    // ---- OpenSubIDEsFromFolderAction with ProjectComponentProcessor

    @Test
    public void openSubIDEsOpensTheMatchingProjectFilesOfTheFolderTreeAndCallsBack() throws Exception
    {
        File dir = Files.createTempDirectory("subides").toFile();
        File claims = write(dir, "deep/er/claims.ifp", "<Project Name=\"C\"><ProductsRoot><Product Name=\"ClaimsForm\"/></ProductsRoot></Project>");
        write(dir, "motor.ifp", "<Project Name=\"M\"><ProductsRoot><Product Name=\"Motor\"/></ProductsRoot></Project>");
        write(dir, "claims.txt", "<Project Name=\"T\"><ProductsRoot><Product Name=\"ClaimsForm\"/></ProductsRoot></Project>");
        m_ide = ide("", new OpenSubIDEsFromFolderAction());
        List<String> messages = performWith(new String[]{"Directory to Search", dir.getPath(), "Element Name", "Product", "Attribute Names", "Name",
            "Attribute Operators", "startsWith", "Attribute Values", "Claims", "Callback Class", MODIFIER}, "OK");
        assertEquals("[Opened 1 project files.]", messages.toString());
        assertEquals(1, subIDEs().size());
        ProjectIDE subIDE = subIDEs().get(0);
        assertEquals(claims.getCanonicalPath(), new File(subIDE.getFormContext().getProject().getFileName()).getCanonicalPath());
        assertTrue(subIDE.getAmendedData());
        assertFalse(m_ide.getAmendedData());
        assertEquals(m_ide, subIDE.getMainIDE());
        // with no element asked for, every project file opens; no callback leaves them unchanged
        messages = performWith(new String[]{"Directory to Search", dir.getPath()}, "OK");
        assertEquals("[Opened 2 project files.]", messages.toString());
        assertFalse(subIDEs().get(2).getAmendedData());
    }

    @Test
    public void openSubIDEsByTheElementNameAloneOpensTheProjectsHoldingIt() throws Exception
    {
        File dir = Files.createTempDirectory("subides").toFile();
        write(dir, "claims.ifp", "<Project Name=\"C\"><ProductsRoot><Product Name=\"ClaimsForm\"/></ProductsRoot></Project>");
        write(dir, "rules.ifp", "<Project Name=\"R\"><RulesRoot/></Project>");
        m_ide = ide("", new OpenSubIDEsFromFolderAction());
        List<String> messages = performWith(new String[]{"Directory to Search", dir.getPath(), "Element Name", "Product"}, "OK");
        assertEquals("[Opened 1 project files.]", messages.toString());
        assertEquals("C", subIDEs().get(0).getFormContext().getProject().getName());
    }

    @Test
    public void openSubIDEsReportsAnUnknownOperatorAMismatchedConditionAndNoMatch() throws Exception
    {
        File dir = Files.createTempDirectory("subides").toFile();
        write(dir, "motor.ifp", "<Project Name=\"M\"><ProductsRoot><Product Name=\"Motor\"/></ProductsRoot></Project>");
        m_ide = ide("", new OpenSubIDEsFromFolderAction());
        List<String> messages = performWith(new String[]{"Directory to Search", dir.getPath(), "Element Name", "Product", "Attribute Names", "Name",
            "Attribute Operators", "like", "Attribute Values", "Motor"}, "OK");
        assertTrue(messages.toString(), messages.get(0).startsWith("Error occured during the opening of sub-IDEs: \r\n \r\nInvalid search operator: like, should be one of equals, notEquals, contains, startsWith, endsWith"));
        messages = performWith(new String[]{"Directory to Search", dir.getPath(), "Element Name", "Product", "Attribute Names", "Name,Type",
            "Attribute Operators", "=", "Attribute Values", "Motor,Car"}, "OK");
        assertTrue(messages.toString(), messages.get(0).startsWith("Error occured during the opening of sub-IDEs:"));
        messages = performWith(new String[]{"Directory to Search", dir.getPath(), "Element Name", "Product", "Attribute Names", "Name",
            "Attribute Operators", "!=", "Attribute Values", "Motor"}, "OK");
        assertEquals("[No project files were found matching your criteria in the specified directory.]", messages.toString());
        assertEquals(0, subIDEs().size());
    }

    private static boolean matches(File p_file, String p_names, String p_operators, String p_values, boolean p_all)
    {
        return ProjectComponentProcessor.checkForRequiredElement(p_file.getPath(), "Product", p_names.split(","),
            SearchOperator.getSearchOperators(p_operators, ","), p_values.split(","), p_all);
    }

    @Test
    public void eachSearchOperatorComparesTheAttributeValue() throws Exception
    {
        File file = write(Files.createTempDirectory("search").toFile(), "p.ifp", "<Project><Phase Name=\"Motor\"/><Product Name=\"ClaimsForm\" Kind=\"\"/></Project>");
        String[][] cases = {
            {"=", "ClaimsForm", "Claims"}, {"==", "ClaimsForm", "claimsform"}, {"equals", "ClaimsForm", "Motor"},
            {"!=", "Motor", "ClaimsForm"}, {"notEquals", "Motor", "ClaimsForm"},
            {"contains", "imsFo", "Motor"}, {"startsWith", "Claims", "Form"}, {"endsWith", "Form", "Claims"},
        };
        for (String[] testCase : cases)
        {
            assertTrue(testCase[0] + " " + testCase[1], matches(file, "Name", testCase[0], testCase[1], true));
            assertFalse(testCase[0] + " " + testCase[2], matches(file, "Name", testCase[0], testCase[2], true));
        }
        // BLANK stands for the empty value, which a missing attribute also has
        assertTrue(matches(file, "Kind", "=", "BLANK", true));
        assertTrue(matches(file, "Missing", "=", "BLANK", true));
        assertFalse(matches(file, "Kind", "!=", "BLANK", true));
    }

    @Test
    public void allConditionsOrAnyConditionMustBeMet() throws Exception
    {
        File file = write(Files.createTempDirectory("search").toFile(), "p.ifp", "<Project><Product Name=\"Claims\" Type=\"Motor\"/></Project>");
        assertTrue(matches(file, "Name,Type", "=,=", "Claims,Motor", true));
        assertFalse(matches(file, "Name,Type", "=,=", "Claims,Home", true));
        assertTrue(matches(file, "Name,Type", "=,=", "Claims,Home", false));
        assertFalse(matches(file, "Name,Type", "=,=", "Home,Home", false));
        assertFalse(ProjectComponentProcessor.checkForRequiredElement(new File(file.getParent(), "none.ifp").getPath(), "Product", new String[]{"Name"},
            new SearchOperator[]{SearchOperator.equals}, new String[]{"Claims"}, true));
    }

    @Test
    public void aConditionWithoutItsOperatorOrValueIsRefused() throws Exception
    {
        File file = write(Files.createTempDirectory("search").toFile(), "p.ifp", "<Project><Product Name=\"Claims\" Type=\"Motor\"/></Project>");
        for (String[] mismatch : new String[][]{{"=", "Claims,Motor"}, {"=,=", "Claims"}})
        {
            try
            {
                matches(file, "Name,Type", mismatch[0], mismatch[1], true);
                fail("a condition lacks its operator or value: " + String.join(" ", mismatch));
            }
            catch (RuntimeException e)
            {
                // refused before any file is searched
            }
        }
    }

    // ---- LibraryProjectsAction

    @Test
    public void libraryProjectsLoadsTheListedLibrariesAndWritesTheListBackOnClose() throws Exception
    {
        File libs = Files.createTempDirectory("libs").toFile();
        File libA = write(libs, "LibA.ifp", "<Project Name=\"Library A\"/>");
        File libB = write(libs, "sub/LibB.ifp", "<Project Name=\"Library B\"/>");
        LibraryProjectsAction action = new LibraryProjectsAction();
        m_ide = ide("", action);
        File list = write(new File(m_ide.getDirectoryName()), "LibraryList.txt", libA.getPath() + "|Y\n" + libB.getPath() + "\n");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            assertEquals(0, perform(m_ide).size());
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("Loaded 2 libraries in "));
        Map<String, LibraryContext> cache = ComponentManager.getLibraryContextCache(m_ide.getFormContext());
        assertEquals("[LibA, LibB]", new java.util.TreeSet<String>(cache.keySet()).toString());
        assertEquals("Library B", cache.get("LibB").getProject().getName());
        assertEquals("N", m_ide.getFormContext().getInternalVariable("RESET_STARTUP_ACTIVITY_CACHE_FLAG"));
        SwingUtilities.invokeAndWait(() -> m_ide.dispatchEvent(new WindowEvent(m_ide, WindowEvent.WINDOW_CLOSING)));
        List<String> written = Files.readAllLines(list.toPath());
        assertEquals(2, written.size());
        assertTrue(written.contains(libA.getPath().replace('\\', '/')));
        // the loading threads finish in any order: both libraries are written, each on a CRLF line
        assertTrue(written.contains(libB.getPath().replace('\\', '/')));
        assertTrue(new String(Files.readAllBytes(list.toPath()), "UTF-8").endsWith(".ifp\r\n"));
    }

    @Test(timeout = 10000)
    public void libraryProjectsFinishesLoadingALibraryListedTwice() throws Exception
    {
        File lib = write(Files.createTempDirectory("libs").toFile(), "LibA.ifp", "<Project Name=\"Library A\"/>");
        LibraryProjectsAction action = new LibraryProjectsAction();
        m_ide = ide("", action);
        write(new File(m_ide.getDirectoryName()), "LibraryList.txt", lib.getPath() + "\n" + lib.getPath() + "\n");
        // off the event thread, so that a wait that never ends fails the test
        action.loadLibraryProjects();
        assertEquals("[LibA]", ComponentManager.getLibraryContextCache(m_ide.getFormContext()).keySet().toString());
    }

    // ---- CopyFromProjectAction

    private static final String CURRENT = "<TypesRoot><ListsRoot><FormList Name=\"Colours\"><ListItem Key=\"r\"/></FormList></ListsRoot></TypesRoot>"
        + "<DictionaryRoot><PropertyGroup Name=\"Applicant\"><Property Name=\"Age\"/></PropertyGroup></DictionaryRoot>"
        + "<RulesRoot><Rule Name=\"HashA\" RuleClassName=\"com.lorlalia.custom.rules.HashRule\"/></RulesRoot>"
        + "<ProductsRoot><Product Name=\"Claims\"/></ProductsRoot>"
        + "<PresentationRoot><com.acquire.intelligentforms.entities.presentation.PresentationObject Name=\"HTML\"/></PresentationRoot>";

    private static final String OTHER = "<Project Name=\"Other\">"
        + "<TypesRoot><ListsRoot><FormList Name=\"Colours\"><ListItem Key=\"r\"/><ListItem Key=\"g\"/></FormList></ListsRoot></TypesRoot>"
        + "<DictionaryRoot><PropertyGroup Name=\"Applicant\"><Property Name=\"Age\" DataType=\"Number\"/><Property Name=\"Income\"/></PropertyGroup>"
        + "<PropertyGroup Name=\"Vehicle\"><Property Name=\"Make\"/></PropertyGroup></DictionaryRoot>"
        + "<RulesRoot><Rule Name=\"HashA\" RuleClassName=\"com.lorlalia.custom.rules.HashRule\"/><Rule Name=\"HashB\" RuleClassName=\"com.lorlalia.custom.rules.HashRule\" Algorithm=\"MD5\"/></RulesRoot>"
        + "<ProductsRoot><Product Name=\"Claims\"/><Product Name=\"Motor\" EID=\"motor\"><Phase Name=\"Start\"/></Product></ProductsRoot>"
        + "<PresentationRoot><com.acquire.intelligentforms.entities.presentation.PresentationObject Name=\"HTML\">"
        + "<com.acquire.intelligentforms.entities.presentation.PresentationObject Name=\"MotorPres\" Source=\"motor\"/>"
        + "</com.acquire.intelligentforms.entities.presentation.PresentationObject></PresentationRoot></Project>";

    @Test
    public void copyFromProjectAddsWhatTheProjectLacksAndListsIt() throws Exception
    {
        File other = write(Files.createTempDirectory("other").toFile(), "other.ifp", OTHER);
        m_ide = ide(CURRENT, new CopyFromProjectAction());
        List<String> messages = performWith(new String[]{"Project to Copy From", other.getPath()}, "OK");
        assertEquals(1, messages.size());
        String message = messages.get(0);
        assertTrue(message, message.startsWith("<html><b>Project:Other</b><br/>"));
        for (String change : new String[]{"List Item Test / Lists / Colours / g", "Property Test / Applicant / Income", "Property Group Test / Vehicle", "Hash Rule ", "Product Test / Motor", "Presentation Object Test / HTML / MotorPres"})
        {
            assertTrue(change + " in " + message, message.contains("<br/>" + change));
        }
        assertFalse(message, message.contains("Age") || message.contains("Claims") || message.contains("HashA"));
        assertTrue(m_ide.getAmendedData());
        Project project = m_ide.getFormContext().getProject();
        FormContext context = m_ide.getFormContext();
        GenericEntity motor = context.getEntity("Motor", com.acquire.intelligentforms.entities.Product.class);
        assertEquals("Start", motor.getChildrenList().get(0).toString());
        assertEquals("MD5", context.getEntity("HashB", com.acquire.intelligentforms.rules.Rule.class).getAttribute("Algorithm"));
        PresentationObject html = (PresentationObject)project.getPresentationTypes().getChild(0);
        assertEquals(motor.getEID(), ((PresentationObject)html.getChild(0)).getEntityEID());
        assertEquals(2, project.getTypesRoot().getLists().getChild(0).getChildrenList().size());
        assertEquals(2, project.getProducts().getChildrenList().size());
    }

    @Test
    public void copyFromProjectFollowsTheEditorFlagsAndReportsNothingToCopy() throws Exception
    {
        File other = write(Files.createTempDirectory("other").toFile(), "other.ifp", OTHER);
        m_ide = ide(CURRENT, new CopyFromProjectAction());
        String[] none = {"Project to Copy From", other.getPath(), "Copy Types", "N", "Copy Data Store", "N", "Copy Rules", "N", "Copy Integration", "N", "Copy Process and Presentation", "N"};
        assertEquals("[You have not selected any editors to copy the items from.]", performWith(none, "OK").toString());
        none[5] = "Y";
        List<String> messages = performWith(none, "OK");
        assertTrue(messages.get(0).contains("<b>Project:Other</b><br/>Property Test / Applicant / Income<br/>Property Group Test / Vehicle<br/><br/>"));
        assertFalse(messages.get(0).contains("Motor"));
        File self = new File(m_ide.getFormContext().getProject().getFileName());
        assertEquals("[No changes found to copy from the specified project files.]", performWith(new String[]{"Project to Copy From", self.getPath()}, "OK").toString());
        assertTrue(performWith(new String[]{"Project to Copy From", self.getPath() + "x"}, "OK", "OK").get(0).startsWith("Error occured processing project file:"));
    }

    @Test
    public void copyFromSeveralProjectsAddsEachMissingItemOnceAndKeepsTheChangesOfSameNamedProjects() throws Exception
    {
        File dir = Files.createTempDirectory("others").toFile();
        File other = write(dir, "other.ifp", OTHER);
        File twin = write(dir, "twin.ifp", OTHER.replace("\"Other\"", "\"Twin\""));
        File namesake = write(dir, "namesake.ifp", "<Project Name=\"Other\"><DictionaryRoot/><RulesRoot><Rule Name=\"HashC\" RuleClassName=\"com.lorlalia.custom.rules.HashRule\"/></RulesRoot>"
            + "<PresentationRoot><com.acquire.intelligentforms.entities.presentation.PresentationObject Name=\"HTML\"/></PresentationRoot></Project>");
        m_ide = ide(CURRENT, new CopyFromProjectAction());
        String message = performWith(new String[]{"Project to Copy From", other + "," + twin + "," + namesake}, "OK").get(0);
        assertFalse(message, message.contains("Project:Twin"));
        assertTrue(message, message.contains("Property Group Test / Vehicle<br/>") && message.contains(" / HashC<br/>"));
        Project project = m_ide.getFormContext().getProject();
        assertEquals(2, project.getTypesRoot().getLists().getChild(0).getChildrenList().size());
        assertEquals(2, project.getDictionaryRoot().getChildrenList().size());
        assertEquals(3, project.getRules().getChildrenList().size());
        assertEquals(2, project.getProducts().getChildrenList().size());
        assertEquals(1, ((PresentationObject)project.getPresentationTypes().getChild(0)).getChildrenList().size());
    }

    // ---- DynamicEntityPurgeAction with DynamicEntityFactory

    @Test
    public void purgeRemovesEveryEntityTheFactoryMadeAndKeepsTheRest() throws Exception
    {
        m_ide = ide("<DictionaryRoot><PropertyGroup EID=\"g1\" Name=\"G\"><Property Name=\"Kept\"/></PropertyGroup></DictionaryRoot>"
            + "<ProductsRoot><Product EID=\"p1\" Name=\"P\"><Phase EID=\"ph1\" Name=\"Start\"/></Product></ProductsRoot>"
            + "<com.acquire.intelligentforms.entities.root.IntegrationRoot><com.acquire.intelligentforms.entities.xml.XMLNodeRelationship EID=\"x1\" Name=\"Out\"/></com.acquire.intelligentforms.entities.root.IntegrationRoot>", new DynamicEntityPurgeAction());
        Project project = m_ide.getFormContext().getProject();
        project.getTypesRoot().getLists();
        project.getRules();
        project.getPresentationTypes();
        String before = tree(project);
        DynamicEntityFactory factory = new DynamicEntityFactory(m_ide.getFormSession());
        factory.setPropertyInsertionPoint("g1");
        Property name = factory.addTextProperty("Name");
        FormList list = factory.createList("Sizes", true);
        factory.addListItem(list, "s", "Small", null);
        factory.addListProperty("Size", list);
        Phase phase = factory.addPhase("p1", "Details", "Use Default", null);
        Question question = factory.addQuestion("Your name?", name, true);
        factory.addHeading("About you", 2);
        factory.addActionButton("Save");
        Menu menu = factory.addMenu("Go");
        factory.addMenuItem(menu, "Home");
        factory.addRule(phase.getEID(), factory.createGotoRule("Back", "ph1", "Go Back to a Named Phase", "Now"));
        factory.setProcessInsertionPoint("ph1");
        factory.addQuestion("Size?", "G.Size", false);
        factory.setXMLIntegrationInsertionPoint("x1");
        factory.addXMLIntegrationAttributeForProperty(name, "NameOut", false, true, "name", null, false, true);
        assertEquals("G.Name", question.getAttribute("PropertyKey"));
        assertEquals("Y", question.getAttribute("Mandatory"));
        assertEquals("Sizes List", factory.addListProperty("Size2", "Sizes").getDataTypeName());
        String built = tree(project);
        for (String entity : new String[]{"Property Name", "FormList Sizes", "ListItem s", "Phase Details", "Question", "Heading", "FormButton", "Menu", "MenuItem", "GotoRule Back", "XMLNodeMapping NameOut"})
        {
            assertTrue(entity + " in " + built, built.contains(entity));
        }
        assertEquals(0, perform(m_ide).size());
        assertEquals(before, tree(project));
    }

    /** The entity tree below the node: each child's class and name, its children in brackets. */
    private static String tree(GenericEntity p_node)
    {
        StringBuilder text = new StringBuilder();
        for (Object child : p_node.getChildrenList())
        {
            GenericEntity entity = (GenericEntity)child;
            text.append(entity.getClass().getSimpleName()).append(' ').append(entity.getDisplayString()).append('(').append(tree(entity)).append(')');
        }
        return text.toString();
    }
}
