// Stand-in for the Acquire Intelligent Forms host (not the product): the library project (file) that a component phase embeds.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericNode;

public class ComponentSource extends GenericNode
{
    private static final long serialVersionUID = 1L;

    public ComponentSource(ContextObject p_context)
    {
        super(p_context);
    }

    public void setLibraryType(String p_value)
    {
        setAttribute("LibraryType", p_value);
    }

    public void setComponentName(String p_value)
    {
        setAttribute("ComponentName", p_value);
    }

    public void setFileName(String p_value)
    {
        setAttribute("FileName", p_value);
    }

    public String getFileName()
    {
        return (String)getAttribute("FileName");
    }
}
