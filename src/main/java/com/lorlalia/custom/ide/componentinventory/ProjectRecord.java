package com.lorlalia.custom.ide.componentinventory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A project of the inventory: its file, name and component-project flag, and the components it
 * imports and exports.
 */
public class ProjectRecord
{
    private File m_projectFile;
    private String m_dialogFileName;
    private String m_projectName;
    private boolean m_componentProject;
    private List<ComponentImportRecord> m_importRecords = new ArrayList<ComponentImportRecord>();
    private List<ComponentExportRecord> m_exportRecords = new ArrayList<ComponentExportRecord>();

    public File getProjectFile()
    {
        return m_projectFile;
    }

    public void setProjectFile(
      File p_projectFile
      )
    {
        m_projectFile = p_projectFile.toPath().toAbsolutePath().normalize().toFile();
    }

    /**
     * The project file's name as a component import names it: relative to the libraries location,
     * else to the projects location, where it lies inside one.
     */
    public void convertToRelativeDialogFileName(
      String p_libraryLocation,
      String p_projectsLocation
      )
    {
        m_dialogFileName = m_projectFile.getPath();
        for (String location : new String[] {p_projectsLocation, p_libraryLocation})
        {
            if (location != null)
            {
                java.nio.file.Path folder = new File(location).toPath().toAbsolutePath().normalize();
                if (m_projectFile.toPath().startsWith(folder))
                  { m_dialogFileName = folder.relativize(m_projectFile.toPath()).toString(); }
            }
        }
    }

    public String getProjectName()
    {
        return m_projectName;
    }

    public void setProjectName(
      String p_projectName
      )
    {
        m_projectName = p_projectName;
    }

    public boolean isComponentProject()
    {
        return m_componentProject;
    }

    public void setComponentProject(
      boolean p_componentProject
      )
    {
        m_componentProject = p_componentProject;
    }

    public int getRecordCount()
    {
        return m_importRecords.size() + m_exportRecords.size();
    }

    /**
     * The imports, then the exports: the project's children in the inventory tree.
     */
    List<Object> getRecords()
    {
        List<Object> records = new ArrayList<Object>(m_importRecords);
        records.addAll(m_exportRecords);
        return records;
    }

    public List<ComponentImportRecord> getImportRecords()
    {
        return m_importRecords;
    }

    public void addImportRecord(
      ComponentImportRecord p_record
      )
    {
        m_importRecords.add(p_record);
    }

    public void addExportRecord(
      ComponentExportRecord p_record
      )
    {
        m_exportRecords.add(p_record);
    }

    public ComponentExportRecord getExportRecord(
      String p_componentName
      )
    {
        for (ComponentExportRecord record : m_exportRecords)
        {
            if (record.getComponentName() != null && record.getComponentName().equals(p_componentName))
              { return record; }
        }
        return null;
    }

    /**
     * A record stands for its project file: a refreshed record is the same project.
     */
    public boolean equals(
      Object p_object
      )
    {
        return (p_object instanceof ProjectRecord) && m_projectFile.equals(((ProjectRecord)p_object).m_projectFile);
    }

    public int hashCode()
    {
        return m_projectFile.hashCode();
    }

    public String toString()
    {
        return m_dialogFileName;
    }
}
