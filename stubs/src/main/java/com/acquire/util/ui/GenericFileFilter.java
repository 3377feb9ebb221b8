// Stand-in for the Acquire Intelligent Forms host (not the product): a file chooser filter on one file ending.
package com.acquire.util.ui;

import java.io.File;
import javax.swing.filechooser.FileFilter;

public class GenericFileFilter extends FileFilter
{
    private final String m_extension;
    private final String m_description;

    public GenericFileFilter(String p_extension, String p_description)
    {
        m_extension = p_extension;
        m_description = p_description;
    }

    public boolean accept(File p_file)
    {
        return p_file.isDirectory() || p_file.getName().toLowerCase().endsWith(m_extension.toLowerCase());
    }

    public String getDescription()
    {
        return m_description;
    }
}
