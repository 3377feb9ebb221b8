// Stand-in for the Acquire Intelligent Forms host (not the product): the context of a library project, whose phases are run as components.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.Project;

public class LibraryContext extends FormContext
{
    private static final long serialVersionUID = 1L;

    /**
     * A context that a library project file is read into.
     */
    public LibraryContext()
    {
    }

    public LibraryContext(Project p_library)
    {
        setProject(p_library);
    }
}
