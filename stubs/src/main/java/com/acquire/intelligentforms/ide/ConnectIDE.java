// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's main window.
package com.acquire.intelligentforms.ide;

import com.acquire.intelligentforms.CacheManager;
import com.acquire.intelligentforms.ContextObject;
import javax.swing.JFrame;

public class ConnectIDE extends JFrame
{
    private static final long serialVersionUID = 1L;

    private static IDEState s_ideState = new IntelligentFormsIDEState();

    private final CacheManager m_cacheManager = new CacheManager();
    private boolean m_amendedData;

    public ConnectIDE()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public static IDEState getIDEState()
    {
        return s_ideState;
    }

    /**
     * The directory the IDE runs in, where its images and settings are.
     */
    public static String getIdeWorkingDir()
    {
        return System.getProperty("user.dir");
    }

    public boolean getAmendedData()
    {
        return m_amendedData;
    }

    /**
     * Marks the open project as changed (or saved); the title shows a star while it is changed.
     */
    public void setAmendedDataFlag(boolean p_amended)
    {
        m_amendedData = p_amended;
        String title = getTitle().replaceFirst(" \\*$", "");
        setTitle(p_amended ? title + " *" : title);
    }

    public CacheManager getCacheManager()
    {
        return m_cacheManager;
    }

    public ContextObject getContextObject()
    {
        return null;
    }
}
