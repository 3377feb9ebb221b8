package com.lorlalia.custom.ide.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.lorlalia.custom.HostFixture;
import com.lorlalia.custom.ide.tools.utils.ViewFrame;
import com.acquire.intelligentforms.presentation.ServletController;
import com.acquire.intelligentforms.ide.actions.CustomContextMenuItem;
import com.acquire.intelligentforms.ide.dictionaryeditor.trees.DictionaryTree;
import com.acquire.intelligentforms.ide.producteditor.trees.ProductTree;
import com.acquire.intelligentforms.rules.BroadcastRule;
import com.acquire.util.ConvertUtility;
import com.acquire.util.tree.LazyTree;
import com.lorlalia.custom.ide.tools.utils.IOTreeNode;
import com.lorlalia.custom.rules.InvokeRemoteRule;
import com.lorlalia.custom.ide.tools.utils.TimerTreeNode;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Highlighter;
import javax.swing.tree.TreePath;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Spy on an IDE whose session holds data items, groups, attributes, a variable and a running component.
 */
public class SpyTest
{
    static final String RULES = "com.lorlalia.custom.rules.";
    static final String PROJECT = "<Property Name=\"Customer\" EID=\"S2\"/><PropertyGroup Name=\"Orders\"><Property Name=\"Item\"/></PropertyGroup>"
        + "<Phase Name=\"Start\"><ComponentItemGroup Name=\"Comp\" Library=\"Lib\"/>"
        + "<PresentationPhase Name=\"Start page\"><PresentationObject Name=\"Submit\" RuntimeId=\"p1_submit\"/></PresentationPhase></Phase>"
        + "<Project Name=\"Lib\"><PropertyGroup Name=\"H\"><Property Name=\"Y\"/></PropertyGroup></Project>"
        + "<Rule Name=\"Notify\" RuleClassName=\"" + RULES + "InvokeRemoteRule\" RuleName=\"OnNotify\" IncludeCurrent=\"Y\"/>"
        + "<Rule Name=\"OnNotify\" RuleClassName=\"" + RULES + "EventContainerRule\"/>"
        + "<Rule Name=\"Outer\" RuleClassName=\"" + RULES + "SleepRule\" SleepTime=\"0.2\"><Rule Name=\"Inner\" RuleClassName=\"" + RULES
        + "SleepRule\" SleepTime=\"0.1\"/></Rule>";

    Spy m_spy = new Spy();
    IntelligentFormsIDE m_ide;
    FormSession m_session;
    ComponentWorker m_comp;

    @Before
    public void start() throws Exception
    {
        m_ide = HostFixture.ide(PROJECT, m_spy);
        m_session = m_ide.getFormSession();
        m_session.getSessionDictionary().setPropertyValue("Customer", "Bob");
        m_session.getSessionDictionary().setPropertyValue("Orders[1].Item", "Pen");
        m_session.getSessionDictionary().setPropertyValue("Orders[2].Item", "Ink\nblue");
        m_session.getSessionDictionary().setDataItemAttributeValue("Orders[1].Item", "Mandatory", "Y");
        m_session.getSessionDictionary().setDataItemAttributeValue("Orders[1].Item", "Hint", "pen");
        m_session.setVariable("Mode", "demo");
        NextPhase phase = m_session.addNextPhase("Start", false, false, false);
        ComponentManager.startComponents(m_session.getWorker(), phase);
        m_comp = phase.getComponents().get(0);
        m_comp.getFormSession().getSessionDictionary().setPropertyValue("H[1].Y", "why");
        HostFixture.perform(m_ide);
    }

    @After
    public void close() throws Exception
    {
        HostFixture.onEventThread(() ->
        {
            if (m_spy.getSingleView() != null)
            {
                m_spy.getSingleView().closeView();
            }
            for (Window window : Window.getWindows())
            {
                window.dispose();
            }
        });
    }

    static Object field(Object p_object, String p_name) throws Exception
    {
        Field field = Spy.class.getDeclaredField(p_name);
        field.setAccessible(true);
        return field.get(p_object);
    }

    String details() throws Exception
    {
        JEditorPane pane = (JEditorPane)field(m_spy, "m_detailsEditorPane");
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }

    /** Types the text into Spy's search field and presses the button, answering the boxes that show. */
    List<String> press(String p_button, String p_text) throws Exception
    {
        ViewFrame frame = m_spy.getSingleView();
        return HostFixture.onEventThread(() ->
        {
            HostFixture.find(frame, JTextField.class, null).setText(p_text);
            HostFixture.find(frame, JButton.class, p_button).doClick(0);
        });
    }

