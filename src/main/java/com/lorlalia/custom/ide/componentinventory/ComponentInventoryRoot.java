package com.lorlalia.custom.ide.componentinventory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The root of the inventory: its project records, one per project file.
 */
public class ComponentInventoryRoot
{
    private List<ProjectRecord> m_projectRecords = new ArrayList<ProjectRecord>();

    public List<ProjectRecord> getProjectRecords()
    {
        return m_projectRecords;
    }

    public ProjectRecord getProjectRecord(
      File p_projectFile
      )
    {
        if (p_projectFile == null) { return null; }
        File file = p_projectFile.toPath().toAbsolutePath().normalize().toFile();
        for (ProjectRecord record : m_projectRecords)
        {
            if (record.getProjectFile().equals(file)) { return record; }
        }
        return null;
    }

    /**
     * Adds the record, or puts it in the place of the record of the same project file.
     */
    public void addOrUpdateProject(
      ProjectRecord p_record
      )
    {
        ProjectRecord existing = getProjectRecord(p_record.getProjectFile());
        if (existing == null) { m_projectRecords.add(p_record); }
        else { m_projectRecords.set(getIndexOfRecord(existing), p_record); }
    }

    public void removeProject(
      ProjectRecord p_record
      )
    {
        m_projectRecords.remove(p_record);
    }

    public int getIndexOfRecord(
      ProjectRecord p_record
      )
    {
        return m_projectRecords.indexOf(p_record);
    }
}
