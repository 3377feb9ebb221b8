// Stand-in for the Acquire Intelligent Forms host (not the product): where a library project file is: its name, directory and path.
package com.acquire.intelligentforms.entities.component;

public class LibraryFileDetail
{
    private final String m_path;

    public LibraryFileDetail(String p_name, String p_directory, String p_path)
    {
        m_path = p_path;
    }

    public String getPath()
    {
        return m_path;
    }
}
