// Stand-in for the Acquire Intelligent Forms host (not the product): a Back or Forward action over a navigation history.
package com.acquire.util.ui.swing.navigation;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

public class ActionNavigationControl extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    private final boolean m_back;
    private NavigationHistoryManager m_manager;

    public ActionNavigationControl(boolean p_back, String p_name)
    {
        super(p_name);
        m_back = p_back;
        setEnabled(false);
    }

    void setManager(NavigationHistoryManager p_manager)
    {
        m_manager = p_manager;
    }

    public void actionPerformed(ActionEvent p_event)
    {
        m_manager.navigate(m_back);
    }
}
