// Stand-in for the Acquire Intelligent Forms host (not the product): a class that the IDE offers, shown by its class identifier.
package com.acquire.intelligentforms;

import com.acquire.intelligentforms.entities.GenericEntity;

public class ClassWrapper
{
    private final Class<?> m_class;

    public ClassWrapper(Class<?> p_class)
    {
        m_class = p_class;
    }

    public Class<?> getClassObject()
    {
        return m_class;
    }

    public String toString()
    {
        String identifier = GenericEntity.getClassIdentifierName(m_class);
        return identifier != null ? identifier : m_class.getSimpleName();
    }
}
