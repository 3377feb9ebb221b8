// Stand-in for the Acquire Intelligent Forms host (not the product): the settings of a request: the data item values it submitted.
package com.acquire.intelligentforms.presentation;

import com.acquire.util.IndexList;
import java.io.Serializable;

public class Settings implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final IndexList m_propertyList = new IndexList(true);

    public IndexList getPropertyList()
    {
        return m_propertyList;
    }
}
