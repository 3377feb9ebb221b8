// Stand-in for the Acquire Intelligent Forms host (not the product): a build's version record.
package com.acquire;

public class BaseVersionInfo
{
    private final String m_version;
    private final String m_buildDate;

    protected BaseVersionInfo(int p_major, int p_minor, int p_release, int p_build, int p_patch, String p_buildDate)
    {
        m_version = p_major + "." + p_minor + "." + p_release + "." + p_build + "." + p_patch;
        m_buildDate = p_buildDate;
    }

    public String getBuildVersionInfoText()
    {
        return m_version + " (" + m_buildDate + ")";
    }
}
