// Stand-in for the Acquire Intelligent Forms host (not the product): the project IDE's saved settings.
package com.acquire.intelligentforms.ide;

public class ProjectIDEState extends IDEState
{
    private int m_backUpLevel = 1;

    /**
     * How many backups of a file the IDE keeps when it rewrites it.
     */
    public int getBackUpLevel()
    {
        return m_backUpLevel;
    }
}
