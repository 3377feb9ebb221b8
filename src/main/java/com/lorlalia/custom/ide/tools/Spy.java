/*
 * Builds an inspector window inside the IDE that shows the live state of the current form session
 * as two linked HTML panes: a narrow navigation list and a wide details pane. The state covers
 * worker trees, HTTP session and traffic, form and library contexts, and the JVM. actionPerformed
 * opens the frame and, in the main IDE, registers with Agent so the monitor* callbacks record
 * requests, responses and nested timers into m_httpRequests, m_spyTimers and m_currentTimers.
 * rebuildSpyPane renders all of it into fresh HTML and refills the worker numbers, anchor list and
 * inspectable objects that the hyperlinks index into. hyperlinkUpdate and keyReleased route clicks
 * and Ctrl keys to scrolling, IDE selection, object inspection, timer trees or opening response
 * text, and setSingleView(null) releases the state when the frame closes.
 */
package com.lorlalia.custom.ide.tools;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.FormSessionTimerDetails;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.data.util.DataPathListComparator;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.IUseComponent;
import com.acquire.intelligentforms.entities.LinkedEntity;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.component.ComponentContext;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.entities.component.LibraryContext;
import com.acquire.intelligentforms.entities.component.util.ComponentUtility;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.util.PresentationUtility;
import com.acquire.intelligentforms.entities.util.AbstractGenericNodeProcessor;
import com.acquire.intelligentforms.entities.util.EntityUtility;
import com.acquire.intelligentforms.entities.util.ParentChildNodes;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.actions.CustomContextMenuItem;
import com.acquire.intelligentforms.ide.dictionaryeditor.trees.DictionaryTree;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import com.acquire.intelligentforms.ide.mappingeditor.MappingEditor;
import com.acquire.intelligentforms.ide.mappingeditor.trees.MappingTree;
import com.acquire.intelligentforms.ide.producteditor.ProductEditor;
import com.acquire.intelligentforms.ide.producteditor.trees.ProductTree;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.acquire.intelligentforms.ide.util.TreeUtility;
import com.acquire.intelligentforms.monitor.Agent;
import com.acquire.intelligentforms.monitor.IHandleInformant;
import com.acquire.intelligentforms.monitor.IInformant;
import com.acquire.intelligentforms.monitor.ISpy;
import com.acquire.intelligentforms.presentation.ServletController;
import com.acquire.intelligentforms.presentation.engine.elements.html.HtmlUtils;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.MainWorker;
import com.acquire.intelligentforms.presentation.workers.StartupRulesWorker;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.presentation.workers.util.ComponentID;
import com.acquire.intelligentforms.presentation.workers.util.WorkerUtility;
import com.acquire.intelligentforms.rules.BroadcastRule;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.intelligentforms.util.TokenReplacer;
import com.acquire.util.ClassUtility;
import com.acquire.util.ConvertUtility;
import com.acquire.util.DetailFormatter;
import com.acquire.util.FileUtility;
import com.acquire.util.GuiUtility;
import com.acquire.util.IDebuggable;
import com.acquire.util.IndexList;
import com.acquire.util.MemUtility;
import com.acquire.util.StringUtils;
import com.acquire.util.pattern.IPatternProcessor;
import com.acquire.util.pattern.PatternUtility;
import com.acquire.util.profile.BasicTimer;
import com.acquire.util.reflection.ReflectionUtility;
import com.acquire.util.sort.SortUtility;
import com.acquire.util.tree.BasicTreeCellRenderer;
import com.acquire.util.tree.LazyTree;
import com.acquire.util.tree.LazyTreeCellRenderer;
import com.acquire.util.tree.StrictTree;
import com.acquire.util.ui.swing.tree.JTreeEx;
import com.lorlalia.custom.ide.tools.utils.IOTreeNode;
import com.lorlalia.custom.ide.tools.utils.SpyTimerDetails;
import com.lorlalia.custom.ide.tools.utils.TimerTreeNode;
import com.lorlalia.custom.ide.tools.utils.ViewFrame;
import com.lorlalia.custom.rules.EventContainerRule;
import com.lorlalia.custom.rules.InvokeRemoteRule;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.naming.NameNotFoundException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.TreePath;

/**
 * Plays four roles at once: the IDE action that opens the window, the hyperlink and key listener
 * for both HTML panes, the single-view owner that ViewFrame notifies on open and close, and the
 * ISpy monitor that Agent calls around servlet work and form-session timers.
 */
public class Spy extends CustomAction implements HyperlinkListener, ViewFrame.ISingleViewer, KeyListener, ISpy {
    private static final String TITLE = "SPY (Snoop and PrY v1.3)";

    private static final long serialVersionUID = 1L;
    /**
     * Prefix inside a select-in-IDE key marking the rest as an entity id, e.g. "EID@" followed by
     * an id makes selectInIDE(ide, key, edit) look the node up with getEntityByEID.
     */
    private static final String EID_MARKER = "EID@";
    /**
     * Ends the worker number inside link ids: "3@" is the anchor and project link of worker 3, and
     * "__selectInIDELink__3@Name" splits at the first "@" into worker "3" and key "Name".
     */
    private static final String WNO_SEPARATOR = "@";
    private static final String SOLUTION_LINK = "solution";
    private static final String HTTP_SESSION_LINK = "httpSession";
    private static final String HTTP_REQUEST_LINK = "httpRequest";
    private static final String HTTP_RESPONSE_LINK = "httpResponse";
    /**
     * hyperlinkUpdate tests these prefixes with startsWith in a fixed order and treats the
     * remainder as the id, so a new prefix must not begin with an existing one or it would be
     * routed to the wrong branch.
     */
    private static final String SCROLL_TO_DETAILS_LINK = "__scrollToDetailsLink__";
    private static final String SCROLL_TO_LIST_LINK = "__scrollToListLink__";
    private static final String SELECT_IN_IDE_LINK = "__selectInIDELink__";
    /**
     * Followed by an index into m_objectsToInspect, assigned by findOrAddObjectToInspect while
     * rendering.
     */
    private static final String INSPECT_OBJECT_LINK = "__IO__";
    /**
     * Followed by an index into m_httpRequests; viewResponseTimers parses it back and reads that
     * entry's response.
     */
    private static final String VIEW_RESPONSE_TIMERS_LINK = "__RT__";
    /**
     * Followed by an index into m_httpRequests; the response content is written to a temp file and
     * opened with the desktop.
     */
    private static final String OPEN_TEXT_LINK = "__OTXT__";

    /**
     * Group 1 is the data path and group 2 the value. For the line "Data Item : A.B has a value of
     * 7" the name is "A.B" and the value is "7"; "." does not match a line break, so a match stays
     * on one line.
     */
    private static Pattern DATA_ITEM_OUTPUT_PARSER = Pattern.compile("Data Item : (.*) has a value of (.*)");
    /**
     * Applied to outputPropertyGroupInstances text: group 1 is the group path and group 2 its
     * current instance number, which InstanceLinkedNameValueTableProcessor wraps with the last
     * instance.
     */
    private static Pattern DATA_GROUP_INSTANCE_OUTPUT_PARSER = Pattern.compile("Data Group: (.*) has a current instance of (.*)");
    /**
     * Group 1 is the text after "name =" and group 2 captures the line break itself.
     * NameValueTableProcessor therefore gets the break as the value, and the list entries that
     * follow reach it through notMatched as value-only rows.
     */
    private static Pattern DYNAMIC_LIST_OUTPUT_PARSER = Pattern.compile("List.* name =(.*)(\n)");
    /**
     * Group 1 is everything before " = " and group 2 the rest of the line, e.g. "L_20a.Text = *"
     * gives "L_20a.Text" and "*". Because [^=] also matches line breaks, a name can start on the
     * previous line, which is why the processors strip '\n' from names.
     */
    private static Pattern DI_ATTRIBUTE_VALUES_OUTPUT_PARSER = Pattern.compile("([^=]*) = (.*)");
    /**
     * These processors hold no state, so one shared instance serves every render; the instance
     * processor needs a session dictionary and is created per worker instead.
     */
    private static final NameValueTableProcessor NAME_VALUE_PROCESSOR = new NameValueTableProcessor();
    private static final LinkedNameValueTableProcessor LINKED_NAME_VALUE_PROCESSOR = new LinkedNameValueTableProcessor();
    private static final LinkedNameValueTableProcessor DI_LINKED_NAME_VALUE_PROCESSOR = new DILinkedNameValueTableProcessor();

