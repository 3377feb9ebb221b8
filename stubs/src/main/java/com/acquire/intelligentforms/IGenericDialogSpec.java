// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that a generic dialog edits.
package com.acquire.intelligentforms;

public interface IGenericDialogSpec
{
    Object getDisplayComponent(String p_attributeName);

    default String getClassDisplayName()
    {
        return getClass().getSimpleName();
    }
}
