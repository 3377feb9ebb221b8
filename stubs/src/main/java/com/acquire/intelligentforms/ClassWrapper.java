// Stand-in for the Acquire Intelligent Forms host (not the product): a class that the IDE offers, shown by its class identifier.
package com.acquire.intelligentforms;

import com.acquire.intelligentforms.entities.GenericEntity;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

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

    public String getFullClassName()
    {
        return m_class.getName();
    }

    /**
     * A new instance made with the class's one-argument constructor that takes the context (a
     * ContextObject or a FormContext), else with its no-argument constructor.
     */
    public Object getNewInstance(ContextObject p_context) throws InstantiationException, IllegalAccessException, InvocationTargetException
    {
        for (Constructor<?> constructor : m_class.getConstructors())
        {
            Class<?>[] parameters = constructor.getParameterTypes();
            if (parameters.length == 1 && ContextObject.class.isAssignableFrom(parameters[0]) && (p_context == null || parameters[0].isInstance(p_context)))
            {
                return constructor.newInstance(p_context);
            }
        }
        try
        {
            return m_class.getConstructor().newInstance();
        }
        catch (NoSuchMethodException e)
        {
            throw new InstantiationException(m_class.getName() + " has no constructor for a context");
        }
    }

    public String toString()
    {
        String identifier = GenericEntity.getClassIdentifierName(m_class);
        return identifier != null ? identifier : m_class.getSimpleName();
    }
}
