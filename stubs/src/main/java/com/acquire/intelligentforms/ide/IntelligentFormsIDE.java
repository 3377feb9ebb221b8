// Stand-in for the Acquire Intelligent Forms host (not the product): the Intelligent Forms IDE window.
package com.acquire.intelligentforms.ide;

import com.acquire.util.GuiUtility;

public class IntelligentFormsIDE extends ProjectIDE
{
    private static final long serialVersionUID = 1L;

    /**
     * The ends of the paths of the files that the IDE writes beside a project by itself (kept out
     * of version control): the stand-in IDE writes none.
     */
    public static String[] getUpdateFiles()
    {
        return new String[0];
    }

    /**
     * Closes the open project and opens that one: 1 when it opened, else 0 (the reason shown).
     */
    public int openProjectAndRefresh(String p_fileName)
    {
        closeProject();
        try
        {
            openProject(p_fileName);
            return 1;
        }
        catch (Exception e)
        {
            GuiUtility.warn(this, "Unable to open project " + p_fileName + ": " + e.getMessage());
            return 0;
        }
    }
}
