// Stand-in for the Acquire Intelligent Forms host (not the product): finds the class loader of a project's custom classes.
package com.acquire.intelligentforms;

public class ClassWrapperFactory
{
    /**
     * The class loader that loads custom classes and resources: the thread's context class loader.
     */
    public static ClassLoader getClassLoader(ContextObject p_context)
    {
        return Thread.currentThread().getContextClassLoader();
    }

    /**
     * A new instance of the class, made with its (ContextObject) constructor, else its no-argument one.
     */
    public static Object getNewInstance(ContextObject p_context, Class<?> p_class) throws Exception
    {
        try
        {
            return p_class.getConstructor(ContextObject.class).newInstance(p_context);
        }
        catch (NoSuchMethodException e)
        {
            return p_class.getConstructor().newInstance();
        }
    }
}
