package com.lorlalia.custom.ide.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.lorlalia.custom.HostFixture;
import com.lorlalia.custom.ide.tools.utils.IOTreeNode;
import com.lorlalia.custom.ide.tools.utils.ViewFrame;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.tree.TreePath;
import org.junit.Test;

/**
 * Inspect Node from the IDE's context menu, the ViewFrame and the object inspector's nodes.
 */
public class ToolsTest
{
    /** The tree path of the IDE's project entity of that name. */
    public static TreePath path(IntelligentFormsIDE p_ide, String p_name)
    {
        for (int row = 0; row < p_ide.getTree().getRowCount(); row++)
        {
            TreePath path = p_ide.getTree().getPathForRow(row);
            if (p_name.equals(String.valueOf(path.getLastPathComponent())))
            {
                return path;
            }
        }
        throw new AssertionError("no node " + p_name);
    }

    @Test
    public void inspectNodeShowsTheNodeFromTheContextMenu() throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide("<PropertyGroup Name=\"G\"><Property Name=\"X\" EID=\"E7\" DataType=\"Text\"/></PropertyGroup>");
        ide.addCustomContextMenuItem(new InspectNode());
        TreePath path = path(ide, "X");
        TreePath[] chosen = new TreePath[1];
        List<String> messages = HostFixture.onEventThread(() -> chosen[0] = ide.getTree().handle(ide.getTree().getHandlingItems(path).get(0), path));
        assertSame(path, chosen[0]);
        assertTrue(messages.get(0), messages.get(0).contains("EID: E7\nParent: G\nDataType = Text\nName = X"));
        ide.dispose();
    }

    @Test
    public void viewFrameReusesItsSingleViewAndTellsItsViewerOnClose() throws Exception
    {
        List<ViewFrame> told = new ArrayList<ViewFrame>();
        ViewFrame.ISingleViewer viewer = new ViewFrame.ISingleViewer()
        {
            public void setSingleView(ViewFrame p_viewFrame)
            {
                told.add(p_viewFrame);
            }

            public ViewFrame getSingleView()
            {
                return told.isEmpty() ? null : told.get(told.size() - 1);
            }
        };
        JLabel second = new JLabel("second");
        ViewFrame[] frames = new ViewFrame[2];
        HostFixture.onEventThread(() ->
        {
            frames[0] = ViewFrame.showView(null, "t", new JLabel("first"), viewer, new Point(10, 10), null, null);
            frames[1] = ViewFrame.showView(null, "t", second, viewer, new Point(10, 10), null, null);
        });
        assertSame(frames[0], frames[1]);
        assertSame(second, frames[0].getContentPane().getComponent(0));
        HostFixture.onEventThread(frames[0]::closeView);
        assertEquals(Arrays.asList(frames[0], null), told);
        assertTrue(!frames[0].isDisplayable());
    }

    static class Inspected
    {
        private static final long serialVersionUID = 1L;
        static String s_shared = "s";
        String m_name = "n";
        List<String> m_list = Arrays.asList("a", "b");
        int[] m_array = {4, 5, 6};
        Object m_nothing;
    }

    @Test
    public void inspectorNodesAreTheSortedFieldsWithStaticsApart()
    {
        List<IOTreeNode> children = new IOTreeNode(new Inspected(), "x", null, true).loadChildren();
        List<String> names = new ArrayList<String>();
        for (IOTreeNode node : children)
        {
            names.add(node.getName());
        }
        assertEquals(Arrays.asList("", "m_array: length = 3", "m_list: size = 2", "m_name", "m_nothing"), names);
        assertEquals(1, children.get(0).getChildCount());
        assertEquals("Inspected.s_shared", ((IOTreeNode)children.get(0).getChildAt(0)).getName());
        assertEquals("@null", children.get(4).getUserObject());
        List<IOTreeNode> slots = new IOTreeNode(new int[]{4, 5}, "a", null, true).loadChildren();
        assertEquals("[1]", slots.get(1).getName());
        assertTrue(!slots.get(1).getAllowsChildren());
    }
}
