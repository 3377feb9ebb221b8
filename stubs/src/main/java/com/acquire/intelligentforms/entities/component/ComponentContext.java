// Stand-in for the Acquire Intelligent Forms host (not the product): the context of one running component: its library's project.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.FormContext;

public class ComponentContext extends FormContext
{
    private static final long serialVersionUID = 1L;

    private final LibraryContext m_libraryContext;

    public ComponentContext(LibraryContext p_libraryContext)
    {
        m_libraryContext = p_libraryContext;
        setProject(p_libraryContext.getProject());
    }

    public FormContext getLibraryContext()
    {
        return m_libraryContext;
    }
}