    List<String> link(String p_href) throws Exception
    {
        JEditorPane pane = (JEditorPane)field(m_spy, "m_detailsEditorPane");
        return HostFixture.onEventThread(() -> m_spy.hyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, p_href)));
    }

    static String selected(IntelligentFormsIDE p_ide)
    {
        return String.valueOf(p_ide.getTree().getSelectionPath().getLastPathComponent());
    }

    /** The showing window whose title ends so. */
    static Window window(String p_title)
    {
        for (Window window : Window.getWindows())
        {
            if (window.isShowing() && window instanceof Frame && ((Frame)window).getTitle().endsWith(p_title))
            {
                return window;
            }
        }
        throw new AssertionError("no window " + p_title);
    }

    @Test
    public void spyDumpsEachWorkersSessionTheContextsAndTheJVM() throws Exception
    {
        assertEquals("Test SPY (Snoop and PrY v1.3)", m_spy.getSingleView().getTitle());
        String details = details();
        for (String part : new String[]{"Instances\nOrders[1]\nCurr: 1 Last: 2\nOrders[2]\nCurr: 2 Last: 2\nData Items\nCustomer\nBob\nOrders[1].Item\nPen\nOrders[2].Item\nInk blue \n",
            "DI Attribute Values\nOrders[1].Item\nMandatory = Y|Hint = pen\nFormSession Variables (m_variables)\nMode\ndemo\n", "(Start)", "(?)",
            "Test Comp\nInstances\nH[1]\nCurr: 1 Last: 1\nData Items\nH[1].Y\nwhy\n", "System Properties", "java.version\n" + System.getProperty("java.version")})
        {
            assertTrue(part, details.contains(part));
        }
    }

    /** The search's highlights (not the caret's selection, which shows once the pane has the focus). */
    Highlighter.Highlight[] hits(JEditorPane p_pane)
    {
        return Arrays.stream(p_pane.getHighlighter().getHighlights()).filter(h -> h.getPainter() == m_spy.m_searchPainter).toArray(Highlighter.Highlight[]::new);
    }

    @Test
    public void searchHighlightsEveryHitAndMovesBetweenThem() throws Exception
    {
        JEditorPane pane = (JEditorPane)field(m_spy, "m_detailsEditorPane");
        assertEquals(Collections.emptyList(), press("Search", "^orders\\[\\d\\]\\.item$"));
        assertEquals(3, hits(pane).length);
        assertEquals("Orders[1].Item", pane.getSelectedText());
        KeyEvent down = new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_MASK, KeyEvent.VK_DOWN, '\0');
        KeyEvent up = new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_MASK, KeyEvent.VK_UP, '\0');
        HostFixture.onEventThread(() -> m_spy.keyReleased(down));
        assertEquals("Orders[2].Item", pane.getSelectedText());
        HostFixture.onEventThread(() -> m_spy.keyReleased(up));
        HostFixture.onEventThread(() -> m_spy.keyReleased(up));
        assertEquals(hits(pane)[2].getStartOffset(), pane.getSelectionStart());
        assertEquals(Arrays.asList("No results matched to \"Bobby\""), press("Search", "Bobby"));
        assertEquals(0, hits(pane).length);
    }

    @Test
    public void selectInIDEFindsDataItemsEntitiesButtonsAndPresentationItems() throws Exception
    {
        String[][] selections = {{"Orders[2].Item", "Item"}, {"EID@S2", "Customer"}, {"__Submit", "Submit"}, {"p1_submit", "Submit"}};
        for (String[] selection : selections)
        {
            m_ide.getTree().clearSelection();
            assertEquals(Collections.emptyList(), press("Select in IDE", selection[0]));
            assertEquals(selection[0], selection[1], selected(m_ide));
        }
        assertEquals(Arrays.asList("Could not locate data item: Orders[1].Nope"), press("Select in IDE", "Orders[1].Nope"));
        assertEquals(Arrays.asList("Could not locate node by EID: S9"), press("Select in IDE", "EID@S9"));
        m_ide.getTree().clearSelection();
        link("__selectInIDELink__1@Orders[1].Item");
        assertEquals("Item", selected(m_ide));
        press("Select in IDE", "C1__H[1].Y");
        IntelligentFormsIDE library = (IntelligentFormsIDE)window("Intelligent Forms IDE - Lib");
        assertEquals("Y", selected(library));
        assertSame(m_comp.getFormSession(), library.getFormSession());
    }

    @Test
    public void greenLinksOpenTheObjectInspector() throws Exception
    {
        link("__IO__0");
        LazyTree<?> tree = HostFixture.find((JFrame)window("Test"), LazyTree.class, null);
        IOTreeNode root = (IOTreeNode)tree.getModel().getRoot();
        assertSame(m_session.getWorker(), root.getUserObject());
        assertTrue(root.getChildCount() > 0);
    }

    @Test
    public void viewTimersShowsTheRuleTimersOfTheLastResponse() throws Exception
    {
        ((JCheckBox)field(m_spy, "m_trackDebugMessages")).setSelected(true);
        m_session.setDebugLevel(4);
        ServletController servlet = new ServletController()
        {
            private static final long serialVersionUID = 1L;

            public String getServletName()
            {
                return "forms";
            }
        };
        HttpServletRequest request = (HttpServletRequest)proxy(HttpServletRequest.class);
        HttpServletResponse response = (HttpServletResponse)proxy(HttpServletResponse.class);
        m_spy.monitorStartOfWork(servlet, request, response);
        HostFixture.run(m_session, "Outer");
        m_spy.monitorResponse(servlet, request, response, "<html/>", new byte[0]);
        m_spy.monitorEndOfWork(servlet, request, response);
        press("Refresh", "");
        assertTrue(details().contains("HTTP REQUEST"));
        assertTrue(details().contains("HTTP RESPONSE forms"));
        assertTrue(details().contains("HTTP SESSION\nuser\nann"));
        link("__RT__0");
        JTree tree = HostFixture.find((JFrame)window(" forms"), JTree.class, null);
        TimerTreeNode root = (TimerTreeNode)tree.getModel().getRoot();
        TimerTreeNode outer = root.getChildAt(0);
        TimerTreeNode inner = outer.getChildAt(0);
        assertEquals(1, root.getChildCount());
        assertEquals("Outer", outer.getUserObject().getDetails());
        assertEquals("Inner", inner.getUserObject().getDetails());
        // the outer rule's own time plus its true rule's, the whole response
        assertEquals(outer.getTimeTaken().add(inner.getTimeTaken()), outer.getOverallTimeTaken());
        assertEquals(root.getTimeTaken(), outer.getOverallTimeTaken());
        assertTrue(outer.toString(), outer.toString().startsWith("100.00% ("));
        assertEquals(String.format("%05.2f%%", ConvertUtility.calcPercentage(inner.getOverallTimeTaken(), root.getTimeTaken())), inner.toString().substring(0, 6));
        assertTrue(inner.getTimeTaken().doubleValue() >= 0.1);
        assertTrue(inner.getUserObject().getDebugMessages().get(0).startsWith("Sleeping"));
    }

    @Test
    public void contextMenuItemsNavigateAndCloseWithTheProject() throws Exception
    {
        DictionaryTree tree = m_ide.getTree();
        TreePath notify = ToolsTest.path(m_ide, "Notify");
        List<CustomContextMenuItem> items = tree.getHandlingItems(notify);
        List<String> labels = new ArrayList<String>();
        items.forEach(p_item -> labels.add(p_item.getLabel()));
        assertEquals(Arrays.asList("SPY: Locate First Matching Event Handler", "SPY: Toggle Show/Hide Data Values", "SPY: Inspect Object",
            "SPY: Show Details in SPY"), labels);
        HostFixture.onEventThread(() -> tree.handle(items.get(0), notify));
        assertEquals("OnNotify", selected(m_ide));
        TreePath customer = ToolsTest.path(m_ide, "Customer");
        HostFixture.onEventThread(() -> tree.handle(items.get(1), notify));
        assertEquals("Customer = Bob", tree.convertValueToText(customer.getLastPathComponent(), false, false, true, 0, false));
        HostFixture.onEventThread(() -> tree.handle(items.get(2), notify));
        window("(" + InvokeRemoteRule.class.getName() + ") ");

        BroadcastRule broadcast = new BroadcastRule(null)
        {
            private static final long serialVersionUID = 1L;

            public int evaluate(FormSession p_formSession)
            {
                return 1;
            }
        };
        broadcast.setAttribute("Name", "Tell");
        m_comp.getFormContext().getProject().addChild(broadcast);
        IntelligentFormsIDE library = ProductTree.openComponentWorker(m_ide, m_comp, null);
        TreePath tell = ToolsTest.path(library, "Tell");
        List<CustomContextMenuItem> libraryItems = library.getTree().getHandlingItems(tell);
        HostFixture.onEventThread(() -> library.getTree().handle(libraryItems.get(0), tell));
        assertEquals("SPY: Locate Broadcast Rule Handler", libraryItems.get(0).getLabel());
        assertEquals("Comp", selected(m_ide));
        HostFixture.onEventThread(() -> library.getTree().handle(libraryItems.get(3), tell));
        assertEquals("SPY: Show Details in SPY", libraryItems.get(3).getLabel());
        assertEquals(((List<?>)field(m_spy, "m_detailPaneHyperLinks")).indexOf("2@"), field(m_spy, "m_currentLink"));

        HostFixture.onEventThread(() -> m_ide.dispatchEvent(new WindowEvent(m_ide, WindowEvent.WINDOW_CLOSING)));
        assertEquals(null, m_spy.getSingleView());
        assertEquals(Collections.emptyList(), m_ide.getCustomContextMenuItems());
    }

    static Object proxy(Class<?> p_interface)
    {
        return Proxy.newProxyInstance(p_interface.getClassLoader(), new Class<?>[]{p_interface}, (p_proxy, p_method, p_args) ->
        {
            switch (p_method.getName())
            {
                case "getRequestURL":
                    return new StringBuffer("http://host/forms");
                case "getParameterMap":
                    return Collections.singletonMap("C1__H[1].Y", new String[]{"why"});
                case "getSession":
                    return proxy(HttpSession.class);
                case "getAttributeNames":
                    return Collections.enumeration(Arrays.asList("user"));
                case "getAttribute":
                    return "ann";
                case "getHeaderNames":
                    return p_interface == HttpServletRequest.class ? Collections.emptyEnumeration() : Collections.emptyList();
                default:
                    return null;
            }
        });
    }
}
