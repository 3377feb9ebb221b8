// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's main window.
package com.acquire.intelligentforms.ide;

import com.acquire.intelligentforms.CacheManager;
import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

/**
 * The IDE's settings (getIDEState) are those of the application: a window of another application
 * (whose createIDEState makes settings of another class) brings its own.
 */
public class ConnectIDE extends JFrame
{
    private static final long serialVersionUID = 1L;

    private static IDEState s_ideState = new IntelligentFormsIDEState();

    private final CacheManager m_cacheManager = new CacheManager();
    private boolean m_amendedData;

    public ConnectIDE()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(800, 600);
        IDEState state = createIDEState();
        if (state.getClass() != s_ideState.getClass())
        {
            s_ideState = state;
        }
    }

    public static IDEState getIDEState()
    {
        return s_ideState;
    }

    protected IDEState createIDEState()
    {
        return new IntelligentFormsIDEState();
    }

    /**
     * The directory the IDE runs in, where its images and settings are.
     */
    public static String getIdeWorkingDir()
    {
        return System.getProperty("user.dir");
    }

    /**
     * The user's directory of IDE settings and logs: the system property ide.user.dir, else ~/.acquire.
     */
    public static String getIdeUserDir()
    {
        return System.getProperty("ide.user.dir", new File(System.getProperty("user.home"), ".acquire").getPath());
    }

    /**
     * The licence check of the application: no licence can be had for this stand-in, so it always
     * refuses (2).
     */
    public static int validateLicense(String p_appName)
    {
        return 2;
    }

    /** Sends standard error to a log of the application there: it stays on the console here. */
    public static void setSysErr(String p_dir, String p_appName)
    {
    }

    /** Sends standard output to a log of the application there: it stays on the console here. */
    public static void setSysOut(String p_dir, String p_appName)
    {
    }

    public static void setAppIcon(String p_iconFile)
    {
    }

    /** The splash window while the IDE starts: none here. */
    public void startSplashFrame(String p_title, String p_version)
    {
    }

    public void stopSplashFrame()
    {
    }

    public void setIndentedInConsole()
    {
    }

    public String getAppName()
    {
        return "Intelligent Forms IDE";
    }

    public String getAppTitle()
    {
        return getAppName();
    }

    public void setMenuBar(JMenuBar p_menuBar)
    {
        setJMenuBar(p_menuBar);
    }

    public void addToolBar(JToolBar p_toolBar)
    {
        getContentPane().add(p_toolBar, BorderLayout.NORTH);
    }

    /** The recent files of the settings in the menu: the stand-in keeps only the latest file. */
    public void addRecentFilesToMenu(JMenu p_menu, boolean p_separator)
    {
    }

    public void buildHelpMenu(JMenuBar p_menuBar)
    {
    }

    public void addHelpToToolbar(JToolBar p_toolBar)
    {
    }

    protected void updateToolBar(boolean p_amended)
    {
    }

    /**
     * Saves the settings of the application in the user directory.
     */
    public void saveState()
    {
        saveIDEState();
        try
        {
            getIDEState().save(getIdeUserDir(), getAppName());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /** Puts the window's state (size, place) into the settings: none kept here. */
    protected void saveIDEState()
    {
    }

    public GenericDialogSpecViewer getOptionsDialog(ConnectIDE p_ide, ContextObject p_context)
    {
        return new GenericDialogSpecViewer(p_ide, p_context, "Options", true);
    }

    /**
     * Edits the settings in the options dialog (its handler, registered for the settings class, is
     * told); true when saved.
     */
    public boolean showOptionsDialog(GenericDialogSpecViewer p_dialog, ConnectIDE p_ide, IDEState p_state)
    {
        return p_dialog.showDialog("Options", 1, null, p_state, null, true);
    }

    /**
     * The IDE's own menu commands: Exit.
     */
    public void actionPerformed(ActionEvent p_event)
    {
        if ("Exit".equals(p_event.getActionCommand()))
        {
            exitApplication();
        }
    }

    protected void exitApplication()
    {
        dispose();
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
