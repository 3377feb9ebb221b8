package com.lorlalia.custom.ide.memoryanalyser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.lorlalia.custom.HostFixture;
import com.lorlalia.custom.entities.MemO;
import com.lorlalia.custom.ide.memoryanalyser.tree.MemoryAnalyserTree;
import java.awt.event.ActionEvent;
import java.lang.ref.SoftReference;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.tree.TreePath;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Memory Analyser editor opened in the IDE on its session: Refresh, the largest size and diff, Reset and the options.
 */
public class MemoryAnalyserTest
{
    IntelligentFormsIDE m_ide;
    FormSession m_session;
    MemoryAnalyserTree m_tree;
    MemO m_formSession;

    @Before
    public void open() throws Exception
    {
        m_ide = HostFixture.ide("<Property Name=\"Old\"/><Property Name=\"Big\"/>");
        m_session = m_ide.getFormSession();
        m_session.getSessionDictionary().setPropertyValue("Old", "gone soon");
        m_tree = ((MemoryAnalyserEditor)m_ide.openEditor(MemoryAnalyserEditor.class.getName())).getGenericTree();
        m_formSession = (MemO)m_tree.getRoot().getChildWithName("FormSession");
    }

    @After
    public void close()
    {
        m_ide.dispose();
    }

    /** Chooses the popup menu's command with the FormSession node selected; gives the selection after. */
    TreePath choose(String p_command, Object p_source) throws Exception
    {
        HostFixture.onEventThread(() ->
        {
            m_tree.setSelectionPath(new TreePath(new Object[]{m_tree.getRoot(), m_formSession}));
            m_tree.actionPerformed(new ActionEvent(p_source, 0, p_command));
        });
        return m_tree.getSelectionPath();
    }

    static MemO child(GenericNode p_node, String p_name)
    {
        return (MemO)p_node.getChildWithName(p_name);
    }

    @Test
    public void refreshBuildsTheSessionsTreeWithSizesAndDiffs() throws Exception
    {
        TreePath selected = choose("refresh", m_tree);
        MemO dictionary = child(m_formSession, "m_sessionDictionary");
        MemO values = child(dictionary, "m_values");
        assertTrue(m_formSession.getSize() > dictionary.getSize() && dictionary.getSize() > values.getSize() && values.getSize() > 0);
        assertEquals(m_formSession.getSize(), m_formSession.getDiffSize());
        assertTrue(child(m_formSession, "m_formContext").getFieldType().startsWith("SKIP_CONTEXT:com.acquire.intelligentforms.FormContext"));
        assertEquals(3, selected.getPathCount());
        for (Object other : m_formSession.getChildrenList())
        {
            assertTrue(((MemO)selected.getLastPathComponent()).getSize() >= ((MemO)other).getSize());
        }

        long before = values.getSize();
        m_session.getSessionDictionary().setPropertyValue("Old", null);
        m_session.getSessionDictionary().setPropertyValue("Big", new String(new char[5000]));
        choose("refresh", m_tree);
        assertSame(values, child(dictionary, "m_values"));
        assertEquals(values.getSize() - before, values.getDiffSize());
        assertNull(child(values, "Old"));
        TreePath largestDiff = choose("expandLargestDiff", m_tree);
        assertSame(child(values, "Big"), largestDiff.getLastPathComponent());
        assertTrue(largestDiff.getPathCount() > 3);
        TreePath largestSize = choose("expandLargestSize", m_tree);
        assertTrue(((MemO)largestSize.getPathComponent(2)).getSize() >= dictionary.getSize());

        choose("reset", m_tree);
        assertEquals(0, m_formSession.getChildrenList().size());
        assertEquals(0, m_formSession.getSize());
    }

    @Test
    public void optionsAndTheAnalysersOddCases() throws Exception
    {
        // ticked in the popup that shows with no node selected
        HostFixture.onEventThread(() ->
        {
            m_tree.clearSelection();
            m_tree.actionPerformed(new ActionEvent(new JCheckBoxMenuItem("", true), 0, "includeContextObject"));
        });
        choose("refresh", m_tree);
        assertTrue(child(m_formSession, "m_formContext").getFieldType().startsWith("com.acquire.intelligentforms.FormContext"));

        MemO broken = (MemO)m_tree.newField("f", "T", null, m_formSession, null);
        assertEquals("T:ERROR", broken.getFieldType());
        assertTrue(broken.getDescription().startsWith("@INTERNAL ERROR@"));
        MemO soft = (MemO)m_tree.skipField("s", null, new SoftReference<Object>("x"), m_formSession);
        assertEquals("SKIP_SOFT_REFERENCE:java.lang.ref.SoftReference", soft.getFieldType());
        int children = soft.getChildrenList().size();
        m_tree.visitedField(soft, soft);
        assertEquals(children, soft.getChildrenList().size());
    }
}