    /**
     * Set by setSingleView; it is the parent for progress and warning dialogs, supplies the frame
     * size for the dividers, and is null once the view has been closed.
     */
    private ViewFrame m_viewFrame;
    private IntelligentFormsIDE m_ide;
    /**
     * Index into m_detailPaneHyperLinks for Ctrl+Home/End/PageUp/PageDown navigation; -1 means
     * nothing selected, and buildSpyPane resets it because the list is rebuilt.
     */
    private int m_currentLink = -1;
    /**
     * Index into m_searchHilights of the match currently selected; -1 makes the first nextSearch
     * land on match 0.
     */
    private int m_currentSearch = -1;
    /**
     * One entry per regex match in document order, with the start offset as key and the end offset
     * as value; moveCurrentCaret reads both to select the match.
     */
    private IndexList m_searchHilights = new IndexList(true);
    /**
     * Anchor names in the order they are written to the details pane. Keyboard navigation steps
     * through this order, and scrollToDetailsLink looks ids up in it.
     */
    private List<String> m_detailPaneHyperLinks;
    private JEditorPane m_detailsEditorPane;
    private JEditorPane m_listEditorPane;
    private JSplitPane m_mainPane;
    private final JTextField m_searchText = new JTextField();
    private final JCheckBox m_ignoreCase = new JCheckBox();
    private final JCheckBox m_trackAllRequests = new JCheckBox();
    private final JCheckBox m_trackDebugMessages = new JCheckBox();
    private final JCheckBox m_displayDataValues = new JCheckBox();
    private final JCheckBox m_autoRefresh = new JCheckBox();
    /**
     * Lists the main workers found as HTTP session attributes; it stays hidden unless
     * setMainWorkersInSession finds two or more.
     */
    private final JComboBox m_mainWorkersInSession = new JComboBox();
    /**
     * One highlighter shared across rebuilds: buildSpyPane installs it on each new details pane,
     * so resetTextSearch clears highlights on whichever pane is current.
     */
    final Highlighter m_highlighter = new DefaultHighlighter();
    final Highlighter.HighlightPainter m_searchPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.LIGHT_GRAY);
    final Highlighter.HighlightPainter m_selectPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW);
    /**
     * Latest session seen by monitorStartOfWork or monitorResponse; spyOnHttpSession renders
     * nothing while it is null.
     */
    private HttpSession m_httpSession;
    /**
     * Recorded requests in arrival order; monitorResponse and monitorEndOfWork work on the last
     * entry, and the list position is the number used in request, response, timer and text links.
     */
    private List<HttpRequestDetails> m_httpRequests = new ArrayList<HttpRequestDetails>();
    /**
     * Three columns as used here: the object (key), its description (value) and, in column 2, the
     * ViewFrame opened for it. The row index is the number after INSPECT_OBJECT_LINK.
     */
    private IndexList m_objectsToInspect;
    /**
     * Worker number string to worker, filled in render order by spyOnWorkers. Links carry only the
     * number, so this map turns a clicked link back into a worker.
     */
    private Map<String, Worker> m_workersByID;
    /**
     * Scratch map reused by every InformantHandler; each snitch call clears it before filling, so
     * one informant's entries never appear under another's heading.
     */
    private final Map<Object, Object> m_snitchInfo = new LinkedHashMap<Object, Object>();
    /**
     * Timers recorded during the current request, in start order. monitorEndOfWork swaps in a new
     * map, so the response that captured the old map keeps exactly the timers of its own request.
     */
    private LinkedHashMap<FormSessionTimerDetails, SpyTimerDetails> m_spyTimers = new LinkedHashMap<FormSessionTimerDetails, SpyTimerDetails>();
    /**
     * Stack of timers that have started but not ended; the top one receives debug messages from
     * monitorDebugMessage.
     */
    private ArrayDeque<SpyTimerDetails> m_currentTimers = new ArrayDeque<SpyTimerDetails>();
    /**
     * Detail frames opened by double-clicking timer nodes, keyed by node so a second double-click
     * replaces the earlier frame; setSingleView(null) closes them all.
     */
    private Map<Object, ViewFrame> m_miscViewFrames = new HashMap<Object, ViewFrame>();
    /**
     * Created on the first auto refresh and reused; its isRunning check keeps a burst of requests
     * from scheduling more than one pending rebuild.
     */
    private Timer m_autoRefreshTimer;

    /**
     * The options start with everything off except case-insensitive search; the checkboxes are
     * fields, so choices made in the Options dialog persist while this action lives.
     */
    public Spy() {
        super(TITLE, null);
        m_ignoreCase.setSelected(true);
        m_trackAllRequests.setSelected(false);
        m_trackDebugMessages.setSelected(false);
        m_displayDataValues.setSelected(false);
        m_autoRefresh.setSelected(false);
        initSearchText();
        initMainWorkersInSession();
        m_trackAllRequests.setToolTipText("Select to record all http requests/responses/timers");
        m_trackDebugMessages.setToolTipText("Select to record debug messages logged during timers");
        m_displayDataValues.setToolTipText("Display data values in the trees when opening a project. " +
                "You may also toggle the display of values via the context menus in the data store/process/integration trees.");
        m_autoRefresh.setToolTipText("Select to auto refresh after call to a non-ajax form submit");
    }

    private void initSearchText() {
        m_searchText.setColumns(40);
        m_searchText.setToolTipText("<html>You may use regular expressions and press enter to search." +
                "<br><br>Use newline (\\n) to match across names and values, e.g. file.encoding<b>\\n</b>UTF-8" +
                "<br><br>Multiline is enabled, so you can use ^ and $ to match the beginning and end of names or values.</html>");
        // Enter runs the search; when it returns false (blank text, no match, bad regex), focus
        // goes back to the field so the pattern can be corrected at once.
        m_searchText.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent p_event) {
                if (!searchForText(m_searchText.getText(), m_ignoreCase.isSelected())) {
                    GuiUtility.focusOnComponent(m_searchText);
                }
            }
        });
    }

    /**
     * Lets the user switch the IDE to another main worker held in the same HTTP session, then
     * re-renders everything for that worker's form session.
     */
    private void initMainWorkersInSession() {
        m_mainWorkersInSession.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent p_event) {
                // Events are ignored while the combo is hidden: setMainWorkersInSession hides it
                // before refilling, so the selection changes caused by addItem and
                // setSelectedIndex do not switch sessions.
                if (m_mainWorkersInSession.isVisible() && p_event.getStateChange() == ItemEvent.SELECTED && p_event.getItem() instanceof MainWorkerInSessionWrapper) {
                    MainWorkerInSessionWrapper mainWorkerInSessionWrapper = (MainWorkerInSessionWrapper) p_event.getItem();
                    // The wrapper holds the worker weakly, so the reference is empty once the
                    // worker has been collected after leaving the session.
                    MainWorker selectedMainWorker = mainWorkerInSessionWrapper.m_worker.get();
                    if (selectedMainWorker == null) {
                        GuiUtility.warn(m_ide, "The worker is no longer available on the http session, please refresh");
                    } else {
                        // Skipped when the chosen worker already owns the IDE's session, so
                        // reselecting the current entry causes no rebuild.
                        if (m_ide.getFormSession() != selectedMainWorker.getFormSession()) {
                            m_ide.resumedWorking(selectedMainWorker.getFormSession());
                            rebuildSpyPane(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opening the inspector only reads runtime state, so the IDE is told the project is not
     * modified.
     */
    @Override
    public boolean actionCouldModifyProject() {
        return false;
    }

    /**
     * Opens the inspector: search bar on top, a placeholder below until the first render replaces
     * it, shown in a ViewFrame with this object as its single viewer. Only an IntelligentFormsIDE
     * is handled; any other IDE type is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent p_event) {
        ConnectIDE ide = super.getIDE();
        if (ide instanceof IntelligentFormsIDE) {
            m_ide = (IntelligentFormsIDE) ide;
            try {
                // Construct the main search pane.
                JPanel searchPane = buildSearchPane();

                // build a temporary dummy pane for now, replaced once the spy pane is built.
                JTextField dummySpyPane = new JTextField();
                dummySpyPane.setText("");

                // Display the search pane and the temporary dummy pane within a view frame.
                JScrollPane scrollPane = new JScrollPane(searchPane);
                scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

                m_mainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, dummySpyPane);
                // rebuildSpyPaneInThread reads m_viewFrame.getSize() and uses the frame as
                // progress parent, so the frame is shown before the first rebuild.
                ViewFrame.showView(m_ide, m_ide.getFormContext().getProject().getName() + " " + TITLE, m_mainPane, this, new Point(150, 150), null, getImageIcon("SPY.gif")).getSize();
                rebuildSpyPane(true); // display on GUI.
                // Only the main IDE registers with Agent and adds the six context menu items;
                // setSingleView(null) removes the same six by class name and unregisters, so the
                // two lists must be kept in step.
                if (m_ide.isMainIDE()) {
                    Agent.registerSpy(this);
                    m_ide.addCustomContextMenuItem(new LocateFirstEventHandler());
                    m_ide.addCustomContextMenuItem(new LocateBroadcastRuleHandler());
                    m_ide.addCustomContextMenuItem(new ToggleDisplayOfDataValuesHandler());
                    m_ide.addCustomContextMenuItem(new InspectObjectInSPY());
                    m_ide.addCustomContextMenuItem(new ShowDetailsInSPY());
                    m_ide.addCustomContextMenuItem(new CloseProjectEventHandler());
                }
            } catch (Exception e) {
                // Any failure while building the window is printed and shown as a warning rather
                // than propagated to the IDE action framework.
                ExceptionUtility.outputErrorToSysErr(null, e);
                GuiUtility.warn(m_ide, "Error spying on workers: " + e.getMessage());
            }
        }
    }

    /**
     * Icons are read from the IDE working directory; a missing file yields null, and the frame is
     * opened without that icon.
     */
    private ImageIcon getImageIcon(String p_icon) {
        String filename = ConnectIDE.getIdeWorkingDir() + "/images/SPY/" + p_icon;
        return FileUtility.exists(filename) ? new ImageIcon(filename) : null;
    }

    /**
     * The cursor pair brackets long work: rebuildSpyPane and searchForText set the wait cursor
     * first and restore it in a finally block.
     */
    private void indicateAvailable() {
        m_ide.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private void indicateBusy() {
        m_ide.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Clears the search first because the highlights and stored offsets refer to the previous
     * document.
     */
    private void refreshSpyPane(JSplitPane p_spyPane, Dimension p_frameSize) {
        resetTextSearch(); // reset
        // The list pane gets 20% of the frame width, e.g. a 1000 px frame puts the divider at 200
        // px.
        int listWidthPercent = 20;
        int listWidth = (int) (p_frameSize.width / 100.0f * listWidthPercent);
        p_spyPane.setDividerLocation(listWidth);
        // Fixed 50 px for the top divider keeps the one-row search bar short above the panes.
        m_mainPane.setDividerLocation(50);
    }

    /**
     * The worker combo, Clear Reqs and Options appear only in the main IDE, since only the main
     * IDE registers as spy and receives request, timer and session data.
     */
    private JPanel buildSearchPane() {
        JPanel searchPanel = new JPanel();
        if (m_ide.isMainIDE()) {
            addMainWorkersInSessionCombo(searchPanel);
        }
        addRefreshButtons(searchPanel);
        addSearchText(searchPanel);
        addSearchButton(searchPanel);
        addIDESelectionButtons(searchPanel);
        if (m_ide.isMainIDE()) {
            addClearRequestButton(searchPanel);
            addOptionsButton(searchPanel);
        }
        return searchPanel;
    }

    /**
     * Shows the shared checkbox fields in a modal dialog, so changes take effect as soon as they
     * are ticked; the debug message option is offered only when the form context performs timings,
     * since those messages attach to timers.
     */
    private void addOptionsButton(JPanel p_searchPanel) {
        JButton optionsButton = new JButton("Options");
        p_searchPanel.add(optionsButton);
        optionsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent p_event) {
                JPanel twoColPanel = new JPanel();
                twoColPanel.setLayout(new GridLayout(0, 2));
                twoColPanel.add(new JLabel("Auto Refresh                    "));
                twoColPanel.add(m_autoRefresh);
                twoColPanel.add(new JLabel("Display Data Values             "));
                twoColPanel.add(m_displayDataValues);
                twoColPanel.add(new JLabel("Track All Requests              "));
                twoColPanel.add(m_trackAllRequests);
                if (m_ide.getFormContext().performTimings()) {
                    twoColPanel.add(new JLabel("Track Debug Messages           "));
                    twoColPanel.add(m_trackDebugMessages);
                }
                JOptionPane.showMessageDialog(null, twoColPanel, "Options", JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    /**
     * Drops recorded requests, closing their timer frames, then re-renders so the HTTP entries
     * disappear from both panes.
     */
    private void addClearRequestButton(JPanel p_searchPanel) {
        JButton clearRequestsButton = new JButton("Clear Reqs");
        p_searchPanel.add(clearRequestsButton);
        clearRequestsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent p_event) {
                clearHttpRequests();
                rebuildSpyPane(true);
            }
        });
    }

    /**
     * Both buttons treat the search text as a component ID: Select highlights the node in the IDE
     * tree, Edit also simulates a double-click on it, and both first scroll the details pane to
     * the matching worker.
     */
    private void addIDESelectionButtons(JPanel p_searchPanel) {
        JButton openButton = new JButton("Select in IDE");
        p_searchPanel.add(openButton);
        openButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent p_event) {
                selectInIDE(m_searchText.getText(), false, true);
            }
        });

        JButton editButton = new JButton("Edit in IDE");
        p_searchPanel.add(editButton);
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent p_event) {
                selectInIDE(m_searchText.getText(), true, true);
            }
        });
    }

    private void addSearchButton(JPanel p_searchPanel) {
        JButton button = new JButton("Search");
        p_searchPanel.add(button);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent p_event) {
                searchForText(m_searchText.getText(), m_ignoreCase.isSelected());
            }
        });
    }

    private void addSearchText(JPanel p_searchPanel) {
        JLabel searchLabel = new JLabel("  Search:");
        p_searchPanel.add(searchLabel);

        p_searchPanel.add(m_searchText);

        JLabel icLabel = new JLabel(" Ignore Case:");
        p_searchPanel.add(icLabel);
        p_searchPanel.add(m_ignoreCase);
    }

    private void addRefreshButtons(JPanel p_searchPanel) {
        JButton showCurrentWorkersButton = new JButton("Refresh");
        p_searchPanel.add(showCurrentWorkersButton);
        showCurrentWorkersButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent p_event) {
                rebuildSpyPane(true);
            }
        });
    }

    private void addMainWorkersInSessionCombo(JPanel p_searchPanel) {
        p_searchPanel.add(m_mainWorkersInSession);
        m_mainWorkersInSession.setVisible(false);
    }

    /**
     * Runs rebuildSpyPaneInThread by reflection, found by name with a Boolean parameter, so that
     * method must stay public with that exact signature. Errors become a warning, and the cursor
     * is restored in every case.
     */
    private void rebuildSpyPane(boolean p_onlyCurrentWorkers) {
        try {
            indicateBusy();
            GuiUtility.invokeMethodWithProgress(m_viewFrame, this, "rebuildSpyPaneInThread", new Class[]{Boolean.class}, new Object[]{p_onlyCurrentWorkers}, "Snooping and PrYing...", "", 100, 1000);
        } catch (final Exception e) {
            ExceptionUtility.outputErrorToSysErr(null, e);
            GuiUtility.warn(m_ide, "Error spying on workers: " + e.getMessage());
        } finally {
            indicateAvailable();
        }
    }

    /**
     * Public only for the reflective call above; swaps the freshly built panes into the bottom of
     * the split and resets dividers and search.
     */
    public void rebuildSpyPaneInThread(Boolean p_onlyCurrentWorkers) {
        JSplitPane spyPane = buildSpyPane(p_onlyCurrentWorkers);
        m_mainPane.setBottomComponent(spyPane);
        refreshSpyPane(spyPane, m_viewFrame.getSize());
    }

    /**
     * Renders everything into two HTML strings. The list buffer holds short navigation rows, and
     * the details buffer holds one section per item with an anchor that the list links to. Section
     * order: current workers from the main worker down, optionally non-current workers, HTTP
     * session and requests (main IDE only), the main form context, libraries and the JVM.
     */
    private JSplitPane buildSpyPane(boolean p_onlyCurrentWorkers) {
        StringBuilder listBuff = new StringBuilder();
        StringBuilder detailsBuff = new StringBuilder();
        listBuff.append("<html><body><table>");
        detailsBuff.append("<html><body><table>");
        detailsBuff.append("<tr><td colspan='2'><h3>Use Ctrl + Home/End/PageUp/PageDown to navigate to projects and Ctrl + Up/Down for searches. Click on <font color='purple'>purple links</font> to open project and <font color='green'>green links</font> to inspect objects.</h3></td></tr>");
        // Per-render state is recreated so that every index and number written into this render's
        // links refers to this render's lists.
        m_currentLink = -1;
        m_detailPaneHyperLinks = new ArrayList<String>();
        m_objectsToInspect = new IndexList(3, 10, true);
        m_workersByID = new HashMap<String, Worker>();
        m_miscViewFrames = new HashMap<Object, ViewFrame>();
        Worker mainWorker = m_ide.getFormSession().getWorker();
        LinkedHashMap<LibraryContext, Worker> libContexts = new LinkedHashMap<LibraryContext, Worker>();
        // A one-element array acts as a counter shared by the recursive calls, numbering workers
        // 1, 2, 3 in visit order; the main worker is visited first and is therefore worker 1.
        int[] workerNumber = new int[1];
        spyOnWorkers(mainWorker, true, IDebuggable.DebugLevel.HIGH, listBuff, detailsBuff, libContexts, 0, workerNumber, null);
        // The second pass starts again from the main worker and continues the count, e.g. after
        // workers 1 to 4 the non-current pass begins at 5.
        if (!p_onlyCurrentWorkers) {
            listBuff.append("<tr></tr><tr><td><b>Non-current workers</b></td></tr>");
            spyOnWorkers(mainWorker, p_onlyCurrentWorkers, IDebuggable.DebugLevel.HIGH, listBuff, detailsBuff, libContexts, 0, workerNumber, null);
        }
        listBuff.append("<tr></tr>");
        if (m_ide.isMainIDE()) {
            spyOnHttpSession(listBuff, detailsBuff);
            spyOnHttpRequestResponse(listBuff, detailsBuff);
            listBuff.append("<tr></tr>");
        }
        // Library contexts reached by workers were collected in libContexts during the worker
        // passes, so the libraries section can link each one back to a worker.
        spyOnFormContext(mainWorker.getFormSession().getFormContext(), mainWorker, listBuff, detailsBuff);
        spyOnLibraries(mainWorker, libContexts, listBuff, detailsBuff);
        spyOnJVM(listBuff, detailsBuff);
        listBuff.append("</table></body></html>");
        detailsBuff.append("</table></body></html>");

        // input the html into the two html editor panes
        m_detailsEditorPane = getHTMLEditorPane(detailsBuff.toString(), this, this);
        m_detailsEditorPane.setHighlighter(m_highlighter);
        Component scrollingDetailsPane = getScrollingTextComponent(m_detailsEditorPane); // enhance with scrollbars
        m_listEditorPane = getHTMLEditorPane(listBuff.toString(), this, this);
        Component scrollingListPane = getScrollingTextComponent(m_listEditorPane); // enhance with scrollbars
        // build the main spy span with the two html editor panes.
        JSplitPane bottomPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollingListPane, scrollingDetailsPane);
        bottomPane.setOneTouchExpandable(true);
        return bottomPane;
    }

    /**
     * Adds a JVM section reached through the "JVM_DETAILS" anchor, listing system properties and
     * then whatever the registered informants report about the Runtime at HIGH level.
     */
    private void spyOnJVM(StringBuilder p_listBuff, StringBuilder p_detailsBuff) {
        String detailsLinkRef = "JVM_DETAILS";
        m_detailPaneHyperLinks.add(detailsLinkRef);

        // list pane
        p_listBuff.append("<tr></tr><tr><td><a href='").append(SCROLL_TO_DETAILS_LINK).append(detailsLinkRef).append("'><b>JVM</b></a>").append("</td></tr>");

        // details pane
        p_detailsBuff.append("<tr><td colspan='2'><hr></td></tr>");
        p_detailsBuff.append("<tr><td colspan='2'><a class=projectLink name='").append(detailsLinkRef).append("'>")
                .append("<h2>JVM</h2>")
                .append("</a>&nbsp;&nbsp;").append("</td></tr>");
        appendMap("System Properties", System.getProperties(), p_detailsBuff);
        Agent.performSnitching(new InformantHandler(Runtime.getRuntime(), m_snitchInfo, p_detailsBuff), IInformant.ESnitchLevel.HIGH);
    }

    /**
     * Renders library contexts reached through a worker first, in sorted order and linked to that
     * worker. Then it renders any others in the component manager's cache under an "Other Loaded
     * Libraries" heading written once, with no worker link.
     */
    private void spyOnLibraries(Worker p_mainWorker, LinkedHashMap<LibraryContext, Worker> p_libContexts, StringBuilder p_listBuff, StringBuilder p_detailsBuff) {
        List<LibraryContext> libContexts = SortUtility.getStringSafeSortedKeys(p_libContexts);
        for (LibraryContext libContext : libContexts) {
            Worker worker = p_libContexts.get(libContext);
            if (worker != p_mainWorker) {
                spyOnFormContext(libContext, worker, p_listBuff, p_detailsBuff);
            }
        }
        boolean foundOthers = false;
        Map<String, LibraryContext> libraryContextCache = ComponentManager.getLibraryContextCache(p_mainWorker.getFormContext());
        List<String> keys = SortUtility.getStringSafeSortedKeys(libraryContextCache);
        for (String key : keys) {
            LibraryContext libContext = libraryContextCache.get(key);
            // Contexts already rendered in the first loop are skipped here, so no library appears
            // twice.
            if (!p_libContexts.containsKey(libContext)) {
                if (!foundOthers) {
                    foundOthers = true;
                    p_listBuff.append("<tr></tr><tr><td><b>Other Loaded Libraries</b></td></tr>");
                }
                spyOnFormContext(libContext, null, p_listBuff, p_detailsBuff);
            }
        }
    }

    /**
     * Renders one worker as a list row and a details section, then recurses into its child workers
     * with one more level of indent. Every worker gets a number, an entry in m_workersByID and an
     * "n@" anchor, and its data paths link back to it through the select-in-IDE prefix.
     */
    private void spyOnWorkers(Worker p_worker, boolean p_onlyCurrentWorkers, IDebuggable.DebugLevel p_debugLevel, StringBuilder p_listBuff, StringBuilder p_detailsBuff, LinkedHashMap<LibraryContext, Worker> p_libContexts, int p_indent, int[] p_workerNumber, String p_parentWorkerLink) {
        p_workerNumber[0]++;
        String workerNumber = String.valueOf(p_workerNumber[0]);
        m_workersByID.put(workerNumber, p_worker);
        p_listBuff.append("<tr>");
        p_detailsBuff.append("<tr><td colspan='2'><hr></td></tr><tr><td>");
        // "n@" serves as both anchor name and project-link href; a click on the bare href reaches
        // the final branch of hyperlinkUpdate, which opens the IDE for worker n.
        String workerLink = workerNumber + WNO_SEPARATOR;
        // Data path links become "__selectInIDELink__n@" plus the path, which hyperlinkUpdate
        // splits back into worker n and the path.
        String selectLinkPrefix = SELECT_IN_IDE_LINK + workerLink;
        // Component workers show their component ID prefix before the project name so several
        // instances of the same library can be told apart in the list.
        String selectDisplayPrefix = p_worker.isComponentWorker() ? p_worker.getComponentIDPrefix() : "";
        m_detailPaneHyperLinks.add(workerLink);
        Project project = p_worker.getFormContext().getProject();
        String projectName = project.getName();
        // The first worker seen for each library context is kept, so spyOnLibraries links the
        // library section to that worker.
        if (p_worker.getFormContext() instanceof ComponentContext) {
            if (!p_libContexts.containsKey(((ComponentContext) p_worker.getFormContext()).getLibraryContext())) {
                p_libContexts.put((LibraryContext) ((ComponentContext) p_worker.getFormContext()).getLibraryContext(), p_worker);
            }
        }
        // Without a current phase the list and heading show "?" in place of the phase name and
        // path.
        NextPhase currentPhase = p_worker.getFormSession().getCurrentPhase();
        String phaseName = "?";
        String phasePath = "?";
        if (currentPhase != null) {
            phaseName = currentPhase.getPhaseName();
            phasePath = p_worker.addComponentIDPrefix(phaseName);
        }
        p_listBuff.append("<td nowrap>");
        String workerNumberLink = "Worker" + workerNumber;
        p_listBuff.append("<a name='").append(workerNumberLink).append("' href='").append(SCROLL_TO_DETAILS_LINK).append(workerLink).append("'>").append(workerNumber).append("</a>");
        p_detailsBuff.append("<a href='").append(SCROLL_TO_LIST_LINK).append(workerNumberLink).append("'>").append(workerNumber).append("</a>");
        // Pads the number to four characters so names line up, e.g. "7" gets three spaces and "12"
        // two; four or more digits get none.
        int padding = 4 - workerNumber.length();
        for (int i = 0; i < padding; i++) {
            p_listBuff.append("&nbsp;");
            p_detailsBuff.append("&nbsp;");
        }
        // Four non-breaking spaces per nesting level show the parent-child structure in the list.
        for (int i = 0; i < p_indent; i++) {
            p_listBuff.append("&nbsp;&nbsp;&nbsp;&nbsp;");
        }
        p_listBuff.append("<a href='").append(SCROLL_TO_DETAILS_LINK).append(workerLink).append("'>").append(phaseName).append("</a>").append("</td>");
        p_listBuff.append("<td>").append("<a class=projectLink href='").append(workerLink).append("'>").append(selectDisplayPrefix).append(projectName).append("</a>").append("</td>");
        p_detailsBuff.append("<a class=projectLink name='").append(workerLink).append("' href='").append(workerLink).append("'>").append(projectName).append("&nbsp;&nbsp;(").append(phasePath).append(")</a>");
        p_detailsBuff.append("<br><br>");
        p_detailsBuff.append(addValue(projectName, p_worker));
        p_detailsBuff.append("<br><br>");
        // For a component worker, names the parent project as a link that selects the component's
        // own entity in the parent. With parent link "2@", the href "__selectInIDELink__2@EID@"
        // plus the id splits into worker "2" and key "EID@" plus the id. The top-level call passes
        // a null parent link, so only plain text is written.
        if (p_worker instanceof ComponentWorker) {
            try {
                IUseComponent component = ((ComponentWorker) p_worker).getComponent();
                if (component instanceof GenericEntity) {
                    Worker parentWorker = p_worker.getParentWorker();
                    String parentWorkerName = parentWorker.getFormContext().getProject().getName();
                    if (p_parentWorkerLink != null) {
                        p_detailsBuff.append("<a class=projectLink href='").append(SELECT_IN_IDE_LINK).append(p_parentWorkerLink).append(EID_MARKER).append(component.getEID()).append("'>").append(parentWorkerName).append("</a>");
                    } else {
                        p_detailsBuff.append(parentWorkerName);
                    }
                    p_detailsBuff.append(" ");
                    p_detailsBuff.append(addValue(((GenericEntity) component).getName(), component));
                }
            } catch (Exception p_ex) {
                // no component details shown
            }
        }
        p_detailsBuff.append("</td></tr>");
        // Informants run once for each object in turn: the project at LOW, then the session
        // dictionary, form session and worker at HIGH, each adding its own headed map if it
        // reports anything.
        Agent.performSnitching(new InformantHandler(project, m_snitchInfo, p_detailsBuff), IInformant.ESnitchLevel.LOW);
        SessionDictionary sessionDictionary = p_worker.getFormSession().getSessionDictionary();
        Agent.performSnitching(new InformantHandler(sessionDictionary, m_snitchInfo, p_detailsBuff), IInformant.ESnitchLevel.HIGH);
        // One builder is reused for each dictionary dump, reset to empty before each output call
        // so texts do not run together.
        StringBuilder sbuff = new StringBuilder();
        sbuff.setLength(0);
        sessionDictionary.outputPropertyGroupInstances(sbuff);
        appendDataPathNameValues("Instances", DATA_GROUP_INSTANCE_OUTPUT_PARSER, new InstanceLinkedNameValueTableProcessor(sessionDictionary), sbuff.toString(), selectLinkPrefix, p_detailsBuff);
        sbuff.setLength(0);
        sessionDictionary.outputDictionaryValues(sbuff);
        // Cuts the dictionary dump just before its total-count footer so only per-item lines reach
        // the data item parser.
        int totalPos = sbuff.indexOf("\nTotal number of valid items held in the session:");
        sbuff.setLength(totalPos);
        appendDataPathNameValues("Data Items", DATA_ITEM_OUTPUT_PARSER, LINKED_NAME_VALUE_PROCESSOR, sbuff.toString(), selectLinkPrefix, p_detailsBuff);
        sbuff.setLength(0);
        sessionDictionary.outputDynamicListValues(sbuff);
        appendNameValues("Dynamic List Values", DYNAMIC_LIST_OUTPUT_PARSER, NAME_VALUE_PROCESSOR, sbuff.toString(), p_detailsBuff);
        sbuff.setLength(0);
        sessionDictionary.outputDataItemAttributeValues(sbuff);
        appendDataPathNameValues("DI Attribute Values", DI_ATTRIBUTE_VALUES_OUTPUT_PARSER, DI_LINKED_NAME_VALUE_PROCESSOR, sbuff.toString(), selectLinkPrefix, p_detailsBuff);
        sbuff.setLength(0);
        sessionDictionary.outputMetaDIAttributeValues(sbuff);
        appendDataPathNameValues("Meta DI Attribute Values", DI_ATTRIBUTE_VALUES_OUTPUT_PARSER, DI_LINKED_NAME_VALUE_PROCESSOR, sbuff.toString(), selectLinkPrefix, p_detailsBuff);
        Agent.performSnitching(new InformantHandler(p_worker.getFormSession(), m_snitchInfo, p_detailsBuff), IInformant.ESnitchLevel.HIGH);
        // Private maps are read by reflection from the class that declares them, so these field
        // names must match the declaring classes exactly; unreadable or empty maps are skipped.
        appendPrivateMap("FormSession System Variables", FormSession.class, "m_systemVariables", p_worker.getFormSession(), p_detailsBuff);
        appendPrivateMap("FormSession Non Serializable System Variables", FormSession.class, "m_nonSerializableSystemVariables", p_worker.getFormSession(), p_detailsBuff);
        appendPrivateMap("FormSession Variables", FormSession.class, "m_variables", p_worker.getFormSession(), p_detailsBuff);
        if (currentPhase != null) {
            appendPrivateMap("CurrentPhase Variables", NextPhase.class, "m_phaseVariables", currentPhase, p_detailsBuff);
        }
        Agent.performSnitching(new InformantHandler(p_worker, m_snitchInfo, p_detailsBuff), IInformant.ESnitchLevel.HIGH);
        appendPrivateMap("Worker Serializable Variables", Worker.class, "m_serializableVariables", p_worker, p_detailsBuff);
        appendPrivateMap("Worker Txn Variables", Worker.class, "m_transactionVariables", p_worker, p_detailsBuff);
        p_listBuff.append("</tr>");
        // Current-only mode walks current child workers. In the other mode the main worker's
        // children exclude the current ones already shown by the first pass, while deeper levels
        // include all children. Each child receives this worker's link so it can link back to its
        // parent.
        if (p_onlyCurrentWorkers) {
            Collection<ComponentWorker> currentChildWorkers = p_worker.getCurrentChildWorkers();
            for (ComponentWorker childWorker : currentChildWorkers) {
                spyOnWorkers(childWorker, p_onlyCurrentWorkers, p_debugLevel, p_listBuff, p_detailsBuff, p_libContexts, p_indent + 1, p_workerNumber, workerLink);
            }
        } else {
            Collection<ComponentWorker> allChildWorkers = p_worker.getChildWorkers();
            if (p_worker.isMainWorker()) {
                Collection<ComponentWorker> tmpChildWorkers = new ArrayList<ComponentWorker>();
                tmpChildWorkers.addAll(allChildWorkers);
                Collection<ComponentWorker> currentChildWorkers = p_worker.getCurrentChildWorkers();
                tmpChildWorkers.removeAll(currentChildWorkers);
                allChildWorkers = tmpChildWorkers;
            }

            for (ComponentWorker childWorker : allChildWorkers) {
                spyOnWorkers(childWorker, p_onlyCurrentWorkers, p_debugLevel, p_listBuff, p_detailsBuff, p_libContexts, p_indent + 1, p_workerNumber, workerLink);
            }
        }
    }

    /**
     * Copies the session attributes on a separate thread with a two-second limit, so a session
     * held elsewhere cannot block the window. Any timeout or failure prints SESSION LOCKED in
     * place of the attributes.
     */
    private void spyOnHttpSession(StringBuilder p_listBuff, StringBuilder p_detailsBuff) {
        // Read once into a local because the monitor callbacks can replace the field while this
        // render runs.
        final HttpSession httpSession = m_httpSession;
        if (httpSession == null) {
            return;
        }
        m_detailPaneHyperLinks.add(HTTP_SESSION_LINK);
        p_listBuff.append("<tr><td><a href='").append(SCROLL_TO_DETAILS_LINK).append(HTTP_SESSION_LINK).append("'><b>HTTP SESSION</b></a>").append("</td></tr>");
        p_detailsBuff.append("<tr><td colspan='2'><hr></td></tr>");
        p_detailsBuff.append("<tr><td colspan='2'><a name='").append(HTTP_SESSION_LINK).append("'>")
                .append("<h2>HTTP SESSION</h2>")
                .append("</a></td></tr>");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Map<String, Object>> future = executor.submit(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() throws Exception {
                Map<String, Object> copyMap = new HashMap<String, Object>();
                Enumeration<String> attributeNames = httpSession.getAttributeNames();
                while (attributeNames.hasMoreElements()) {
                    String attrName = attributeNames.nextElement();
                    Object attrValue = httpSession.getAttribute(attrName);
                    copyMap.put(attrName, attrValue);
                }
                return copyMap;
            }
        });
        try {
            // Attributes are shown from the copy, untitled, directly under the HTTP SESSION
            // heading.
            Map<String, Object> copyMap = future.get(2, TimeUnit.SECONDS);
            appendMap(null, copyMap, p_detailsBuff);
            if (m_ide.isMainIDE()) {
                // MainWorker attribute values feed the session combo, keyed by attribute name; the
                // TreeMap sorts them by that name.
                Map<String, MainWorker> mainWorkersInSession = new TreeMap<String, MainWorker>();
                for (Map.Entry<String, Object> entry : copyMap.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (mainWorkersInSession != null && value instanceof MainWorker) {
                        mainWorkersInSession.put(key, (MainWorker) value);
                    }
                }
                setMainWorkersInSession(mainWorkersInSession);
            }
        } catch (Exception p_ex) {
            p_detailsBuff.append("<tr><td colspan='2'><b>SESSION LOCKED</b></td></tr>");
        }
        // shutdownNow interrupts the reader if it is still running after the time limit, and
        // releases the one-off executor.
        executor.shutdownNow();
    }

    /**
     * Refills the combo with the session's main workers and preselects the one the IDE currently
     * uses. It is hidden while refilling so the item listener ignores the changes, and shown again
     * only with at least two entries.
     */
    private void setMainWorkersInSession(Map<String, MainWorker> p_mainWorkersInSession) {
        m_mainWorkersInSession.setVisible(false);
        m_mainWorkersInSession.removeAllItems();
        if (p_mainWorkersInSession != null && p_mainWorkersInSession.size() > 1) {
            MainWorker currentMainWorker = (MainWorker) m_ide.getFormSession().getWorker();
            for (Map.Entry<String, MainWorker> entry : p_mainWorkersInSession.entrySet()) {
                String key = entry.getKey();
                MainWorker worker = entry.getValue();
                m_mainWorkersInSession.addItem(new MainWorkerInSessionWrapper(key, worker));
                if (worker == currentMainWorker) {
                    m_mainWorkersInSession.setSelectedIndex(m_mainWorkersInSession.getItemCount() - 1);
                }
            }
            m_mainWorkersInSession.setVisible(true);
        }
    }

    /**
     * Turns a map key into display HTML. Objects of classes the utility does not treat as basic
     * become green links to an inspect tree, showing debug text for IDebuggable; strings are
     * HTML-escaped, and anything else is returned for the buffer to convert with toString.
     */
    private Object addKey(Object p_key) {
        if (p_key != null && !ClassUtility.isBasicClass(p_key.getClass())) {
            StringBuilder buff = new StringBuilder();
            int index = findOrAddObjectToInspect(p_key, p_key.toString());
            buff.append("<a class=ioLink href='").append(INSPECT_OBJECT_LINK).append(index).append("'>");
            buff.append(p_key instanceof IDebuggable ? DetailFormatter.debug(p_key) : p_key);
            buff.append("</a>");
            return buff.toString();
        }
        return p_key instanceof String ? HtmlUtils.escapeHTML((String) p_key) : p_key;
    }

    /**
     * Reuses the row already holding this object, so the same object gets one index across a
     * render. A new object is appended, so its index equals the list size before adding; a later
     * description for the same object is not stored.
     */
    private int findOrAddObjectToInspect(Object p_object, String p_description) {
        int index = m_objectsToInspect.getKeyIndex(p_object);
        if (index < 0) {
            index = m_objectsToInspect.size();
            m_objectsToInspect.add(p_object, p_description);
        }
        return index;
    }

    /**
     * Same rendering as addKey, but the inspect row is described by the supplied name rather than
     * by the object's own text.
     */
    private Object addValue(String p_name, Object p_value) {
        if (p_value != null && !ClassUtility.isBasicClass(p_value.getClass())) {
            StringBuilder buff = new StringBuilder();
            int index = findOrAddObjectToInspect(p_value, p_name);
            buff.append("<a class=ioLink href='").append(INSPECT_OBJECT_LINK).append(index).append("'>");
            buff.append(p_value instanceof IDebuggable ? DetailFormatter.debug(p_value) : p_value);
            buff.append("</a>");
            return buff.toString();
        }
        return p_value instanceof String ? HtmlUtils.escapeHTML((String) p_value) : p_value;
    }

    private void spyOnHttpRequestResponse(StringBuilder p_listBuff, StringBuilder p_detailsBuff) {
        for (int i = 0; i < m_httpRequests.size(); i++) {
            HttpRequestDetails httpRequestDetails = m_httpRequests.get(i);
            // The loop position becomes the link number for request, response, timer and text
            // links, so those links resolve through m_httpRequests.get(i).
            spyOnHttpRequest(httpRequestDetails, i, p_listBuff, p_detailsBuff);
            if (httpRequestDetails.m_responseDetails != null) {
                spyOnHttpResponse(httpRequestDetails.m_responseDetails, i, p_listBuff, p_detailsBuff);
            }
        }
    }

    /**
     * Adds one recorded request: a list row with its start time ("%tT" gives hours, minutes and
     * seconds) and servlet name, plus a details section with URL, parameters, cookies and headers.
     */
    private void spyOnHttpRequest(HttpRequestDetails p_httpRequestDetails, int p_count, StringBuilder p_listBuff, StringBuilder p_detailsBuff) {
        String linkID = HTTP_REQUEST_LINK + p_count;
        m_detailPaneHyperLinks.add(linkID);
        String timeStamp = String.format("%tT", p_httpRequestDetails.m_timeStamp.getStartTime());
        p_listBuff.append("<tr><td colspan='2'><a href='").append(SCROLL_TO_DETAILS_LINK).append(linkID).append("'><b>").append(timeStamp).append(" ").append(p_httpRequestDetails.m_title).append("</b></a>").append("</td></tr>");
        p_detailsBuff.append("<tr><td colspan='2'><hr></td></tr>");
        p_detailsBuff.append("<tr><td colspan='2'><a name='").append(linkID).append("'>").append("<h2>HTTP REQUEST ").append(timeStamp).append("</h2></a> <b>").append(p_httpRequestDetails.m_url).append("</b>").append("</td></tr>");
        p_detailsBuff.append("<tr><table>");
        p_detailsBuff.append("<tr><td colspan='2'>")
                .append("<h2>Parameters (Active links only assume the workers are the same since the request was made).</h2>")
                .append("</td></tr>");
        List<String> keys = SortUtility.getStringSafeSortedKeys(p_httpRequestDetails.m_requestParameters);
        for (String key : keys) {
            String[] value = p_httpRequestDetails.m_requestParameters.get(key);
            p_detailsBuff.append("<tr><td valign='top' nowrap>");
            // Indexed parameter names are split at the last "__": with "C1__A[2]" the prefix "C1"
            // identifies the worker via "C1__" and "A[2]" becomes the key to select. When
            // getBeforeLast yields null the code uses worker 1, the main worker; an unknown prefix
            // leaves the name as plain text.
            if (key.indexOf('[') > -1) { // indexed key, so link it to the owning worker
                String idPrefix = StringUtils.getBeforeLast(key, "__", false);
                String selKey = StringUtils.getAfterLast(key, "__", false);
                String wno = idPrefix == null ? "1" : getWorkerNumber(idPrefix + "__");
                if (wno == null) {
                    p_detailsBuff.append(HtmlUtils.escapeHTML(key));
                } else {
                    p_detailsBuff.append("<a class=projectLink href='").append(SELECT_IN_IDE_LINK).append(wno).append(WNO_SEPARATOR).append(HtmlUtils.escapeHTML(selKey)).append("'>").append(HtmlUtils.escapeHTML(key)).append("</a>");
                }
            } else {
                p_detailsBuff.append(HtmlUtils.escapeHTML(key));
            }
            p_detailsBuff.append("</td><td><b>");
            // A parameter can carry several values; each is shown on its own line and is
            // inspectable under the name key-index, e.g. "x-0" and "x-1".
            for (int i = 0; i < value.length; i++) {
                if (i > 0) {
                    p_detailsBuff.append("<br>");
                }
                p_detailsBuff.append(addValue(key + "-" + i, value[i]));
            }
            p_detailsBuff.append("</b></td>");
        }
        p_detailsBuff.append("</table></tr>");
        appendMap("Cookies", p_httpRequestDetails.m_requestCookies, p_detailsBuff);
        appendMap("Headers", p_httpRequestDetails.m_requestHeaders, p_detailsBuff);
    }

    /**
     * Adds one response, titled with its end time and a stats string. The duration runs from the
     * request stamp to the response stamp that monitorEndOfWork resets. With count 3, 1.25 s and
     * 2048 content characters this gives "[ 03 -   1.250s,    2.000k ]", where "k" is characters
     * divided by 1024.
     */
    private void spyOnHttpResponse(HttpResponseDetails p_httpResponseDetails, int p_count, StringBuilder p_listBuff, StringBuilder p_detailsBuff) {
        String linkID = HTTP_RESPONSE_LINK + p_count;
        BigDecimal bigDiffSecs = p_httpResponseDetails.m_requestDetails.m_timeStamp.diffSecs(p_httpResponseDetails.m_timeStamp);
        StringBuilder responseStats = new StringBuilder();
        responseStats.append(String.format("%tT", p_httpResponseDetails.m_timeStamp.getStartTime()))
                .append(" [ ")
                .append(String.format("%02d - ", p_count))
                .append(String.format("%7.3fs", bigDiffSecs));

        if (p_httpResponseDetails.m_contentString != null) {
            responseStats.append(", ").append(String.format("%8.3fk", p_httpResponseDetails.m_contentString.length() / 1024.0));
        }
        responseStats.append(" ] ");
        m_detailPaneHyperLinks.add(linkID);
        p_listBuff.append("<tr><td colspan='2'><a href='").append(SCROLL_TO_DETAILS_LINK).append(linkID).append("'><b>").append(responseStats).append("</b></a></td></tr>");
        p_detailsBuff.append("<tr><td colspan='2'><hr></td></tr>");
        p_detailsBuff.append("<tr><td colspan='2'><a name='").append(linkID).append("'>").append("<h2>HTTP RESPONSE ").append(' ').append(p_httpResponseDetails.m_title).append(' ').append(responseStats).append("</h2></a>");
        // The VIEW TIMERS link appears only when timers were captured for this response.
        if (p_httpResponseDetails.m_spyTimers != null && p_httpResponseDetails.m_spyTimers.size() > 0) {
            p_detailsBuff.append("<a class=ioLink href='").append(VIEW_RESPONSE_TIMERS_LINK).append(p_count).append("'><b>VIEW TIMERS</b></a>");
        }
        p_detailsBuff.append("</td></tr>");
        appendMap("Headers", p_httpResponseDetails.m_responseHeaders, p_detailsBuff);
        if (p_httpResponseDetails.m_contentString != null) {
            // The open-as-text link is offered only where the desktop supports opening files.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                p_detailsBuff.append("<tr><td>").append("<a class=ioLink href='").append(OPEN_TEXT_LINK).append(p_count).append("'><b>Open As Text File</b></a>").append("</td></tr>");
            }
            // The content is escaped before going into the textarea, so the markup shows as text
            // rather than being rendered.
            p_detailsBuff.append("<tr><table><tr><td><textarea rows='20' cols='100'>");
            p_detailsBuff.append(HtmlUtils.escapeHTML(p_httpResponseDetails.m_contentString));
            p_detailsBuff.append("</textarea></td></tr></table></tr>");
        }
    }

    /**
     * Renders one form context under the anchor "FCTX_" plus the project name. When a worker is
     * given, its number becomes the href, so the title opens that worker's project. The section
     * lists informant output and the context's private lookup and variable maps.
     */
    private void spyOnFormContext(FormContext p_formContext, Worker p_worker, StringBuilder p_listBuff, StringBuilder p_detailsBuff) {
        Project project = p_formContext.getProject();
        String projectName = project.getName();
        String linkRef = null;
        // The worker number comes from matching the worker's component ID prefix in m_workersByID,
        // so it names the first rendered worker with that prefix.
        if (p_worker != null) {
            String workerNumber = getWorkerNumber(p_worker.getComponentIDPrefix());
            linkRef = workerNumber + WNO_SEPARATOR;
        }
        String linkName = "FCTX_" + projectName;
        m_detailPaneHyperLinks.add(linkName);
        p_listBuff.append("<tr><td><a href='").append(SCROLL_TO_DETAILS_LINK).append(linkName).append("'><b>").append(projectName).append("</b></a>").append("</td></tr>");
        p_detailsBuff.append("<tr><td colspan='2'><hr></td></tr>");
        p_detailsBuff.append("<tr><td colspan='2'><a class=projectLink name='").append(linkName).append("' ");
        if (linkRef != null) {
            p_detailsBuff.append("href='").append(linkRef).append("' ");
        }
        p_detailsBuff.append(">").append(projectName).append("</a>&nbsp;&nbsp;").append(addValue(projectName, project)).append("</td></tr>");
        Agent.performSnitching(new InformantHandler(p_formContext, m_snitchInfo, p_detailsBuff), IInformant.ESnitchLevel.HIGH);
        appendPrivateMap("Static Lists", FormContext.class, "m_listValuesLookup", p_formContext, p_detailsBuff);
        appendPrivateMap("Context System Variables", FormContext.class, "m_systemVariables", p_formContext, p_detailsBuff);
        appendPrivateMap("Context Internal Variables", FormContext.class, "m_internalVariables", p_formContext, p_detailsBuff);
        appendPrivateMap("Context Environment Variables", FormContext.class, "m_environmentVariables", p_formContext, p_detailsBuff);
    }

    /**
     * Reads a private map field by reflection and renders it titled with the field name, e.g.
     * "Worker Txn Variables (m_transactionVariables)". Null or empty maps add nothing, and access
     * failures are printed to stderr without stopping the render.
     */
    private void appendPrivateMap(String p_title, Class<?> p_classDeclaringMap, String p_privateMapName, Object p_objectWithMap, StringBuilder p_detailsBuff) {
        try {
            Map<Object, Object> map = (Map) ReflectionUtility.getField(p_classDeclaringMap, p_privateMapName, p_objectWithMap);
            if (map == null || map.size() == 0) {
                return;
            }
            appendMap(p_title + " (" + p_privateMapName + ")", map, p_detailsBuff);
        } catch (Exception p_ex) {
            ExceptionUtility.outputErrorToSysErr(null, p_ex, "Could not access " + p_privateMapName + " in " + DetailFormatter.debug(p_objectWithMap));
        }
    }

    /**
     * Renders a map as a two-column table sorted by key; a null title leaves out the heading, as
     * for session attributes. Keys and values pass through addKey and addValue, so complex objects
     * become inspect links.
     */
    private void appendMap(String p_title, Map<?, ?> p_map, StringBuilder p_detailsBuff) {
        if (p_title != null) {
            p_detailsBuff.append("<tr><td colspan='2'>").append("<h2>").append(p_title).append("</h2>").append("</td></tr>");
        }
        p_detailsBuff.append("<tr><td><table>");
        List<?> keys = SortUtility.getStringSafeSortedKeys(p_map);
        for (Object key : keys) {
            Object value = p_map.get(key);
            p_detailsBuff.append("<tr><td valign='top' nowrap>").append(addKey(key)).append("</td><td><b>");
            p_detailsBuff.append(addValue(key.toString(), value));
            p_detailsBuff.append("</b></td></tr>");
        }
        p_detailsBuff.append("</td></table></tr>");
    }

    /**
     * Parses a dictionary dump into name/value pairs with the given pattern and processor, sorts
     * them by data path, and renders each name as a link that selects it in the IDE. With prefix
     * "__selectInIDELink__3@" and name "Customer.Name", the click routes to worker 3 with key
     * "Customer.Name". Blank input or zero pairs add no section.
     */
    private void appendDataPathNameValues(String p_title, Pattern p_nameValueParser, IPatternProcessor<IndexList> p_processor, String p_input, String p_selectLink, StringBuilder p_buff) {
        if (StringUtils.isBlank(p_input)) {
            return;
        }
        // Pairs are collected rather than written directly because the linked processors merge
        // repeated names and append continuation lines before sorting.
        IndexList nameValues = new IndexList(true);
        PatternUtility.processPattern(p_nameValueParser, p_input, p_processor, nameValues);
        if (nameValues.size() == 0) {
            return;
        }
        SortUtility.quickSort(nameValues, DataPathListComparator.getDefaultComparator());
        p_buff.append("<tr><td colspan='2'><h2>").append(p_title).append("</h2></td></tr>");
        p_buff.append("<tr><table>");
        for (int i = 0; i < nameValues.size(); i++) {
            p_buff.append("<tr><td valign='top' nowrap>");
            String name = (String) nameValues.getKey(i);
            String value = (String) nameValues.getValue(i);
            // A blank name gets no link; its value row is still written.
            if (StringUtils.isNotBlank(name)) {
                p_buff.append("<a class=projectLink href='").append(p_selectLink).append(name).append("'>").append(name).append("</a>");
            }
            p_buff.append("</td><td><b>").append(addValue(name, value)).append("</b></td>");
        }
        p_buff.append("</table></tr>");
    }

    /**
     * Unlike the linked variant, the processor writes rows straight into the buffer, so rows keep
     * the order of the dump.
     */
    private static void appendNameValues(String p_title, Pattern p_nameValueParser, IPatternProcessor<StringBuilder> p_processor, String p_input, StringBuilder p_buff) {
        if (StringUtils.isBlank(p_input)) {
            return;
        }
        p_buff.append("<tr><td colspan='2'><h2>").append(p_title).append("</h2></td></tr>");
        p_buff.append("<tr><table>");
        PatternUtility.processPattern(p_nameValueParser, p_input, p_processor, p_buff);
        p_buff.append("</table></tr>");
    }

    private static Component getScrollingTextComponent(JTextComponent p_textComponent) {
        JScrollPane pane = new JScrollPane(p_textComponent);
        // Caret at the start so the new pane opens scrolled to the top, not at the end where
        // setText left it.
        p_textComponent.setCaretPosition(0);
        return pane;
    }

    /**
     * Creates a read-only HTML pane with the shared link styling: the projectLink (purple) and
     * ioLink (green) classes match the legend at the top of the details pane. The given listeners
     * receive link clicks and key events.
     */
    private static JEditorPane getHTMLEditorPane(String p_html, HyperlinkListener p_hyperLinkListener, KeyListener p_keyListener) {
        JEditorPane editorPane = new JEditorPane();
        editorPane.setPreferredSize(new Dimension(520, 180));
        editorPane.setEditable(false);
        HTMLEditorKit kit = new HTMLEditorKit();
        editorPane.setEditorKit(kit);

        StyleSheet css = kit.getStyleSheet();
        css.addRule("body {color:#000; font-family:tahoma; font-size: 14pt;}");
        css.addRule("table { border:0px;  }");
        css.removeStyle("tr");
        css.addRule("tr {border-bottom:1px solid #00FFFF; }");
        css.addRule("td {border:0px; vertical-align:top; padding: 2px;}");
        css.addRule("h2 {color: red; font-size: 15pt; font-weight:bold; }");
        css.addRule("h3 {color: red;font-size: 14pt; font-weight:bold; }");
        css.addRule("a { color: blue; text-decoration:none; }");
        css.addRule(".projectLink { color: purple; font-size: 14pt; font-weight:bold; text-decoration:none;  }");
        css.addRule(".ioLink { color: green; font-size: 14pt; font-weight:bold; text-decoration:none;  }");
        css.addRule("a:visited { color: red; }");

        Document doc = kit.createDefaultDocument();
        editorPane.setDocument(doc);
        editorPane.setText(p_html);
        if (p_hyperLinkListener != null) {
            editorPane.addHyperlinkListener(p_hyperLinkListener);
        }
        if (p_keyListener != null) {
            editorPane.addKeyListener(p_keyListener);
        }
        // When the pane ends up inside a non-resizable dialog, the dialog is made resizable so
        // long content can be enlarged.
        editorPane.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                Window window = SwingUtilities.getWindowAncestor(editorPane);
                if (window instanceof Dialog) {
                    Dialog dialog = (Dialog) window;
                    if (!dialog.isResizable()) {
                        dialog.setResizable(true);
                    }
                }
            }
        });
        return editorPane;
    }

    /**
     * A null frame means the view has closed. The main IDE removes its menu items and unregisters
     * from Agent, then searches, requests, the combo, panes and per-render maps are released, and
     * every inspect and detail frame opened from this window is closed.
     */
    @Override
    public void setSingleView(ViewFrame p_viewFrame) {
        m_viewFrame = p_viewFrame;
        if (p_viewFrame == null) {
            if (m_ide.isMainIDE()) {
                m_ide.removeCustomContextMenuItem(CloseProjectEventHandler.class.getName());
                m_ide.removeCustomContextMenuItem(ShowDetailsInSPY.class.getName());
                m_ide.removeCustomContextMenuItem(ToggleDisplayOfDataValuesHandler.class.getName());
                m_ide.removeCustomContextMenuItem(InspectObjectInSPY.class.getName());
                m_ide.removeCustomContextMenuItem(LocateBroadcastRuleHandler.class.getName());
                m_ide.removeCustomContextMenuItem(LocateFirstEventHandler.class.getName());
                Agent.unregisterSpy(this);
            }
            resetTextSearch();
            clearHttpRequests();
            m_mainWorkersInSession.removeAllItems();
            m_httpSession = null;
            m_workersByID = null;
            m_detailsEditorPane = null;
            m_listEditorPane = null;
            m_mainPane = null;
            // Column 2 of each inspect row holds the frame opened for it, if any.
            for (int i = 0; i < m_objectsToInspect.size(); i++) {
                ViewFrame frame = (ViewFrame) m_objectsToInspect.getValue(i, 2);
                if (frame != null) {
                    frame.closeView();
                }
            }
            m_objectsToInspect = null;
            for (Map.Entry<Object, ViewFrame> entry : m_miscViewFrames.entrySet()) {
                ViewFrame viewFrame = entry.getValue();
                viewFrame.closeView();
            }
            m_miscViewFrames = null;
        }
    }

    /**
     * Closes the timer frames opened for recorded responses before dropping the requests, so no
     * frame outlives its data.
     */
    private void clearHttpRequests() {
        for (int i = 0; i < m_httpRequests.size(); i++) {
            HttpRequestDetails httpRequestDetails = m_httpRequests.get(i);
            if (httpRequestDetails.m_responseDetails != null && httpRequestDetails.m_responseDetails.m_viewTimersFrame != null) {
                httpRequestDetails.m_responseDetails.m_viewTimersFrame.closeView();
            }
        }
        m_httpRequests.clear();
    }

    @Override
    public ViewFrame getSingleView() {
        return m_viewFrame;
    }

    @Override
    public void keyPressed(KeyEvent p_keyEvent) {
    } // ignore

    @Override
    public void keyTyped(KeyEvent p_keyEvent) {
    } // ignore

    @Override
    public void hyperlinkUpdate(HyperlinkEvent p_event) {
        // Only clicks act here; hover enter and exit events are ignored.
        if (p_event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            String linkHRef = p_event.getDescription();
            if (linkHRef.startsWith(SCROLL_TO_DETAILS_LINK)) {
                String id = linkHRef.substring(SCROLL_TO_DETAILS_LINK.length());
                scrollToDetailsLink(id);
            } else if (linkHRef.startsWith(SCROLL_TO_LIST_LINK)) {
                String id = linkHRef.substring(SCROLL_TO_LIST_LINK.length());
                scrollToListLink(id);
            } else if (linkHRef.startsWith(SELECT_IN_IDE_LINK)) {
                String id = linkHRef.substring(SELECT_IN_IDE_LINK.length());
                String wno = StringUtils.getBeforeFirst(id, WNO_SEPARATOR, true);
                String key = StringUtils.getAfterFirst(id, WNO_SEPARATOR, true);
                Worker worker = getWorkerByNumber(wno);
                IntelligentFormsIDE ide = openIDEForWorker(worker);
                selectInIDE(ide, key, false);
            } else if (linkHRef.startsWith(INSPECT_OBJECT_LINK)) {
                String id = linkHRef.substring(INSPECT_OBJECT_LINK.length());
                inspectObject(Integer.parseInt(id));
            } else if (linkHRef.startsWith(VIEW_RESPONSE_TIMERS_LINK)) {
                String id = linkHRef.substring(VIEW_RESPONSE_TIMERS_LINK.length());
                viewResponseTimers(id);
            } else if (linkHRef.startsWith(OPEN_TEXT_LINK)) {
                String id = linkHRef.substring(OPEN_TEXT_LINK.length());
                int index = Integer.parseInt(id);
                HttpResponseDetails details = m_httpRequests.get(index).m_responseDetails;
                long startTime = details.m_timeStamp.getStartTime();
                String tmpFile = FileUtility.getNormalisedPath(System.getProperty("java.io.tmpdir")) + String.format("/SPYHttpResponse-%tH-%tM-%tS_%02d.txt", startTime, startTime, startTime, index);
                try {
                    FileUtility.outputStringToFile(tmpFile, details.m_contentString, "UTF-8", false);
                    Desktop.getDesktop().open(FileUtility.newFile(tmpFile));
                } catch (IOException p_ex) {
                    p_ex.printStackTrace();
                }
            } else {
                // Bare "n@" project links land here: the anchor becomes the current navigation
                // position and the IDE opens on worker n.
                m_currentLink = m_detailPaneHyperLinks.indexOf(linkHRef);
                String wno = StringUtils.getBeforeFirst(linkHRef, WNO_SEPARATOR, true);
                Worker worker = getWorkerByNumber(wno);
                openIDEForWorker(worker);
            }
        }
    }

    /**
     * Opens a lazily expanding object tree for the row at the index; a frame already open for that
     * row is closed first, and the new frame is stored in column 2.
     */
    private void inspectObject(int p_index) {
        Object value = m_objectsToInspect.getKey(p_index);
        String name = (String) m_objectsToInspect.getValue(p_index);
        ViewFrame frame = (ViewFrame) m_objectsToInspect.getValue(p_index, 2);
        if (frame != null) {
            frame.closeView();
        }
        IOTreeNode node = new IOTreeNode(value, name, null, true);
        LazyTree<IOTreeNode> ioTree = new LazyTree<IOTreeNode>(node);
        ioTree.setCellRenderer(new LazyTreeCellRenderer());
        ToolTipManager.sharedInstance().registerComponent(ioTree);
        JScrollPane pane = new JScrollPane(ioTree);
        frame = ViewFrame.showView(m_ide, name, pane, null, new Point(250, 250), null, getImageIcon("InspectObject.gif"));
        m_objectsToInspect.setValue(p_index, frame, 2);
        ioTree.displayRoot();
    }

    /**
     * Shows the timers captured for response p_id as a tree nested by timer depth, with time,
     * percentage and memory figures filled in.
     */
    private void viewResponseTimers(String p_id) {
        int index = Integer.parseInt(p_id);
        HttpResponseDetails details = m_httpRequests.get(index).m_responseDetails;
        // The timers are sorted once per response and cached. Order is start time in nanoseconds,
        // then depth, so a parent that starts in the same nanosecond as its child comes first.
        if (details.m_sortedSpyTimers == null) {
            details.m_sortedSpyTimers = new ArrayList<SpyTimerDetails>();
            details.m_sortedSpyTimers.addAll(details.m_spyTimers.values());
            Collections.sort(details.m_sortedSpyTimers, new Comparator<SpyTimerDetails>() {
                @Override
                public int compare(SpyTimerDetails p_o1, SpyTimerDetails p_o2) {
                    if (p_o1.getNanoStartTime() < p_o2.getNanoStartTime()) return -1;
                    if (p_o1.getNanoStartTime() > p_o2.getNanoStartTime()) return 1;
                    if (p_o1.getDepth() < p_o2.getDepth()) return -1;
                    if (p_o1.getDepth() > p_o2.getDepth()) return 1;
                    return 0;
                }
            });
        }

        // A synthetic "RESPONSE" root sits above the real timers; its own time is replaced with
        // the sum of its children further down.
        FormSessionTimerDetails topTimerDetails = new FormSessionTimerDetails(m_ide.getFormSession(), -1, "RESPONSE", "", null);
        SpyTimerDetails topSpyTimerDetails = new SpyTimerDetails(topTimerDetails, 0L);
        topSpyTimerDetails.setEndTimer(new BasicTimer()); // must set time taken
        TimerTreeNode timerRootNode = new TimerTreeNode(topSpyTimerDetails);
        TimerTreeNode currentParentNode = timerRootNode;
        int lastTimer = details.m_sortedSpyTimers.size();
        for (int i = 0; i < lastTimer; i++) {
            SpyTimerDetails spyTimerDetails = details.m_sortedSpyTimers.get(i);
            TimerTreeNode timerNode = new TimerTreeNode(spyTimerDetails);
            // Walks the sorted timers with a current-parent cursor. A deeper node becomes the
            // child of the current node; an equal depth becomes its sibling. A shallower node
            // climbs until it finds an ancestor with a smaller depth, falling back to the root.
            // With a depth-1 node current, the depths 2, 2, 1 give two siblings under it and then
            // a new depth-1 sibling.
            if (timerNode.getTimerDepth() > currentParentNode.getTimerDepth()) {
                currentParentNode.add(timerNode);
                currentParentNode = timerNode;
            } else if (timerNode.getTimerDepth() == currentParentNode.getTimerDepth()) {
                // move up one to siblings
                TimerTreeNode grandParentNode = (TimerTreeNode) currentParentNode.getParent(); // get the grandparent
                // A node with no parent is the root, so a sibling at root level is attached to the
                // synthetic root.
                if (grandParentNode == null) { // no grandparent, so we must be at the root
                    grandParentNode = timerRootNode;
                }
                grandParentNode.add(timerNode);
                currentParentNode = timerNode;
            } else { // depth < current
                // if no parent, then add back to root
                // if there is a parent, then add to the parent or grandparent or great grandparent
                // till you get a match
                while (currentParentNode != null && timerNode.getTimerDepth() <= currentParentNode.getTimerDepth()) {
                    currentParentNode = (TimerTreeNode) currentParentNode.getParent();
                }
                if (currentParentNode == null) {
                    currentParentNode = timerRootNode;
                }
                currentParentNode.add(timerNode);
                currentParentNode = timerNode;
            }
        }
        // Order matters: rule times are adjusted first, then the root time is summed from its
        // children and its memory is taken from the first child. Percentages come last because
        // they are relative to that root total.
        updateTimeTakenForRules(timerRootNode, timerRootNode);
        timerRootNode.setTimeTakenFromChildren();
        timerRootNode.setMemUsedFromFirstChild();
        updatePercentageAndMemDiff(timerRootNode, timerRootNode.getTimeTaken());
        // Any earlier timer frame for this response is closed so one frame per response stays
        // open.
        if (details.m_viewTimersFrame != null) {
            details.m_viewTimersFrame.closeView();
        }
        SpyTimerTree timerTree = new SpyTimerTree(timerRootNode);
        timerTree.setCellRenderer(new BasicTreeCellRenderer());
        ToolTipManager.sharedInstance().registerComponent(timerTree);
        JScrollPane pane = new JScrollPane(timerTree);
        String timeStamp = String.format("%tT", details.m_timeStamp.getStartTime());
        details.m_viewTimersFrame = ViewFrame.showView(m_ide, timeStamp + " " + details.m_title, pane, null, new Point(250, 250), null, getImageIcon("Timer.gif"));
    }

    /**
     * Post-order walk: children are handled before their parent, so additions they receive are
     * done first. A simple (non-complex) rule node then adds the overall times of its simple-rule
     * children, e.g. child rules of 2 ms and 3 ms add 5 ms to it.
     */
    private void updateTimeTakenForRules(TimerTreeNode p_rootTimerNode, TimerTreeNode p_timerNode) {
        int childCount = p_timerNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TimerTreeNode childTimer = p_timerNode.getChildAt(i);
            updateTimeTakenForRules(p_rootTimerNode, childTimer);
        }
        BigDecimal additionalTimeTaken = null;
        for (int i = 0; i < childCount; i++) {
            TimerTreeNode childTimer = p_timerNode.getChildAt(i);
            if (childTimer.isRule() && !childTimer.isComplexRule()) {
                additionalTimeTaken = additionalTimeTaken == null ? childTimer.getOverallTimeTaken() : additionalTimeTaken.add(childTimer.getOverallTimeTaken());
            }
        }
        if (additionalTimeTaken != null && p_timerNode.isRule() && !p_timerNode.isComplexRule()) {
            p_timerNode.addAdditionalTimeTaken(additionalTimeTaken);
        }
    }

    /**
     * Sets each node's percentage of the overall total and, for every child, its memory change in
     * MB. The root's own memory difference is not set here.
     */
    private void updatePercentageAndMemDiff(TimerTreeNode p_parentTimerNode, BigDecimal p_overallTimeTaken) {
        BigDecimal percentage = ConvertUtility.calcPercentage(p_parentTimerNode.getOverallTimeTaken(), p_overallTimeTaken);
        p_parentTimerNode.setPercentage(percentage);
        int childCount = p_parentTimerNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TimerTreeNode childTimer = p_parentTimerNode.getChildAt(i);
            // Bytes divided by 1024 twice, e.g. 3,145,728 bytes more at the end than at the start
            // gives 3.0.
            BigDecimal memDiff = BigDecimal.valueOf((childTimer.getUserObject().getEndUsedMem() - childTimer.getUserObject().getStartUsedMem()) / 1024.0 / 1024.0);
            childTimer.setMemDiff(memDiff);
            updatePercentageAndMemDiff(childTimer, p_overallTimeTaken);
        }
    }

    /**
     * Linear search by component ID prefix returning the first match in map iteration order, or
     * null when no rendered worker has that prefix.
     */
    private String getWorkerNumber(String p_componentIDPrefix) {
        for (Map.Entry<String, Worker> entry : m_workersByID.entrySet()) {
            String workerNumber = entry.getKey();
            Worker worker = entry.getValue();
            if (worker.getComponentIDPrefix().equals(p_componentIDPrefix)) {
                return workerNumber;
            }
        }
        return null;
    }

    private Worker getWorkerByNumber(String workerNumber) {
        return m_workersByID.get(workerNumber);
    }

    /**
     * Resolves an id in three steps: a known anchor; otherwise a component ID prefix mapped to
     * that worker's "n@" anchor; otherwise the id itself is passed to scrollToReference. The first
     * two also update the keyboard position.
     */
    private void scrollToDetailsLink(String p_lid) {
        int index = m_detailPaneHyperLinks.indexOf(p_lid);
        if (index == -1) { // could be a componentID
            String workerNumber = getWorkerNumber(p_lid);
            if (workerNumber != null) {
                index = m_detailPaneHyperLinks.indexOf(workerNumber + WNO_SEPARATOR);
            }
        }
        if (index > -1) {
            m_currentLink = index;
            scrollToCurrent();
        } else { // not a known link, so scroll to the reference directly
            m_detailsEditorPane.scrollToReference(p_lid);
        }
    }

    private void scrollToListLink(String p_lid) {
        // scroll to the reference in the list pane
        m_listEditorPane.scrollToReference(p_lid);
    }

    /**
     * Finds the worker for a component ID from the given main worker; a missing worker shows a
     * warning and returns null.
     */
    private IntelligentFormsIDE openIDEForCID(Worker p_mainWorker, ComponentID p_cid) {
        Worker worker = WorkerUtility.getWorker(p_mainWorker, p_cid);
        IntelligentFormsIDE ide = null;
        if (worker != null) {
            ide = openIDEForWorker(worker);
        } else {
            GuiUtility.warn(m_ide, "Could not locate data worker for " + p_cid);
        }
        return ide;
    }

    /**
     * Opens the IDE on the worker that ran a timer. A component worker also scrolls its details
     * into view, and a leaf-node entity is selected in the IDE tree.
     */
    private IntelligentFormsIDE openIDEForTimer(FormSessionTimerDetails p_timerDetails) {
        IntelligentFormsIDE ide = null;
        Worker worker = getClosestSpiedWorker(p_timerDetails.getWorker());
        if (worker != null) {
            ide = openIDEForWorker(worker);
            if (worker.isComponentWorker()) {
                scrollToDetailsLink(worker.getComponentIDPrefix());
            }
            if (ide != null && p_timerDetails.getEntity() instanceof GenericLeafNode) {
                showNode(ide, ((GenericLeafNode) p_timerDetails.getEntity()).getParent(), (GenericLeafNode) p_timerDetails.getEntity(), false);
            }
        }
        return ide;
    }

    /**
     * A startup-rules worker on a library context is matched to the first rendered worker whose
     * library context is that same context. Any other worker, or a library with no rendered
     * worker, is returned unchanged.
     */
    private Worker getClosestSpiedWorker(Worker p_worker) {
        if (p_worker instanceof StartupRulesWorker && p_worker.getFormContext() instanceof LibraryContext) {
            for (Map.Entry<String, Worker> entry : m_workersByID.entrySet()) {
                Worker libWorker = entry.getValue();
                if (ComponentUtility.getLibraryContext(libWorker.getFormContext()) == p_worker.getFormContext()) {
                    return libWorker;
                }
            }
            // could not find one, so return the original worker
        }
        return p_worker;
    }

    private void showWorkerInSpyForTimer(FormSessionTimerDetails p_timerDetails) {
        Worker worker = getClosestSpiedWorker(p_timerDetails.getWorker());
        if (worker != null) {
            if (worker.isComponentWorker()) {
                scrollToDetailsLink(worker.getComponentIDPrefix());
            } else {
                // Anchor 0 is the main worker's "1@" section, the first anchor each render writes.
                m_currentLink = 0;
                scrollToCurrent();
            }
            getSingleView().toFront();
        }
    }

    /**
     * Component workers open their library in the matching IDE, and others use the main IDE. The
     * window is brought forward, data values are shown when that option is on, and the current
     * phase node is selected.
     */
    private IntelligentFormsIDE openIDEForWorker(Worker p_worker) {
        IntelligentFormsIDE ide = p_worker instanceof ComponentWorker ? openLibrary((ComponentWorker) p_worker) : openSolution();
        if (ide != null) {
            ide.setState(Frame.NORMAL);
            ide.toFront();
            if (m_displayDataValues.isSelected()) {
                ide.getDebugController().setDictionaryRenderer();
            }
            NextPhase currentPhase = p_worker.getFormSession().getCurrentPhase();
            if (currentPhase != null) {
                Phase phase = currentPhase.getPhase(p_worker.getFormSession());
                showNode(ide, phase.getParent(), phase, false);
            }
        }
        return ide;
    }

    private void openIDEForNode(Worker p_worker, GenericNode p_parentNode, GenericLeafNode p_node) {
        IntelligentFormsIDE ide = openIDEForWorker(p_worker);
        if (ide != null) {
            showNode(ide, p_parentNode, p_node, false);
        }
    }

    private IntelligentFormsIDE openSolution() {
        m_ide.toFront();
        return m_ide;
    }

    /**
     * Switches m_ide to the component's form session first, so later lookups on m_ide resolve
     * against that library's session.
     */
    private IntelligentFormsIDE openLibrary(ComponentWorker p_componentWorker) {
        m_ide.resumedWorking(p_componentWorker.getFormSession()); // change the form session to that passed in
        return ProductTree.openComponentWorker((IntelligentFormsIDE) m_ide.getMainIDE(), p_componentWorker, p_componentWorker.getFormSession().getCurrentProductName());
    }

    /**
     * With Ctrl held, PageDown and PageUp step through anchors and wrap, Home and End jump to the
     * first and last, and Up and Down step through search hits. With 5 anchors at position 4,
     * PageDown goes to 0.
     */
    @Override
    public void keyReleased(KeyEvent p_keyEvent) {
        if ((p_keyEvent.getModifiers() & InputEvent.CTRL_MASK) > 0) {
            if (p_keyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN || p_keyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP || p_keyEvent.getKeyCode() == KeyEvent.VK_HOME || p_keyEvent.getKeyCode() == KeyEvent.VK_END) {
                if (p_keyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                    m_currentLink++;
                    if (m_currentLink >= m_detailPaneHyperLinks.size()) {
                        m_currentLink = 0;
                    }
                } else if (p_keyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                    m_currentLink--;
                    if (m_currentLink < 0) {
                        m_currentLink = m_detailPaneHyperLinks.size() - 1;
                    }
                } else if (p_keyEvent.getKeyCode() == KeyEvent.VK_HOME) {
                    m_currentLink = 0;
                } else if (p_keyEvent.getKeyCode() == KeyEvent.VK_END) {
                    m_currentLink = m_detailPaneHyperLinks.size() - 1;
                }
                scrollToCurrent();
            } else if (p_keyEvent.getKeyCode() == KeyEvent.VK_UP) {
                prevSearch();
            } else if (p_keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
                nextSearch();
            }
        }
    }

    /**
     * The range check lets an unset position (-1) or a position left over from a longer list do
     * nothing.
     */
    private void scrollToCurrent() {
        if (m_currentLink > -1 && m_currentLink < m_detailPaneHyperLinks.size()) {
            String linkRef = m_detailPaneHyperLinks.get(m_currentLink);
            m_detailsEditorPane.scrollToReference(linkRef);
        }
    }

    /**
     * Highlights every regex match in the details pane's text and selects the first. MULTILINE is
     * on, so ^ and $ match at line starts and ends. Returns false for blank text (no warning), no
     * matches or an invalid pattern, and true otherwise.
     */
    private boolean searchForText(String p_searchText, boolean p_ignoreCase) {
        try {
            indicateBusy();
            resetTextSearch();
            if (!StringUtils.isNotBlank(p_searchText)) return false;
            try {
                int options = Pattern.MULTILINE;
                if (p_ignoreCase) {
                    options |= Pattern.CASE_INSENSITIVE;
                }
                Pattern pattern = Pattern.compile(p_searchText, options);
                Document document = m_detailsEditorPane.getDocument();
                // The search runs on the document's text, not the HTML source, so match offsets
                // are document positions that the highlighter and caret can use directly.
                String details = document.getText(0, document.getLength());
                Matcher matcher = pattern.matcher(details);
                while (matcher.find()) {
                    m_detailsEditorPane.getHighlighter().addHighlight(matcher.start(), matcher.end(), m_searchPainter);
                    m_searchHilights.add(matcher.start(), matcher.end());
                }
                GuiUtility.focusOnComponent(m_detailsEditorPane);
                // With matches present, nextSearch moves from -1 (set by resetTextSearch) to match
                // 0.
                if (m_searchHilights.size() == 0) {
                    GuiUtility.warn(m_viewFrame, "No results matched to \"" + p_searchText + "\"");
                    return false;
                } else {
                    nextSearch();
                }
                return true;
            } catch (BadLocationException e) {
                e.printStackTrace();
                return false;
            } catch (PatternSyntaxException e) {
                GuiUtility.warn(m_viewFrame, "Invalid regular expression \"" + p_searchText + "\": " + e.getDescription());
                return false;
            }
        } finally {
            indicateAvailable();
        }
    }

    /**
     * Both step methods wrap around, e.g. with 3 matches, forward from 2 goes to 0 and back from 0
     * goes to 2.
     */
    private void nextSearch() {
        m_currentSearch++;
        if (m_currentSearch >= m_searchHilights.size()) {
            m_currentSearch = 0;
        }
        moveCurrentCaret();
    }

    private void prevSearch() {
        m_currentSearch--;
        if (m_currentSearch < 0) {
            m_currentSearch = m_searchHilights.size() - 1;
        }
        moveCurrentCaret();
    }

    /**
     * Setting the caret first scrolls the match into view; the selection then marks the whole
     * match.
     */
    private void moveCurrentCaret() {
        // now move to highlight
        if (m_currentSearch > -1 && m_currentSearch < m_searchHilights.size()) {
            int startIndex = (Integer) m_searchHilights.getKey(m_currentSearch);
            int endIndex = (Integer) m_searchHilights.getValue(m_currentSearch);
            m_detailsEditorPane.setCaretPosition(startIndex);
            m_detailsEditorPane.setSelectionStart(startIndex);
            m_detailsEditorPane.setSelectionEnd(endIndex);
        }
    }

    private void resetTextSearch() {
        m_highlighter.removeAllHighlights();
        m_searchHilights.clear();
        m_currentSearch = -1;
    }

    /**
     * Treats free text as a component ID: optionally scrolls the details to that component, opens
     * the IDE for its worker from the main session, and selects its processed key. Blank text does
     * nothing.
     */
    private void selectInIDE(String p_id, boolean p_edit, boolean p_scrollToProject) {
        if (StringUtils.isNotBlank(p_id)) {
            ComponentID cid = ComponentID.getComponentID(p_id);
            if (p_scrollToProject) {
                scrollToCID(cid);
            }
            IntelligentFormsIDE ide = openIDEForCID(m_ide.getFormSession().getMainSession().getWorker(), cid);
            if (ide != null) {
                String key = cid.getProcessedKey();
                selectInIDE(ide, key, p_edit);
            }
        }
    }

    /**
     * Selects the node a key names, chosen by its shape. "EID@x" is an entity id. A key containing
     * "[" is a group instance when it ends with "]", e.g. "Orders[2]", and otherwise a data item
     * such as "Orders[2].Total". "__Next" is a form button named "Next". Anything else is a
     * presentation runtime id. Each lookup that fails shows a warning.
     */
    private void selectInIDE(IntelligentFormsIDE p_ide, String p_key, boolean p_edit) {
        if (StringUtils.isNotBlank(p_key)) {
            if (p_key.startsWith(EID_MARKER)) {
                String eid = p_key.substring(EID_MARKER.length());
                GenericLeafNode node = (GenericLeafNode) p_ide.getFormContext().getEntityByEID(eid);
                if (node != null) {
                    showNode(p_ide, node.getParent(), node, p_edit);
                } else {
                    GuiUtility.warn(m_ide, "Could not locate node by EID: " + eid);
                }
            } else if (p_key.indexOf("[") > -1) {
                Object o = null;
                if (p_key.endsWith("]")) { // instance
                    try {
                        o = p_ide.getFormSession().getSessionDictionary().getDataDictionary().getPropertyGroup(p_key);
                    } catch (NameNotFoundException p_ex) {
                        p_ex.printStackTrace();
                    }
                } else {
                    o = p_ide.getFormSession().getSessionDictionary().getDataDictionary().getProperty(p_key, false);
                }
                if (o != null) {
                    showNode(p_ide, ((GenericLeafNode) o).getParent(), (GenericLeafNode) o, p_edit);
                } else {
                    GuiUtility.warn(m_ide, "Could not locate data item: " + p_key);
                }
            } else {
                ParentChildNodes<GenericNode, GenericLeafNode> pc = null;
                // Buttons are searched by Name in the current phase, then in its parent phase.
                if (p_key.startsWith("__")) { // form button
                    String name = p_key.substring(2);
                    Phase phase = p_ide.getFormSession().getCurrentPhase().getPhase(p_ide.getFormSession());
                    pc = findByName(phase, name);
                    if (pc == null) {
                        pc = findByName(phase.getParent(), name); // try parent phase
                    }
                    if (pc == null) {
                        GuiUtility.warn(m_ide, "Could not locate form button: " + name);
                    }
                } else { // presentation item
                    // Presentation items are found by stripped runtime id in the current
                    // presentation phase, then in its parent.
                    String runtimeID = PresentationUtility.stripRuntimeID(p_key);
                    PresentationPhase currentPresentationPhase = p_ide.getFormSession().getCurrentPresentationPhase();
                    pc = PresentationUtility.findByRuntimeID(currentPresentationPhase, runtimeID);
                    if (pc == null) {
                        pc = PresentationUtility.findByRuntimeID((PresentationObject) currentPresentationPhase.getParent(), runtimeID); // parent phase
                    }
                    if (pc == null) {
                        GuiUtility.warn(m_ide, "Could not locate processed runtime id: " + runtimeID);
                    }
                }
                if (pc != null) {
                    showNode(p_ide, pc.getParent(), pc.getChild(), p_edit);
                }
            }
        }
    }

    /**
     * Depth-first search in tree order for the first child whose "Name" attribute equals p_name;
     * the processor keeps the match and stops the walk, and null means nothing matched.
     */
    private ParentChildNodes<GenericNode, GenericLeafNode> findByName(GenericNode p_container, final String p_name) {
        // Find the first child with the given name
        return (ParentChildNodes<GenericNode, GenericLeafNode>) EntityUtility.processChildrenInTreeOrder(p_container, new AbstractGenericNodeProcessor() {
            private ParentChildNodes<GenericNode, GenericLeafNode> m_pc = null;

            @Override
            public Object getResult() {
                return m_pc;
            }

            @Override
            public int process(GenericLeafNode p_child, LinkedEntity p_linkedEntity, GenericNode p_parent, Object p_userObject) {
                String name = (String) p_child.getAttribute("Name");
                if (name != null && p_name.equals(name)) {
                    m_pc = new ParentChildNodes<GenericNode, GenericLeafNode>(p_parent, p_child);
                    return 3; // stop processing
                }
                return 1; // continue
            }
        });
    }

    /**
     * Component IDs scroll to their worker's section; other IDs go to SOLUTION_LINK.
     */
    private void scrollToCID(ComponentID p_cid) {
        if (p_cid.isComponent()) {
            scrollToDetailsLink(p_cid.getID());
        } else {
            scrollToDetailsLink(SOLUTION_LINK);
        }
    }

    /**
     * Opens the editor holding the entity and selects it in that editor's tree. Editing is queued
     * to run later on the event queue so the selection and tree layout are done before editNode
     * reads the selected row's bounds.
     */
    private void showNode(final IntelligentFormsIDE p_ide, final GenericNode p_parent, final GenericLeafNode p_child, final boolean p_edit) {
        Object object = GenericTree.getEditorFromEntity(p_ide, p_parent, p_child);
        if (object != null && object instanceof GenericEditor && ((GenericEditor) object).getGenericTree() != null) {
            GenericEditor editor = (GenericEditor) object;
            final GenericTree genericTree = editor.getGenericTree();
            GenericTree.showEntity(genericTree, p_parent, p_child, false);
            if (p_edit) {
                GuiUtility.runInQueue(new Runnable() {
                    @Override
                    public void run() {
                        editNode(genericTree, p_parent, p_child);
                    }
                }, GuiUtility.RunInQueue.LATER);
            }
        }
    }

    private void editNode(GenericTree p_genericTree, GenericNode p_parent, GenericLeafNode p_child) {
        try {
            TreePath[] selectedViewPaths = p_genericTree.getSelectedViewPaths(); // already selected
            JTreeEx tree = p_genericTree.getTree();
            // Uses the first selected path, so a node must already be selected and the tree
            // showing on screen for its location to be read.
            Rectangle pathBounds = tree.getUI().getPathBounds(tree, selectedViewPaths[0]);
            int centerX = (int) pathBounds.getCenterX();
            int centerY = (int) pathBounds.getCenterY();
            Point locationOnScreen = tree.getLocationOnScreen();
            centerX += locationOnScreen.x;
            centerY += locationOnScreen.y;
            // Simulates a left double-click at the centre of the selected row in screen
            // coordinates. The robot waits 200 ms first and 100 ms between events, so the tree's
            // own mouse handling opens the editor.
            Robot robot = new Robot();
            robot.setAutoDelay(100);
            robot.delay(200);
            robot.mouseMove(centerX, centerY);
            robot.mousePress(InputEvent.BUTTON1_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_MASK);
            robot.mousePress(InputEvent.BUTTON1_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_MASK);
        } catch (AWTException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to Agent.performSnitching for one object; its snitch method is called with each
     * informant and turns that informant's report into a headed table in the details buffer.
     */
    private final class InformantHandler implements IHandleInformant {
        private final StringBuilder m_detailsBuff;
        private final Map<Object, Object> m_info;
        private final Object m_snitchUpon;

        private InformantHandler(Object p_snitchUpon, Map<Object, Object> p_info, StringBuilder p_detailsBuff) {
            m_snitchUpon = p_snitchUpon;
            m_info = p_info;
            m_detailsBuff = p_detailsBuff;
        }

        @Override
        public void snitch(IInformant p_snitcher, IInformant.ESnitchLevel p_level) {
            // Informants with nothing to report add no heading.
            m_info.clear(); // clear info from the previous informant
            p_snitcher.snitch(m_snitchUpon, p_level, m_info);
            if (m_info.size() > 0) {
                appendMap(p_snitcher.getDescription(), m_info, m_detailsBuff);
            }
        }
    }

    /**
     * Writes one table row per match straight into the buffer, and one value-only row for text
     * between matches.
     */
    private static class NameValueTableProcessor implements IPatternProcessor<StringBuilder> {
        @Override
        public void matched(Matcher p_matcher, CharSequence p_matched, StringBuilder p_buff) {
            String name = p_matcher.group(1);
            String value = p_matcher.group(2);
            if (name.indexOf('\n') > -1) { // multiline
                name = name.replaceAll("\n", "");
            }
            p_buff.append("<tr><td valign='top' nowrap>").append(name).append("</td><td><b>").append(value).append("</b></td></tr>");
        }

        @Override
        public void notMatched(Matcher p_matcher, CharSequence p_notMatched, StringBuilder p_buff) {
            // A lone line break between matches is skipped so it does not produce empty rows.
            if (!"\n".equals(p_notMatched)) {
                p_buff.append("<tr><td valign='top' nowrap></td><td>").append(p_notMatched).append("</td></tr>");
            }
        }
    }

    /**
     * Collects name/value pairs into a list for later sorting. A repeated name is merged into one
     * entry with "|" and moved to the end, e.g. "A" with "1" then "2" becomes "A" with "1|2".
     * Unmatched text is appended to the last value as a continuation line.
     */
    private static class LinkedNameValueTableProcessor implements IPatternProcessor<IndexList> {
        @Override
        public void matched(Matcher p_matcher, CharSequence p_matched, IndexList p_nameValues) {
            String name = p_matcher.group(1);
            String value = p_matcher.group(2);
            addMatched(p_nameValues, name, value);
        }

        protected void addMatched(IndexList p_nameValues, String p_name, String p_value) {
            if (p_name.indexOf('\n') > -1) { // multiline
                p_name = p_name.replaceAll("\n", "");
            }
            int keyIndex = p_nameValues.getKeyIndex(p_name);
            if (keyIndex > -1) { // existing values, so add the new value at the end with delim
                p_value = (String) p_nameValues.getValue(keyIndex) + "|" + p_value;
                p_nameValues.remove(keyIndex); // we re add later
            }
            p_nameValues.add(p_name, p_value);
        }

        @Override
        public void notMatched(Matcher p_matcher, CharSequence p_notMatched, IndexList p_nameValues) {
            if (!"\n".equals(p_notMatched)) {
                String lastValue = (String) p_nameValues.getValue(p_nameValues.size() - 1);
                lastValue = lastValue + p_notMatched;
                p_nameValues.setValue(p_nameValues.size() - 1, lastValue);
            }
        }
    }

    private static class InstanceLinkedNameValueTableProcessor extends LinkedNameValueTableProcessor {
        private final SessionDictionary m_sessionDictionary;

        public InstanceLinkedNameValueTableProcessor(SessionDictionary p_sessionDictionary) {
            m_sessionDictionary = p_sessionDictionary;
        }

        @Override
        protected void addMatched(IndexList p_nameValues, String p_name, String p_value) {
            int lastInstance = m_sessionDictionary.getLastInstance(p_name);
            // With current instance 3 and last instance 5 the stored value is "Curr: 3 Last: 5".
            String value = "Curr: " + p_value + " Last: " + lastInstance;
            super.addMatched(p_nameValues, p_name, value);
        }
    }

    private static class DILinkedNameValueTableProcessor extends LinkedNameValueTableProcessor {
        private DILinkedNameValueTableProcessor() {
        }

        /*
        data item can sometimes have two parts, i.e
        L_20a.Text = *
        L_20a.Text.RelationalOperator = ne

        merge both entries, by swapping name/value, i.e.
        L_20a.Text
            Text = *
            RelationalOperator = ne
         */
        @Override
        public void matched(Matcher p_matcher, CharSequence p_matched, IndexList p_nameValues) {
            String name = p_matcher.group(1);
            String value = p_matcher.group(2);
            // Splits at the last "." and keeps the attribute name in the value. The second entry
            // of the example above becomes name "L_20a.Text" with value "RelationalOperator = ne",
            // and addMatched joins the two as "Text = *|RelationalOperator = ne".
            String diKey = StringUtils.getAfterLast(name, ".", false);
            name = StringUtils.getBeforeLast(name, ".", false);
            value = diKey + " = " + value;
            addMatched(p_nameValues, name, value);
        }
    }

    /**
     * Called by Agent at the start of servlet work in the main IDE.
     */
    @Override
    public void monitorStartOfWork(HttpServlet p_servlet, HttpServletRequest p_request, HttpServletResponse p_response) {
        // getSession(false) returns the existing session or null without creating one, so spying
        // does not start sessions.
        m_httpSession = p_request.getSession(false);
        // Tracking all requests appends one per servlet call. Otherwise only ServletController
        // requests are kept, and each replaces the previous one so the list holds the latest.
        if (m_trackAllRequests.isSelected()) {
            m_httpRequests.add(new HttpRequestDetails(p_servlet.getServletName(), p_request));
        } else if (p_servlet instanceof ServletController) {
            clearHttpRequests(); // we are only interested in the last request
            m_httpRequests.add(new HttpRequestDetails(p_servlet.getServletName(), p_request));
        }
    }

    /**
     * Pairs the response with the last recorded request when that servlet is tracked; the same
     * condition as monitorStartOfWork keeps them in step.
     */
    @Override
    public void monitorResponse(HttpServlet p_servlet, HttpServletRequest p_request, HttpServletResponse p_response, String p_contentString, byte[] p_contentInBytes) {
        if (p_request != null) {
            if (trackRequest(p_servlet) && m_httpRequests.size() > 0) {
                HttpRequestDetails requestDetails = m_httpRequests.get(m_httpRequests.size() - 1);
                // The live timer map is handed over by reference; monitorEndOfWork then swaps in a
                // new map, so this response keeps the timers collected during its own request.
                HttpResponseDetails responseDetails = new HttpResponseDetails(requestDetails, p_servlet.getServletName(), p_response, p_contentString, m_spyTimers);
                requestDetails.m_responseDetails = responseDetails;
            }
            // The session is refreshed here too, since the request may have created or replaced it
            // during the work.
            m_httpSession = p_request.getSession(false);
        }
    }

    private boolean trackRequest(HttpServlet p_servlet) {
        return m_trackAllRequests.isSelected() || p_servlet instanceof ServletController;
    }

    /**
     * Closes out a request: restamps the last response, starts fresh timer collections for the
     * next request, and schedules the auto refresh when that option is on and the servlet is a
     * ServletController.
     */
    @Override
    public void monitorEndOfWork(HttpServlet p_servlet, HttpServletRequest p_request, HttpServletResponse p_response) {
        if (trackRequest(p_servlet) && m_httpRequests.size() > 0) {
            HttpRequestDetails requestDetails = m_httpRequests.get(m_httpRequests.size() - 1);
            if (requestDetails.m_responseDetails != null) { // restamp the response at the end of work
                requestDetails.m_responseDetails.m_timeStamp = new BasicTimer();
            }
        }
        m_spyTimers = new LinkedHashMap<FormSessionTimerDetails, SpyTimerDetails>();
        m_currentTimers = new ArrayDeque<SpyTimerDetails>();
        // The Swing timer fires on the event thread, and a pending run is not restarted, so
        // several quick submits lead to a single rebuild 500 ms after the first.
        if (m_autoRefresh.isSelected() && p_servlet instanceof ServletController) {
            if (m_autoRefreshTimer == null) {
                m_autoRefreshTimer = new Timer(500, new ActionListener() { // refresh once, shortly after the request
                    @Override
                    public void actionPerformed(ActionEvent p_e) {
                        Spy.this.rebuildSpyPane(true);
                    }
                });
                m_autoRefreshTimer.setRepeats(false);
            }
            if (!m_autoRefreshTimer.isRunning()) {
                m_autoRefreshTimer.start();
            }
        }
    }

    /**
     * Records memory in use at the start and pushes the timer, so nested timers form a stack
     * matching their start/end order.
     */
    @Override
    public void monitorStartTiming(FormSession p_formSession, FormSessionTimerDetails p_timerDetails) {
        SpyTimerDetails spyTimerDetails = new SpyTimerDetails(p_timerDetails, MemUtility.getUsed());
        m_spyTimers.put(p_timerDetails, spyTimerDetails);
        m_currentTimers.push(spyTimerDetails);
    }

    @Override
    public void monitorEndTiming(FormSession p_formSession, FormSessionTimerDetails p_timerDetails, BasicTimer p_endTimer, boolean p_includeTiming) {
        // The pop assumes timers end in the reverse order of their start; the innermost open timer
        // is removed whether or not the timing is kept.
        if (m_currentTimers.size() > 0) {
            m_currentTimers.pop();
        }
        // Kept timings get their end time and memory; excluded ones are removed from the map, so
        // they do not appear in the timer tree.
        if (p_includeTiming) {
            SpyTimerDetails spyTimerDetails = m_spyTimers.get(p_timerDetails);
            if (spyTimerDetails != null) {
                spyTimerDetails.setEndTimer(p_endTimer);
                spyTimerDetails.setEndUsedMem(MemUtility.getUsed());
            }
        } else {
            m_spyTimers.remove(p_timerDetails);
        }
    }

    @Override
    public void monitorBrowserRefreshed(FormSession p_formSession) {
    }

    /**
     * Debug messages are attached to the innermost open timer, and only when the option is on and
     * a timer is open.
     */
    @Override
    public void monitorDebugMessage(Object p_output, String p_header, String p_sessionId, String p_presentationTypeName, String p_productName, String p_phaseName, String p_ruleName, int p_messageLevel, int p_overridenDebugLevel) {
        if (m_trackDebugMessages.isSelected() && m_currentTimers.size() > 0) {
            SpyTimerDetails currentTimer = m_currentTimers.peek();
            currentTimer.addDebugMessage(p_output);
        }
    }

    /**
     * Snapshot of a request taken when work starts. The TreeMaps keep parameters, headers and
     * cookies sorted by name, and the response is attached later by monitorResponse.
     */
    private static class HttpRequestDetails {
        final Map<String, String[]> m_requestParameters = new TreeMap<String, String[]>();
        final Map<String, String> m_requestHeaders = new TreeMap<String, String>();
        final Map<String, String> m_requestCookies = new TreeMap<String, String>();
        final String m_url;
        final String m_title;
        final BasicTimer m_timeStamp;
        HttpResponseDetails m_responseDetails;

        private HttpRequestDetails(String p_title, HttpServletRequest p_request) {
            m_title = p_title;
            m_timeStamp = new BasicTimer();
            m_url = p_request.getRequestURL().toString();
            // A cookie name sent twice keeps the later value.
            Cookie[] cookies = p_request.getCookies();
            if (cookies != null) { // no cookies sent with the request
                for (int i = 0; i < cookies.length; i++) {
                    m_requestCookies.put(cookies[i].getName(), cookies[i].getValue());
                }
            }
            // The parameter map's entries are copied, so later changes to the request map do not
            // reach this snapshot's own map.
            m_requestParameters.putAll(p_request.getParameterMap());
            Enumeration<String> headerNames = p_request.getHeaderNames();
            while (headerNames.hasMoreElements()) {
                String headerName = headerNames.nextElement();
                // getHeader gives the first value of a header sent several times.
                String headerValue = p_request.getHeader(headerName);
                m_requestHeaders.put(headerName, headerValue);
            }
        }
    }

    /**
     * Response snapshot linked to its request. m_timeStamp stays mutable for the end-of-work
     * restamp, and the sorted timer list and timer frame are filled when VIEW TIMERS is first
     * clicked.
     */
    private static class HttpResponseDetails {
        List<SpyTimerDetails> m_sortedSpyTimers;
        public ViewFrame m_viewTimersFrame;
        final Map<String, String> m_responseHeaders = new TreeMap<String, String>();
        final String m_contentString;
        BasicTimer m_timeStamp;
        final String m_title;
        LinkedHashMap<FormSessionTimerDetails, SpyTimerDetails> m_spyTimers;
        private HttpRequestDetails m_requestDetails;

        public HttpResponseDetails(HttpRequestDetails p_requestDetails, String p_title, HttpServletResponse p_response, String p_contentString, LinkedHashMap<FormSessionTimerDetails, SpyTimerDetails> p_spyTimers) {
            m_requestDetails = p_requestDetails;
            m_title = p_title;
            m_timeStamp = new BasicTimer();
            m_contentString = p_contentString;
            m_spyTimers = p_spyTimers;
            // getHeader gives the first value for each header name.
            Collection<String> headerNames = p_response.getHeaderNames();
            for (String headerName : headerNames) {
                m_responseHeaders.put(headerName, p_response.getHeader(headerName));
            }
        }
    }

    /**
     * Timer tree with a right-click menu for locating a timer's worker or project and for finding
     * the slowest path or largest memory change, plus double-click detail frames.
     */
    private class SpyTimerTree extends StrictTree<TimerTreeNode> implements HyperlinkListener, KeyListener {
        private static final long serialVersionUID = 1L;

        public SpyTimerTree(TimerTreeNode p_timerRootNode) {
            super(p_timerRootNode);
        }

        protected JPopupMenu constructPopup() {
            JPopupMenu popupMenu = null;
            final TimerTreeNode selectedNode = getSelectedNode();
            final TreePath selectionPath = getSelectionPath();
            if (selectedNode != null && selectionPath != null) {
                final SpyTimerDetails timerDetails = selectedNode.getUserObject();
                popupMenu = new JPopupMenu("SPY");
                // The synthetic root has no worker behind it, so project and worker actions are
                // offered only for real timer nodes.
                if (selectedNode.getParent() != null) {
                    JMenuItem openProjectMenuItem = new JMenuItem(timerDetails.getEntity() != null ? "Open Project on Node" : "Open Project");
                    popupMenu.add(openProjectMenuItem);
                    openProjectMenuItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent p_event) {
                            openIDEForTimer(timerDetails.getFormSessionTimerDetails());
                        }
                    });
                    JMenuItem showInSpyMenuItem = new JMenuItem("Show Worker In Spy");
                    popupMenu.add(showInSpyMenuItem);
                    showInSpyMenuItem.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent p_event) {
                            showWorkerInSpyForTimer(timerDetails.getFormSessionTimerDetails());
                        }
                    });
                }
                JMenuItem expandToLargestTimeTakenMenuItem = new JMenuItem("Expand To Largest Time Taken");
                popupMenu.add(expandToLargestTimeTakenMenuItem);
                expandToLargestTimeTakenMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent p_event) {
                        TreePath pathToExpand = expandLargestTimeTaken(selectedNode, selectionPath);
                        GuiUtility.setSelection(SpyTimerTree.this, new TreePath[]{pathToExpand}, false, GuiUtility.RunInQueue.ASAP);
                    }
                });
                JMenuItem findLargestMemDiffMenuItem = new JMenuItem("Find Largest Memory Diff");
                popupMenu.add(findLargestMemDiffMenuItem);
                findLargestMemDiffMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent p_event) {
                        // The one-element array carries the best node found through the recursion.
                        TimerTreeNode[] largestNode = new TimerTreeNode[1];
                        findLargestMemDiff(selectedNode, largestNode);
                        TimerTreeNode largestNodeFound = largestNode[0];
                        if (largestNodeFound != null) {
                            TreePath pathToExpand = TreeUtility.getTreePathForNode(largestNodeFound);
                            GuiUtility.setSelection(SpyTimerTree.this, new TreePath[]{pathToExpand}, false, GuiUtility.RunInQueue.ASAP);
                        }
                    }
                });
            }
            return popupMenu;
        }

        /**
         * Shows a node's full details as HTML in its own frame; a frame already open for the same
         * node is closed and replaced.
         */
        @Override
        protected void handleMouseLeftDoubleClick(MouseEvent p_mouseEvent) {
            TimerTreeNode selectedNode = getSelectedNode();
            if (selectedNode != null) {
                StringBuilder buff = new StringBuilder();
                buff.append("<html><body><table>");
                selectedNode.appendFullDetails(buff, true);
                String selectedNodeString = selectedNode.toString();
                buff.append("<tr><td><hr></td></tr><tr><td>").append(HtmlUtils.escapeHTML(selectedNodeString)).append("</td></tr>");
                buff.append("</table></body></html>");
                JEditorPane editorPane = getHTMLEditorPane(buff.toString(), this, this);
                Component scrollingDetailsPane = getScrollingTextComponent(editorPane); // enhance with scrollbars
                ViewFrame viewFrame = m_miscViewFrames.get(selectedNode);
                if (viewFrame != null) { // already viewed one
                    viewFrame.closeView();
                }
                viewFrame = ViewFrame.showView(m_ide, StringUtils.maxString(selectedNodeString, 100, true), scrollingDetailsPane, null, new Point(350, 350), null, getImageIcon("InspectObject.gif"));
                m_miscViewFrames.put(selectedNode, viewFrame);
            }
        }

        /**
         * Greedy descent: at each level follows the child with the largest overall time, keeping
         * the first on ties, until a leaf is reached. With children of 5, 9 and 9 ms the second
         * child is taken, and the returned path ends at that descent's leaf.
         */
        private TreePath expandLargestTimeTaken(TimerTreeNode p_timerTreeNode, TreePath p_timerSelectionPath) {
            TreePath pathToExpand = p_timerSelectionPath;
            TimerTreeNode largestChildNode = null;
            for (int i = 0; i < p_timerTreeNode.getChildCount(); i++) {
                TimerTreeNode childNode = p_timerTreeNode.getChildAt(i);
                if (largestChildNode == null) {
                    largestChildNode = childNode;
                } else if (childNode.getOverallTimeTaken().doubleValue() > largestChildNode.getOverallTimeTaken().doubleValue()) {
                    largestChildNode = childNode;
                }
            }
            if (largestChildNode != null) {
                pathToExpand = pathToExpand.pathByAddingChild(largestChildNode);
                return expandLargestTimeTaken(largestChildNode, pathToExpand);
            }
            return pathToExpand;
        }

        /**
         * Depth-first search of every descendant of the start node, not the node itself; a later
         * node replaces the best only when its memory change is strictly greater.
         */
        private void findLargestMemDiff(TimerTreeNode p_timerTreeNode, TimerTreeNode[] p_largestTimerTreeNode) {
            for (int i = 0; i < p_timerTreeNode.getChildCount(); i++) {
                TimerTreeNode childNode = p_timerTreeNode.getChildAt(i);
                if (p_largestTimerTreeNode[0] == null) {
                    p_largestTimerTreeNode[0] = childNode;
                } else if (childNode.getMemDiff().doubleValue() > p_largestTimerTreeNode[0].getMemDiff().doubleValue()) {
                    p_largestTimerTreeNode[0] = childNode;
                }
                findLargestMemDiff(childNode, p_largestTimerTreeNode);
            }
        }

        /**
         * These empty handlers let the tree serve as the listener pair getHTMLEditorPane expects
         * for detail frames; links and keys in those frames do nothing.
         */
        @Override
        public void hyperlinkUpdate(HyperlinkEvent p_e) {
        }

        @Override
        public void keyTyped(KeyEvent p_e) {
        }

        @Override
        public void keyPressed(KeyEvent p_e) {
        }

        @Override
        public void keyReleased(KeyEvent p_e) {
        }
    }

    /**
     * Combo item for a main worker found in the session; toString gives the attribute name shown
     * in the combo.
     */
    private static class MainWorkerInSessionWrapper {
        private String m_key;
        /**
         * Held weakly so the combo does not keep a worker alive after the session drops it.
         */
        private WeakReference<MainWorker> m_worker;

        private MainWorkerInSessionWrapper(String p_key, MainWorker p_worker) {
            m_key = p_key;
            m_worker = new WeakReference<MainWorker>(p_worker);
        }

        @Override
        public String toString() {
            return m_key;
        }
    }

    /**
     * For an InvokeRemoteRule, finds the first EventContainerRule that the rule would reach and
     * opens the IDE on it.
     */
    public class LocateFirstEventHandler extends CustomContextMenuItem {
        private LocateFirstEventHandler() {
        }

        @Override
        public boolean canHandle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode) {
            return p_selectedDataNode instanceof InvokeRemoteRule && p_tree.getParentFrame() instanceof IntelligentFormsIDE;
        }

        @Override
        public TreePath handle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode, TreePath p_selectedDataPath) {
            IntelligentFormsIDE ide = (IntelligentFormsIDE) p_tree.getParentFrame();
            InvokeRemoteRule ir = (InvokeRemoteRule) p_selectedDataNode;
            Worker worker = ide.getFormSession().getWorker();
            // The rule name is resolved with the session's tokens, and the target workers come
            // from the rule's scope and include-current setting, as the rule itself is configured.
            boolean includeCurrent = ir.getAttributeOrDefaultValueAsBoolean("IncludeCurrent");
            String eventRuleHandler = (String) ir.getAttribute("RuleName");
            eventRuleHandler = TokenReplacer.replaceSafely(eventRuleHandler, worker.getFormSession());
            WorkerUtility.WorkerScope ruleScope = WorkerUtility.WorkerScope.valueOf((String) ir.getAttributeOrDefaultValue("Scope"));
            Set<Worker> workers = new LinkedHashSet<Worker>();
            WorkerUtility.addWorkersInScope(worker.getFormSession(), ruleScope, includeCurrent, workers, false);
            openIDEOnFirstMatch(eventRuleHandler, workers);
            return p_selectedDataPath;
        }

        /**
         * Checks workers in scope order and each worker's event rules in lookup order, comparing
         * names case-insensitively; the first match is opened and no match does nothing.
         */
        private void openIDEOnFirstMatch(String p_eventRuleHandlerName, Set<Worker> p_workers) {
            for (Worker workerInScope : p_workers) {
                Collection<GenericEntity> matchingEventRules = workerInScope.getFormContext().getEntitiesListByLookupClass(EventContainerRule.class);
                for (GenericEntity entity : matchingEventRules) {
                    EventContainerRule rule = (EventContainerRule) entity;
                    if (rule.getName().equalsIgnoreCase(p_eventRuleHandlerName)) {
                        openIDEForNode(workerInScope, rule.getParent(), rule);
                        return;
                    }
                }
            }
        }

        @Override
        public String getLabel() {
            return "SPY: Locate First Matching Event Handler";
        }
    }

    /**
     * From a BroadcastRule viewed in a component's IDE, jumps to the component node in the parent
     * worker's project.
     */
    public class LocateBroadcastRuleHandler extends CustomContextMenuItem {
        private LocateBroadcastRuleHandler() {
        }

        @Override
        public boolean canHandle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode) {
            return p_selectedDataNode instanceof BroadcastRule && p_tree.getParentFrame() instanceof IntelligentFormsIDE;
        }

        @Override
        public TreePath handle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode, TreePath p_selectedDataPath) {
            IntelligentFormsIDE ide = (IntelligentFormsIDE) p_tree.getParentFrame();
            Worker worker = ide.getFormSession().getWorker();
            Worker parentWorker = worker.getParentWorker();
            // The cast expects the IDE's current worker to be a ComponentWorker, as it is when the
            // rule is viewed inside a library.
            IUseComponent component = ((ComponentWorker) worker).getComponent();
            openIDEForNode(parentWorker, component.getParent(), (GenericLeafNode) component);
            return p_selectedDataPath;
        }

        @Override
        public String getLabel() {
            return "SPY: Locate Broadcast Rule Handler";
        }
    }

    /**
     * Scrolls the inspector to the section of the worker behind the IDE that owns the clicked
     * tree.
     */
    public class ShowDetailsInSPY extends CustomContextMenuItem {
        private ShowDetailsInSPY() {
        }

        @Override
        public boolean canHandle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode) {
            return p_tree.getParentFrame() instanceof IntelligentFormsIDE;
        }

        @Override
        public TreePath handle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode, TreePath p_selectedDataPath) {
            IntelligentFormsIDE ide = (IntelligentFormsIDE) p_tree.getParentFrame();
            Worker worker = ide.getFormSession().getWorker();
            String workerNumber = getWorkerNumber(worker.getComponentIDPrefix());
            if (workerNumber != null) {
                Worker workerByNumber = getWorkerByNumber(workerNumber);
                // The number came from the last render, so the worker it maps to is compared with
                // the live one; a different worker means the render is out of date, and a warning
                // is shown.
                if (workerByNumber == worker) {
                    scrollToCID(ComponentID.getComponentID(worker.getComponentIDPrefix()));
                    getSingleView().toFront();
                } else {
                    GuiUtility.warn(m_ide, "Different worker found for ID: " + worker.getComponentIDPrefix());
                }
            } else {
                GuiUtility.warn(m_ide, "Could not locate worker for ID: " + worker.getComponentIDPrefix());
            }
            return p_selectedDataPath;
        }

        @Override
        public String getLabel() {
            return "SPY: Show Details in SPY";
        }
    }

    /**
     * Never appears in menus; it exists to receive IDE event notifications while registered.
     */
    public class CloseProjectEventHandler extends CustomContextMenuItem {
        private CloseProjectEventHandler() {
        }

        @Override
        public boolean canHandle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode) {
            return false; // all handled thru event notification
        }

        @Override
        public TreePath handle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode, TreePath p_selectedDataPath) {
            return p_selectedDataPath; // ignore
        }

        @Override
        public String getLabel() {
            return "SPY: Close Project Event Handler";
        }

        /**
         * Closes the inspector when the project of the IDE it was opened from is closed.
         */
        @Override
        public void notify(EEvent p_event, Object p_parameter) {
            if (EEvent.PROJECT_CLOSED == p_event && p_parameter == m_ide.getFormContext()) {
                m_viewFrame.closeView();
            }
        }
    }

    /**
     * Switches the display of data values in the dictionary, product and mapping trees of the
     * owning IDE.
     */
    public class ToggleDisplayOfDataValuesHandler extends CustomContextMenuItem {
        private ToggleDisplayOfDataValuesHandler() {
        }

        @Override
        public boolean canHandle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode) {
            return p_tree.getParentFrame() instanceof IntelligentFormsIDE && (p_tree instanceof DictionaryTree || p_tree instanceof ProductTree || p_tree instanceof MappingTree);
        }

        @Override
        public TreePath handle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode, TreePath p_selectedDataPath) {
            IntelligentFormsIDE ide = (IntelligentFormsIDE) p_tree.getParentFrame();
            // The renderer is toggled once on the IDE, then the product and mapping trees rebuild
            // their models so the change shows immediately.
            ide.getDebugController().toggleDictionaryTreeRenderer();
            ProductEditor productEditor = (ProductEditor) ide.getEditor(ProductEditor.class.getName());
            if (productEditor != null && productEditor.getGenericTree() != null) {
                ((ProductTree) productEditor.getGenericTree()).updateTreeModel();
            }
            MappingEditor mappingEditor = (MappingEditor) ide.getEditor(MappingEditor.class.getName());
            if (mappingEditor != null && mappingEditor.getGenericTree() != null) {
                ((MappingTree) mappingEditor.getGenericTree()).updateTreeModel();
            }
            return p_selectedDataPath;
        }

        @Override
        public String getLabel() {
            return "SPY: Toggle Show/Hide Data Values";
        }
    }

    /**
     * Inspects the clicked entity in an object tree through the same inspect list the HTML links
     * use.
     */
    public class InspectObjectInSPY extends CustomContextMenuItem {
        private InspectObjectInSPY() {
        }

        @Override
        public boolean canHandle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode) {
            return p_tree.getParentFrame() instanceof IntelligentFormsIDE;
        }

        @Override
        public TreePath handle(GenericTree p_tree, GenericLeafNode p_selectedDataNode, GenericLeafNode p_selectedParentDataNode, TreePath p_selectedDataPath) {
            StringBuilder buff = new StringBuilder();
            // The description combines the entity's full display string with its class name. An
            // entity already in the list keeps its index and first description, and its earlier
            // frame is replaced.
            buff.append(EntityUtility.getFullEntityDisplayString(p_selectedDataNode, true)).append(" (").append(p_selectedDataNode.getClass().getName()).append(") ");
            inspectObject(findOrAddObjectToInspect(p_selectedDataNode, buff.toString()));
            return p_selectedDataPath;
        }

        @Override
        public String getLabel() {
            return "SPY: Inspect Object";
        }
    }
}
