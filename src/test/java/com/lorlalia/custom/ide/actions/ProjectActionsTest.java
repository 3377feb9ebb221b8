package com.lorlalia.custom.ide.actions;

import static com.lorlalia.custom.HostFixture.ide;
import static com.lorlalia.custom.HostFixture.perform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The project actions, performed from the IDE's menu on a project file; modal boxes are answered.
 */
public class ProjectActionsTest
{
    private IntelligentFormsIDE m_ide;

    @After
    public void closeIDE()
    {
        if (m_ide != null)
        {
            m_ide.dispose();
        }
    }

    @Test
    public void modifyProjectFilePermissionMakesAReadOnlyProjectFileWritable() throws Exception
    {
        m_ide = ide("", new ModifyProjectFilePermission());
        File file = new File(m_ide.getFormContext().getProject().getFileName());
        assertTrue(file.setWritable(false, false));
        Assume.assumeFalse("a superuser can write any file", file.canWrite());
        List<String> messages = perform(m_ide, "OK");
        assertTrue(file.canWrite());
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).startsWith("Successfully modified write permission of project file:"));
        assertEquals(0, perform(m_ide).size());
    }
}
