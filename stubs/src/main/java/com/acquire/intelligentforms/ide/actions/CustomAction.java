// Stand-in for the Acquire Intelligent Forms host (not the product): an action that the IDE puts in its Custom menu.
package com.acquire.intelligentforms.ide.actions;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.ide.ConnectIDE;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

public abstract class CustomAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    private ConnectIDE m_ide;

    public CustomAction(String p_name, Icon p_icon)
    {
        super(p_name, p_icon);
    }

    public ConnectIDE getIDE()
    {
        return m_ide;
    }

    public void setIDE(ConnectIDE p_ide)
    {
        m_ide = p_ide;
    }

    /**
     * Whether performing the action may change the project.
     */
    public boolean actionCouldModifyProject()
    {
        return true;
    }

    public JFrame getParentFrame()
    {
        return m_ide;
    }

    public ContextObject getContextObject()
    {
        return m_ide == null ? null : m_ide.getContextObject();
    }
}
