// Stand-in for the Acquire Intelligent Forms host (not the product): component helpers.
package com.acquire.intelligentforms.entities.component.util;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.component.ComponentContext;
import com.acquire.intelligentforms.entities.component.LibraryContext;
import java.io.File;

public class ComponentUtility
{
    /**
     * The library context of a component's context, a library context itself, else null.
     */
    public static FormContext getLibraryContext(FormContext p_formContext)
    {
        return p_formContext instanceof ComponentContext ? ((ComponentContext)p_formContext).getLibraryContext()
            : p_formContext instanceof LibraryContext ? p_formContext : null;
    }

    /**
     * The context shared by a project and its components: the stand-in's components share the project's.
     */
    public static ContextObject getGeneralContext(FormContext p_formContext)
    {
        return p_formContext;
    }

    /**
     * The libraries location that is set, else the folder "libraries" of the projects location.
     */
    public static String getDefaultLibrariesLocation(FormContext p_formContext, String p_librariesLocation, String p_projectsLocation)
    {
        if (p_librariesLocation != null && p_librariesLocation.length() > 0)
        {
            return p_librariesLocation;
        }
        return p_projectsLocation == null ? null : new File(p_projectsLocation, "libraries").getPath();
    }
}
