// Stand-in for the Acquire Intelligent Forms host (not the product): a history of navigation events that Back and Forward move through.
package com.acquire.util.ui.swing.navigation;

import java.util.ArrayList;
import java.util.List;

public class NavigationHistoryManager
{
    private final int m_maxSize;
    private final ActionNavigationControl m_back;
    private final ActionNavigationControl m_forward;
    private final List<INavigationEvent> m_events = new ArrayList<INavigationEvent>();
    private int m_current = -1;
    private boolean m_navigating;
    private INavigationActionListener m_listener;

    public NavigationHistoryManager(int p_maxSize, ActionNavigationControl p_back, ActionNavigationControl p_forward)
    {
        m_maxSize = p_maxSize;
        m_back = p_back;
        m_forward = p_forward;
        p_back.setManager(this);
        p_forward.setManager(this);
    }

    public void setNavigationListener(INavigationActionListener p_listener)
    {
        m_listener = p_listener;
    }

    /**
     * Records a new event after the current one (dropping the forward history), unless it comes
     * from going back or forward, or repeats the current one.
     */
    public void recordNewHistoryEvent(INavigationEvent p_event)
    {
        if (m_navigating || (m_current >= 0 && m_events.get(m_current).equals(p_event)))
        {
            return;
        }
        m_events.subList(m_current + 1, m_events.size()).clear();
        m_events.add(p_event);
        if (m_events.size() > m_maxSize)
        {
            m_events.remove(0);
        }
        m_current = m_events.size() - 1;
        updateActions();
        if (m_listener != null)
        {
            m_listener.navigationEventAdded(p_event);
        }
    }

    void navigate(boolean p_back)
    {
        int target = p_back ? m_current - 1 : m_current + 1;
        if (target < 0 || target >= m_events.size())
        {
            return;
        }
        m_current = target;
        m_navigating = true;
        try
        {
            m_listener.navigationActionPerformed(m_events.get(target), p_back);
        }
        finally
        {
            m_navigating = false;
        }
        updateActions();
    }

    private void updateActions()
    {
        m_back.setEnabled(m_current > 0);
        m_forward.setEnabled(m_current < m_events.size() - 1);
    }
}
