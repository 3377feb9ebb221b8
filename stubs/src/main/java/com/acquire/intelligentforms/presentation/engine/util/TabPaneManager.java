// Stand-in for the Acquire Intelligent Forms host (not the product): a session's active tabs of a phase's presentation, per tab set and, inside a table, per row.
package com.acquire.intelligentforms.presentation.engine.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.FormTable;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.PresentationTable;
import com.acquire.intelligentforms.entities.presentation.html.waihtml.richhtml.RichHTMLPresentationTabPane;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class TabPaneManager
{
    private static final Map<FormSession, Map<PresentationPhase, TabPaneManager>> s_managers = new WeakHashMap<FormSession, Map<PresentationPhase, TabPaneManager>>();

    private final FormSession m_formSession;
    private final Map<String, RichHTMLPresentationTabPane> m_activeTabs = new HashMap<String, RichHTMLPresentationTabPane>();

    private TabPaneManager(FormSession p_formSession)
    {
        m_formSession = p_formSession;
    }

    public static synchronized TabPaneManager getTabPaneManager(FormSession p_formSession, PresentationPhase p_phase)
    {
        return s_managers.computeIfAbsent(p_formSession, k -> new HashMap<PresentationPhase, TabPaneManager>()).computeIfAbsent(p_phase, k -> new TabPaneManager(p_formSession));
    }

    /**
     * The tab's set (its parent) and, inside a table, the table's current row.
     */
    private String keyOf(RichHTMLPresentationTabPane p_tab)
    {
        PresentationTable table = p_tab.getEnclosingTable();
        String row = table == null ? "" : TableManager.getTableManager(m_formSession, (FormTable)table.getEntityNode()).getCurrentInstancePath();
        return p_tab.getParent().getEID() + "|" + row;
    }

    public void removeExistingActiveTab(RichHTMLPresentationTabPane p_tab)
    {
        m_activeTabs.remove(keyOf(p_tab));
    }

    public void setActiveTab(RichHTMLPresentationTabPane p_tab)
    {
        m_activeTabs.put(keyOf(p_tab), p_tab);
    }

    /**
     * The active tab of the tab's set (in the table's current row), or null.
     */
    public RichHTMLPresentationTabPane getActiveTab(RichHTMLPresentationTabPane p_tab)
    {
        return m_activeTabs.get(keyOf(p_tab));
    }
}
