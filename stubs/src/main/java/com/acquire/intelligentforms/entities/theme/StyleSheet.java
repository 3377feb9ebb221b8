// Stand-in for the Acquire Intelligent Forms host (not the product): a style sheet, holding its styles; CssFile names its CSS file.
package com.acquire.intelligentforms.entities.theme;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.Project;
import java.io.File;

public class StyleSheet extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public StyleSheet(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * The CSS file, relative to the project file's directory unless absolute.
     */
    public String getCssFilePath()
    {
        File file = new File((String)getAttribute("CssFile"));
        Project project = getContextObject().getProject();
        if (!file.isAbsolute() && project != null && project.getFileName() != null)
        {
            file = new File(new File(project.getFileName()).getAbsoluteFile().getParentFile(), file.getPath());
        }
        return file.getPath();
    }
}
