// Stand-in for the Acquire Intelligent Forms host (not the product): the project, root of the entity tree.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.util.ConvertUtility;

public class Project extends VersionControlledContainer
{
    private static final long serialVersionUID = 1L;

    private String m_fileName;

    public Project(ContextObject p_context)
    {
        super(p_context);
    }

    public String getFileName()
    {
        return m_fileName;
    }

    public void setFileName(String p_fileName)
    {
        m_fileName = p_fileName;
    }

    public static String getClassIdentifier()
    {
        return "Project";
    }

    public boolean isStatefulLibrary()
    {
        return ConvertUtility.convertToBoolean(getAttribute("StatefulLibrary"), false);
    }

    /**
     * The node holding the project's products, or null when it has none.
     */
    public ProductsRoot getProducts()
    {
        for (Object child : getChildrenList())
        {
            if (child instanceof ProductsRoot)
            {
                return (ProductsRoot)child;
            }
        }
        return null;
    }

    /**
     * The node holding the project's presentation types, or null when it has none.
     */
    public PresentationRoot getPresentationTypes()
    {
        for (Object child : getChildrenList())
        {
            if (child instanceof PresentationRoot)
            {
                return (PresentationRoot)child;
            }
        }
        return null;
    }

    public Project getDictionary()
    {
        return this;
    }

    /**
     * The root of the project's data items and groups: its DictionaryRoot child, else (where the
     * project file puts them straight under the project) the project itself.
     */
    public GenericNode getDictionaryRoot()
    {
        for (Object child : getChildrenList())
        {
            if (child instanceof DictionaryRoot)
            {
                return (DictionaryRoot)child;
            }
        }
        return this;
    }
}
