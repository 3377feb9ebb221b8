package com.lorlalia.custom.ide.componentinventory;

import com.acquire.util.FileUtility;

import java.io.File;

/**
 * A component that a project imports (a component phase, component item group or CallComponent
 * rule): the component's name and the library (dialog) file that holds it.
 */
public class ComponentImportRecord
{
    private String m_displayName;
    private Class<?> m_importClass;
    private String m_componentName;
    private String m_dialogFileName;
    private boolean m_dynamic;
    private File m_file;

    public void setDisplayName(
      String p_displayName
      )
    {
        m_displayName = p_displayName;
    }

    public Class<?> getImportClass()
    {
        return m_importClass;
    }

    public void setImportClass(
      Class<?> p_importClass
      )
    {
        m_importClass = p_importClass;
    }

    public String getComponentName()
    {
        return m_componentName;
    }

    public void setComponentName(
      String p_componentName
      )
    {
        m_componentName = p_componentName;
    }

    public String getDialogFileName()
    {
        return m_dialogFileName;
    }

    public void setDialogFileName(
      String p_dialogFileName
      )
    {
        m_dialogFileName = p_dialogFileName;
    }

    public void setDynamic(
      boolean p_dynamic
      )
    {
        m_dynamic = p_dynamic;
    }

    /**
     * The absolute library file: a relative dialog file name is taken from the libraries location
     * where the file is there, else from the importing project's folder.
     */
    public void convertDialogFileNameToAbsoluteFile(
      String p_libraryLocation,
      ProjectRecord p_projectRecord
      )
    {
        String name = (m_dialogFileName == null) ? "" : m_dialogFileName;
        File file = FileUtility.newFile(name);
        if (!file.isAbsolute())
        {
            File libraryFile = (p_libraryLocation == null) ? null : new File(p_libraryLocation, name);
            if ((libraryFile != null) && libraryFile.exists()) { file = libraryFile; }
            else { file = new File(p_projectRecord.getProjectFile().getAbsoluteFile().getParentFile(), name); }
        }
        m_file = file.toPath().toAbsolutePath().normalize().toFile();
    }

    public File getFile()
    {
        return m_file;
    }

    public String toString()
    {
        return m_dynamic ? m_displayName + " (dynamic)" : m_displayName;
    }
}
