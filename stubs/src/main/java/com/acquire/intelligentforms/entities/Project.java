// Stand-in for the Acquire Intelligent Forms host (not the product): the project, root of the entity tree.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.root.IntegrationRoot;
import com.acquire.util.ConvertUtility;

/**
 * The editors' roots (products, presentation types, data types, rules, integration) are the
 * project's children of those classes; a project file without one gets an empty one. The data
 * store's root is a DictionaryRoot child, else the project itself.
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

    public boolean isStatefulLibrary()
    {
        return ConvertUtility.convertToBoolean(getAttribute("StatefulLibrary"), false);
    }

    public PresentationRoot getPresentationTypes()
    {
        return getChildOfClass(PresentationRoot.class);
    }

    public ProductsRoot getProducts()
    {
        return getChildOfClass(ProductsRoot.class);
    }

    public TypesRoot getTypesRoot()
    {
        return getChildOfClass(TypesRoot.class);
    }

    public RulesRoot getRules()
    {
        return getChildOfClass(RulesRoot.class);
    }

    public IntegrationRoot getDataMapping()
    {
        return getChildOfClass(IntegrationRoot.class);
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

    /**
     * Registers a new data item with the data store's lookups (found by walking the tree here).
     */
    public void addToDictionary(Property p_property)
    {
    }
}
