// Stand-in for the Acquire Intelligent Forms host (not the product): opens each project file a folder search finds as a sub-IDE of the main IDE.
package com.acquire.intelligentforms.ide.actions.bulk.languagemap;

import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.util.FileUtility;
import java.io.File;
import java.util.Iterator;
import javax.swing.JFrame;

public class PresentationComponentProcessor extends FileUtility.FileProcessor
{
    private final JFrame m_parentFrame;

    public PresentationComponentProcessor(JFrame p_parentFrame)
    {
        m_parentFrame = p_parentFrame;
    }

    /**
     * Opens the project as a sub-IDE unless the main IDE or one of its sub-IDEs has it open already.
     */
    public void processFile(File p_file) throws Exception
    {
        ProjectIDE mainIDE = ((ProjectIDE)m_parentFrame).getMainIDE();
        boolean open = isOpenIn(mainIDE, p_file);
        for (Iterator<ProjectIDE> subIDEs = mainIDE.getAllSubIDEs(); subIDEs.hasNext();)
        {
            open |= isOpenIn(subIDEs.next(), p_file);
        }
        if (!open)
        {
            ProjectIDE subIDE = new IntelligentFormsIDE();
            subIDE.openProject(p_file.getPath());
            subIDE.setMainIDE(mainIDE);
        }
    }

    private static boolean isOpenIn(ProjectIDE p_ide, File p_file) throws Exception
    {
        String fileName = p_ide.getFormContext().getProject().getFileName();
        return fileName != null && new File(fileName).getCanonicalFile().equals(p_file.getCanonicalFile());
    }
}
