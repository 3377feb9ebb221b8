// Stand-in for the Acquire Intelligent Forms host (not the product): the project, root of the entity tree.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.root.IntegrationRoot;

/**
 * The editors' roots (products, presentation types, data types, data store, rules, integration)
 * are the project's children of those classes; a project file without one gets an empty one.
 */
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

    public ProductsRoot getProducts()
    {
        return getChildOfClass(ProductsRoot.class);
    }

    public PresentationRoot getPresentationTypes()
    {
        return getChildOfClass(PresentationRoot.class);
    }

    public TypesRoot getTypesRoot()
    {
        return getChildOfClass(TypesRoot.class);
    }

    public DictionaryRoot getDictionaryRoot()
    {
        return getChildOfClass(DictionaryRoot.class);
    }

    public DictionaryRoot getDictionary()
    {
        return getDictionaryRoot();
    }

    public RulesRoot getRules()
    {
        return getChildOfClass(RulesRoot.class);
    }

    public IntegrationRoot getDataMapping()
    {
        return getChildOfClass(IntegrationRoot.class);
    }
}
