package com.lorlalia.custom.ide.compareeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.entities.CompareResult;
import com.acquire.intelligentforms.entities.FormList;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.compareeditor.EntityCompareDialog;
import com.acquire.intelligentforms.ide.compareeditor.EntityCompareResult;
import com.acquire.intelligentforms.ide.datatypeseditor.DataTypeEditor;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import com.acquire.intelligentforms.ide.mappingeditor.MappingEditor;
import com.acquire.intelligentforms.ide.ruleseditor.RulesEditor;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.lorlalia.custom.HostFixture;
import com.lorlalia.custom.ide.actions.CompareNodesAction;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Compare Items in the IDE, the Comparer program (constructed as its main does behind the licence
 * check, which always refuses here) and its options.
 */
public class CompareTest
{
    private static final String ITEMS = "<TypesRoot Name='Types'>"
        + "<FormList Name='Colours'><ListItem Key='R' Value='Red'/><ListItem Key='G' Value='Green'/></FormList>"
        + "<FormList Name='NewColours'><ListItem Key='B' Value='Blue'/><ListItem Key='G' Value='Green'/><ListItem Key='R' Value='Rouge'/></FormList></TypesRoot>"
        + "<IntegrationRoot Name='Mapping'><GenericNode Name='Quote'><WebServiceParameter ParameterName='make' DataItemName='Make' Format='A'/></GenericNode>"
        + "<GenericNode Name='Quote2'><WebServiceParameter ParameterName='make' DataItemName='Model' Format='B'/></GenericNode></IntegrationRoot>"
        + "<RulesRoot Name='Rules'><GenericNode Name='Set1'><Rule Name='Hash' RuleClassName='com.lorlalia.custom.rules.HashRule' HashType='MD5' UseUserDefinedID='Y'/></GenericNode>"
        + "<GenericNode Name='Set2'><Rule Name='Hash' RuleClassName='com.lorlalia.custom.rules.HashRule' HashType='SHA1' UseUserDefinedID='N'/></GenericNode></RulesRoot>";

    private static File s_dir;

    @BeforeClass
    public static void userDir() throws Exception
    {
        s_dir = Files.createTempDirectory("comparer").toFile();
        System.setProperty("ide.user.dir", s_dir.getPath());
    }

