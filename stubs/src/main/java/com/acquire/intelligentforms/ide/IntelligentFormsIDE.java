// Stand-in for the Acquire Intelligent Forms host (not the product): the Intelligent Forms IDE window.
package com.acquire.intelligentforms.ide;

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
}
