package com.lorlalia.custom.ide.componentinventory;

import static com.lorlalia.custom.HostFixture.click;
import static com.lorlalia.custom.HostFixture.perform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.entities.ComponentItemGroup;
import com.acquire.intelligentforms.entities.ComponentPhase;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.rules.CallComponentRule;
import com.acquire.util.ui.swing.tree.JTreeEx;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ComponentInventoryTest
{
    private File m_projects;
    private File m_app;
    private File m_lib;
    private IntelligentFormsIDE m_ide;
    private ComponentInventory m_window;
    private JTreeEx m_tree;

    private static File write(File p_file, String p_text) throws Exception
    {
        p_file.getParentFile().mkdirs();
        Files.write(p_file.toPath(), p_text.getBytes("UTF-8"));
        return p_file;
    }

    private static String library(String... p_exports)
    {
        StringBuilder text = new StringBuilder("<Project Name=\"Lib\" ProjectType=\"Y\">");
        for (String export : p_exports)
        {
            text.append("<Product Name=\"").append(export).append("\" PublishAsComponent=\"Y\"/>");
        }
        return text.append("<Product Name=\"Hidden\"/></Project>").toString();
    }

    /** The IDE on App.ifp of a projects location whose libraries folder holds Lib.ifp, and its inventory window. */
    @Before
    public void openInventory() throws Exception
    {
        m_projects = Files.createTempDirectory("projects").toFile();
        m_app = write(new File(m_projects, "App.ifp"), "<Project Name=\"App\"><Product Name=\"Main\">"
            + "<Phase Name=\"Address\" ComponentPhase=\"Y\" Source=\"AddressForm\" SelectComponent=\"Lib.ifp\"/>"
            + "<Phase Name=\"Plain\"/>"
            + "<ComponentItemGroup GroupName=\"Payment\" Source=\"PaymentForm\" SelectComponent=\"Lib.ifp\" DynamicComponent=\"Y\"/></Product>"
            + "<Rule Name=\"Call\" RuleClassName=\"" + CallComponentRule.class.getName() + "\" Source=\"AddressForm\" SelectComponent=\"Lib.ifp\"/>"
            + "<Rule Name=\"Other\" RuleClassName=\"com.lorlalia.custom.rules.SleepRule\"/></Project>");
        m_lib = write(new File(m_projects, "libraries/Lib.ifp"), library("AddressForm", "PaymentForm"));
        write(new File(m_projects, "Broken.ifp"), "<Project Name=\"Broken\"><Phase");
        ConnectIDE.getIDEState().setAttribute("ProjectsLocation", m_projects.getPath());
        m_ide = new IntelligentFormsIDE();
        m_ide.addCustomAction(new ComponentInventoryAction());
        m_ide.openProject(m_app.getPath());
        m_ide.setVisible(true);
        perform(m_ide);
        for (Frame frame : Frame.getFrames())
        {
            if (frame instanceof ComponentInventory && frame.isShowing())
            {
                m_window = (ComponentInventory)frame;
            }
        }
        m_tree = find(m_window, JTreeEx.class);
    }

    @After
    public void close() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            m_window.dispatchEvent(new java.awt.event.WindowEvent(m_window, java.awt.event.WindowEvent.WINDOW_CLOSING));
            m_ide.dispose();
        });
    }

    private static <T> T find(java.awt.Container p_container, Class<T> p_class)
    {
        return com.lorlalia.custom.HostFixture.find(p_container, p_class, null);
    }

    private List<String> menu(String p_text, Object... p_answers) throws Exception
    {
        for (MenuElement menu : m_window.getJMenuBar().getSubElements())
        {
            for (MenuElement item : menu.getSubElements()[0].getSubElements())
            {
                if (item instanceof JMenuItem && p_text.equals(((JMenuItem)item).getText()))
                {
                    return click((JMenuItem)item, p_answers);
                }
            }
        }
        throw new AssertionError("no menu item " + p_text);
    }

    private List<ProjectRecord> projects()
    {
        TreeModel model = m_tree.getModel();
        List<ProjectRecord> projects = new ArrayList<ProjectRecord>();
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++)
        {
            projects.add((ProjectRecord)model.getChild(model.getRoot(), i));
        }
        return projects;
    }

    private TreePath path(Object... p_nodes)
    {
        Object[] nodes = new Object[p_nodes.length + 1];
        nodes[0] = m_tree.getModel().getRoot();
        System.arraycopy(p_nodes, 0, nodes, 1, p_nodes.length);
        return new TreePath(nodes);
    }

    /** The projects that the tree shows, by their rows' names. */
    private List<String> shown()
    {
        List<String> rows = new ArrayList<String>();
        for (int row = 0; row < m_tree.getRowCount(); row++)
        {
            TreePath path = m_tree.getPathForRow(row);
            if (path.getPathCount() == 2) { rows.add(path.getLastPathComponent().toString()); }
        }
        return rows;
    }

    private void select(TreePath p_path) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> m_tree.setSelectionPath(p_path));
    }

    @Test
    public void populateListsEachProjectsImportsAndExportsAndSkipsAMalformedFile() throws Exception
    {
        menu("Populate inventory");
        List<ProjectRecord> projects = projects();
        assertEquals(2, projects.size());
        ProjectRecord app = projects.get(0);
        ProjectRecord lib = projects.get(1);
        assertEquals("App", app.getProjectName());
        assertFalse(app.isComponentProject());
        assertEquals("Lib", lib.getProjectName());
        assertTrue(lib.isComponentProject());
        List<ComponentImportRecord> imports = app.getImportRecords();
        assertEquals(3, imports.size());
        assertEquals(ComponentPhase.class, imports.get(0).getImportClass());
        assertEquals(ComponentItemGroup.class, imports.get(1).getImportClass());
        assertEquals(CallComponentRule.class, imports.get(2).getImportClass());
        assertEquals("PaymentForm", imports.get(1).getComponentName());
        for (ComponentImportRecord record : imports)
        {
            assertEquals(m_lib.getCanonicalFile(), record.getFile().getCanonicalFile());
        }
        assertEquals(3, m_tree.getModel().getChildCount(app));
        assertEquals(2, lib.getRecordCount());
        assertNotNull(lib.getExportRecord("AddressForm"));
        assertNull(lib.getExportRecord("Hidden"));
    }

    @Test
    public void selectingAnImportNavigatesToItsComponentAndBack() throws Exception
    {
        menu("Populate inventory");
        ProjectRecord app = projects().get(0);
        ProjectRecord lib = projects().get(1);
        TreePath importPath = path(app, app.getImportRecords().get(1));
        select(importPath);
        menu("Select Component");
        assertEquals(path(lib, lib.getExportRecord("PaymentForm")), m_tree.getSelectionPath());
        menu("Back");
        assertEquals(importPath, m_tree.getSelectionPath());
        menu("Forward");
        assertEquals(path(lib, lib.getExportRecord("PaymentForm")), m_tree.getSelectionPath());
    }

    @Test
    public void openProjectAndOpenComponentOpenTheLibraryInTheIde() throws Exception
    {
        menu("Populate inventory");
        ProjectRecord lib = projects().get(1);
        select(path(lib));
        menu("Open Project");
        assertEquals(m_lib.getCanonicalFile(), new File(m_ide.getFileName()).getCanonicalFile());
        m_ide.openProject(m_app.getPath());
        select(path(lib, lib.getExportRecord("AddressForm")));
        menu("Open component");
        assertEquals(m_lib.getCanonicalFile(), new File(m_ide.getFileName()).getCanonicalFile());
    }

    @Test
    public void addRemoveAndRefreshKeepTheInventoryInStepWithTheFiles() throws Exception
    {
        menu("Add Current Project");
        assertEquals(2, projects().size());
        select(path(projects().get(0)));
        menu("Remove Project");
        assertEquals(1, projects().size());
        ProjectRecord lib = projects().get(0);
        write(m_lib, library("AddressForm", "PaymentForm", "Extra"));
        select(path(lib));
        menu("Refresh Project");
        assertNotNull(projects().get(0).getExportRecord("Extra"));
        Consumer<JDialog> chooseApp = p_dialog ->
        {
            JFileChooser chooser = find(p_dialog, JFileChooser.class);
            chooser.setSelectedFiles(new File[] {m_app});
            chooser.approveSelection();
        };
        menu("Add Projects", chooseApp);
        assertEquals("App", projects().get(1).getProjectName());
        Files.delete(m_app.toPath());
        menu("Refresh All");
        assertEquals(2, projects().size());
        File[] more = {write(new File(m_projects, "A.ifp"), library("A")), write(new File(m_projects, "B.ifp"), library("B")),
            write(new File(m_projects, "C.ifp"), library("C"))};
        menu("Add Projects", (Consumer<JDialog>)p_dialog ->
        {
            JFileChooser chooser = find(p_dialog, JFileChooser.class);
            chooser.setSelectedFiles(more);
            chooser.approveSelection();
        });
        assertEquals(Arrays.asList("Lib.ifp", "App.ifp", "A.ifp", "B.ifp", "C.ifp"), shown());
        SwingUtilities.invokeAndWait(() -> m_tree.setSelectionPaths(new TreePath[] {path(projects().get(0)), path(projects().get(2))}));
        menu("Remove Project");
        assertEquals(Arrays.asList("App.ifp", "B.ifp", "C.ifp"), shown());
        select(path(projects().get(1)));
        menu("Refresh Project");
        menu("Remove Project");
        assertEquals(Arrays.asList("App.ifp", "C.ifp"), shown());
        assertEquals(2, projects().size());
    }

    @Test
    public void projectsImportingEachOtherOrThemselvesAreEachListedOnce() throws Exception
    {
        write(m_lib, library("AddressForm", "PaymentForm").replace("<Product Name=\"Hidden\"/>",
            "<Phase Name=\"Back\" ComponentPhase=\"Y\" Source=\"Main\" SelectComponent=\"../App.ifp\"/>"
            + "<Phase Name=\"Self\" ComponentPhase=\"Y\" Source=\"AddressForm\" SelectComponent=\"Lib.ifp\"/>"));
        menu("Add Current Project");
        assertEquals(Arrays.asList("App.ifp", "Lib.ifp"), shown());
        assertEquals(2, projects().get(1).getImportRecords().size());
    }

    @Test
    public void relativeDialogFilesResolveInTheLibrariesElseBesideTheProject() throws Exception
    {
        File local = write(new File(m_projects, "sub/Local.ifp"), library("X"));
        File importer = write(new File(m_projects, "sub/Importer.ifp"),
            "<Project Name=\"I\"><Phase Name=\"A\" ComponentPhase=\"Y\" Source=\"X\" SelectComponent=\"Local.ifp\"/>"
            + "<Phase Name=\"B\" ComponentPhase=\"Y\" Source=\"AddressForm\" SelectComponent=\"Lib.ifp\"/>"
            + "<Phase Name=\"C\" ComponentPhase=\"Y\" Source=\"X\" SelectComponent=\"" + local.getAbsolutePath() + "\"/></Project>");
        List<ComponentImportRecord> imports = m_window.extractComponentInformationForProject(importer).getImportRecords();
        assertEquals(local.getCanonicalFile(), imports.get(0).getFile().getCanonicalFile());
        assertEquals(m_lib.getCanonicalFile(), imports.get(1).getFile().getCanonicalFile());
        assertEquals(local.getCanonicalFile(), imports.get(2).getFile().getCanonicalFile());
        assertNull(m_window.extractComponentInformationForProject(new File(m_projects, "Broken.ifp")));
    }
}