    @Test
    public void compareItemsComparesTheChosenNodesOfEachTickedEditor() throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide(ITEMS.replace('\'', '"'), new CompareNodesAction());
        select(ide, DataTypeEditor.class, 2);
        select(ide, MappingEditor.class, 2);
        select(ide, RulesEditor.class, 2);
        List<Object> shown = new ArrayList<Object>();
        List<String> messages = HostFixture.perform(ide, (Consumer<JDialog>)p_dialog ->
        {
            tick(p_dialog, "Data Types");
            tick(p_dialog, "Mapping");
            tick(p_dialog, "Rules");
            HostFixture.find(p_dialog, AbstractButton.class, "OK").doClick(0);
        }, (Consumer<JDialog>)p_dialog ->
        {
            JTree tree = HostFixture.find(p_dialog, JTree.class, null);
            for (int i = 0; i < tree.getModel().getChildCount(tree.getModel().getRoot()); i++)
            {
                shown.add(tree.getModel().getChild(tree.getModel().getRoot(), i));
            }
            p_dialog.dispose();
        });
        assertEquals(List.of("Choose Items to Compare", "Compare Items"), messages);
        assertEquals(3, shown.size());
        EntityCompareResult types = (EntityCompareResult)shown.get(0);
        assertEquals("Data Types", types.getTag());
        // list items paired by their key (they have no name), in the original's order, the extra one last
        assertEquals("[EID IGNORED, Name CHANGED, ListItem R CHANGED, ListItem G EQUAL, ListItem B ONLY_IN_COMPARE]", outline(types));
        assertEquals("[EID IGNORED, Key EQUAL, Value CHANGED]", outline(types.getChildren().get(2)));
        EntityCompareResult mapping = (EntityCompareResult)shown.get(1);
        assertEquals("Mapping", mapping.getTag());
        // parameters paired by their parameter name; the data item they map is not compared
        assertEquals("[EID IGNORED, DataItemName IGNORED, Format CHANGED, ParameterName EQUAL]", outline(mapping.getChildren().get(2)));
        EntityCompareResult rules = (EntityCompareResult)shown.get(2);
        assertEquals("Rules", rules.getTag());
        assertEquals("[EID IGNORED, HashType CHANGED, Name EQUAL, RuleClassName EQUAL, UseUserDefinedID NA]", outline(rules.getChildren().get(2)));
    }

    @Test
    public void compareItemsWantsAnEditorTickedAndTwoDifferentItems() throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide(ITEMS.replace('\'', '"'), new CompareNodesAction());
        select(ide, DataTypeEditor.class, 1);
        List<String> messages = HostFixture.perform(ide, (Consumer<JDialog>)p_dialog ->
        {
            AbstractButton ok = HostFixture.find(p_dialog, AbstractButton.class, "OK");
            ok.doClick(0);
            tick(p_dialog, "Data Types");
            List<JTextComponent> fields = all(tab(p_dialog, "Data Types"), JTextComponent.class, new ArrayList<JTextComponent>());
            assertTrue(fields.get(0).isEnabled() && !fields.get(0).getText().isEmpty());
            fields.get(1).setText(fields.get(0).getText());
            ok.doClick(0);
            HostFixture.find(p_dialog, AbstractButton.class, "Cancel").doClick(0);
        }, "OK", "OK");
        assertEquals(List.of("Choose Items to Compare", "No items have been selected for compare", "Please select a different item for the original and the item to compare."), messages);
    }

    @Test
    public void theCompareItemChooserOffersOnlyItemsOfTheOriginalsClass() throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide(ITEMS.replace('\'', '"'), new CompareNodesAction());
        List<JTextComponent> fields = new ArrayList<JTextComponent>();
        List<Object> offered = new ArrayList<Object>();
        HostFixture.perform(ide, (Consumer<JDialog>)p_dialog ->
        {
            tick(p_dialog, "Data Types");
            all(tab(p_dialog, "Data Types"), JTextComponent.class, fields);
            List<JButton> choosers = all(tab(p_dialog, "Data Types"), JButton.class, new ArrayList<JButton>());
            choosers.get(0).doClick(0);
            choosers.get(1).doClick(0);
            HostFixture.find(p_dialog, AbstractButton.class, "Cancel").doClick(0);
        }, choose("Colours", null), choose("NewColours", offered));
        assertEquals("[Colours, NewColours]", offered.toString());
        assertEquals(ide.getFormContext().getEntity("Colours", FormList.class).getEID(), fields.get(0).getText());
        assertEquals(ide.getFormContext().getEntity("NewColours", FormList.class).getEID(), fields.get(1).getText());
    }

    @Test
    public void compareItemsCanFollowTheCompareItemsOrder() throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide(ITEMS.replace('\'', '"'), new CompareNodesAction());
        select(ide, DataTypeEditor.class, 2);
        List<Object> shown = new ArrayList<Object>();
        HostFixture.perform(ide, (Consumer<JDialog>)p_dialog ->
        {
            tick(p_dialog, "Data Types");
            tick(p_dialog, "Details");
            HostFixture.find(p_dialog, AbstractButton.class, "OK").doClick(0);
        }, (Consumer<JDialog>)p_dialog ->
        {
            JTree tree = HostFixture.find(p_dialog, JTree.class, null);
            shown.add(tree.getModel().getChild(tree.getModel().getRoot(), 0));
            p_dialog.dispose();
        });
        assertEquals("[EID IGNORED, Name CHANGED, ListItem B ONLY_IN_COMPARE, ListItem G EQUAL, ListItem R CHANGED]", outline((CompareResult)shown.get(0)));
    }

    @Test
    public void comparerShowsTheDifferencesOfTwoProjectFilesAndAppliesItsColours() throws Exception
    {
        String a = project("a", "<Project Name='Motor' EID='P1' Version='1'><DictionaryRoot Name='Dictionary' EID='D1'>"
            + "<Property Name='Make' DataType='Text' EID='D2'/><Property Name='Model' DataType='Text' EID='D3'/></DictionaryRoot></Project>");
        String b = project("b", "<Project Name='Motor' EID='P1' Version='2'><DictionaryRoot Name='Dictionary' EID='D1'>"
            + "<Property Name='Model' DataType='Number' EID='D3'/><Property Name='Make' DataType='Text' EID='D9'/></DictionaryRoot></Project>");
        CompareEditorIDE ide = comparer(a + "|" + b);
        EntityCompareDialog panel = HostFixture.find(ide.getContentPane(), EntityCompareDialog.class, null);
        JTree tree = HostFixture.find(panel, JTree.class, null);
        assertEquals("Compare '" + a + "' with '" + b + "'", tree.getModel().getRoot());
        EntityCompareResult project = (EntityCompareResult)tree.getModel().getChild(tree.getModel().getRoot(), 0);
        assertEquals("[EID EQUAL, Name EQUAL, Version CHANGED, DictionaryRoot Dictionary CHANGED]", outline(project));
        // paired by EID: the Make of b is another entity
        EntityCompareResult dictionary = (EntityCompareResult)project.getChildren().get(3);
        assertEquals("[EID EQUAL, Name EQUAL, Property Make ONLY_IN_ORIGINAL, Property Model CHANGED, Property Make ONLY_IN_COMPARE]", outline(dictionary));
        // the compared files are the open file: Close and Save As are offered and the settings keep it open
        AbstractButton close = ide.getJMenuBar().getMenu(0).getItem(1);
        assertTrue(close.isEnabled() && ide.getJMenuBar().getMenu(0).getItem(4).isEnabled());
        ide.saveIDEState();
        assertEquals("Y", ConnectIDE.getIDEState().getAttribute("KeepLastFileOpen"));

        List<String> messages = HostFixture.click(ide.getJMenuBar().getMenu(2).getItem(1), (Consumer<JDialog>)p_dialog ->
        {
            ((JTextComponent)GenericDialog.getDisplayComponent(ConnectIDE.getIDEState(), "CompareChangedColour")).setText("#112233");
            HostFixture.find(p_dialog, AbstractButton.class, "OK").doClick(0);
        });
        assertEquals(List.of("Options"), messages);
        Component changed = tree.getCellRenderer().getTreeCellRendererComponent(tree, dictionary, false, false, false, 0, false);
        assertEquals(new Color(0x112233), changed.getForeground());
        SwingUtilities.invokeAndWait(() -> close.doClick(0));
        assertFalse(close.isEnabled());
        ide.dispose();
    }

    @Test
    public void comparerRefusesTheSameFileTwiceAndAMissingFile() throws Exception
    {
        String a = project("same", "<Project Name='P'/>");
        CompareEditorIDE ide = comparer(null);
        AbstractButton open = ide.getJMenuBar().getMenu(0).getItem(0);
        List<String> messages = HostFixture.click(open, choose(a), choose(a), "OK");
        messages.addAll(HostFixture.click(open, choose(a), choose(a + ".gone"), "OK"));
        assertEquals(6, messages.size());
        assertTrue(messages.get(2), messages.get(2).endsWith("Reason: Please choose different project files."));
        assertTrue(messages.get(5), messages.get(5).endsWith("Reason: Project file does not exist."));
        ide.dispose();
    }

    /** The Comparer as its main makes it after the licence check, its settings naming the latest file. */
    private static CompareEditorIDE comparer(String p_latestFile) throws Exception
    {
        new File(s_dir, CompareEditorIDE.APP_NAME + ".state").delete();
        if (p_latestFile != null)
        {
            CompareIDEState state = new CompareIDEState();
            state.setAttribute("LatestFile", p_latestFile);
            state.save(s_dir.getPath(), CompareEditorIDE.APP_NAME);
        }
        CompareEditorIDE[] ide = new CompareEditorIDE[1];
        SwingUtilities.invokeAndWait(() -> ide[0] = new CompareEditorIDE());
        SwingUtilities.invokeAndWait(() -> { });
        return ide[0];
    }

    private static String project(String p_name, String p_xml) throws Exception
    {
        File file = new File(s_dir, p_name + ".ifp");
        Files.write(file.toPath(), p_xml.replace('\'', '"').getBytes("UTF-8"));
        return file.getPath();
    }

    /** Selects the first p_count nodes under the root of the editor's tree, as the user does. */
    private static void select(IntelligentFormsIDE p_ide, Class<?> p_editor, int p_count)
    {
        GenericTree tree = ((GenericEditor)p_ide.getEditor(p_editor.getName())).getTree();
        Object root = tree.getModel().getRoot();
        TreePath[] paths = new TreePath[p_count];
        for (int i = 0; i < p_count; i++)
        {
            paths[i] = new TreePath(new Object[]{root, tree.getModel().getChild(root, i)});
        }
        tree.setSelectionPaths(paths);
    }

    private static Container tab(JDialog p_dialog, String p_title)
    {
        JTabbedPane tabs = HostFixture.find(p_dialog, JTabbedPane.class, null);
        return (Container)tabs.getComponentAt(tabs.indexOfTab(p_title));
    }

    private static void tick(JDialog p_dialog, String p_tab)
    {
        HostFixture.find(tab(p_dialog, p_tab), JCheckBox.class, null).doClick(0);
    }

    /** The components of that class inside the container, in order. */
    private static <T> List<T> all(Container p_container, Class<T> p_class, List<T> p_found)
    {
        for (Component component : p_container.getComponents())
        {
            if (p_class.isInstance(component))
            {
                p_found.add(p_class.cast(component));
            }
            else if (component instanceof Container)
            {
                all((Container)component, p_class, p_found);
            }
        }
        return p_found;
    }

    /** Chooses the entity of that name in an entity chooser, keeping what it offered. */
    private static Consumer<JDialog> choose(String p_name, List<Object> p_offered)
    {
        return p_dialog ->
        {
            JComboBox<?> entities = HostFixture.find(p_dialog, JComboBox.class, null);
            for (int i = 0; i < entities.getItemCount(); i++)
            {
                if (p_offered != null)
                {
                    p_offered.add(entities.getItemAt(i));
                }
                if (p_name.equals(String.valueOf(entities.getItemAt(i))))
                {
                    entities.setSelectedIndex(i);
                }
            }
            HostFixture.find(p_dialog, AbstractButton.class, "OK").doClick(0);
        };
    }

    /** Chooses the file in a file chooser dialog. */
    private static Consumer<JDialog> choose(String p_file)
    {
        return p_dialog ->
        {
            JFileChooser chooser = HostFixture.find(p_dialog, JFileChooser.class, null);
            chooser.setSelectedFile(new File(p_file));
            chooser.approveSelection();
        };
    }

    /** The names and outcomes of a result's attributes and children. */
    private static String outline(CompareResult p_result)
    {
        List<String> outline = new ArrayList<String>();
        for (CompareResult child : ((EntityCompareResult)p_result).getChildren())
        {
            outline.add(child.getName() + " " + child.getResult());
        }
        return outline.toString();
    }
}
