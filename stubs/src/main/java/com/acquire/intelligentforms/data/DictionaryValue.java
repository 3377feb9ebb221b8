// Stand-in for the Acquire Intelligent Forms host (not the product): the value a session dictionary holds for a data item.
package com.acquire.intelligentforms.data;

import java.io.Serializable;

public class DictionaryValue implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Object m_value;

    public DictionaryValue(Object p_value)
    {
        m_value = p_value;
    }

    public Object getValue(SessionDictionary p_sessionDictionary, String p_name)
    {
        return m_value;
    }
}
