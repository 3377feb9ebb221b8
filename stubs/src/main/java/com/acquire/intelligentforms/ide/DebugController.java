// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's debugger, here only whether its trees show data values.
package com.acquire.intelligentforms.ide;

public class DebugController
{
    private final ProjectIDE m_ide;
    private boolean m_showDataValues;

    public DebugController(ProjectIDE p_ide)
    {
        m_ide = p_ide;
    }

    public boolean isShowingDataValues()
    {
        return m_showDataValues;
    }

    /**
     * The trees show the session's data values.
     */
    public void setDictionaryRenderer()
    {
        m_showDataValues = true;
        m_ide.repaint();
    }

    public void toggleDictionaryTreeRenderer()
    {
        m_showDataValues = !m_showDataValues;
        m_ide.repaint();
    }
}
