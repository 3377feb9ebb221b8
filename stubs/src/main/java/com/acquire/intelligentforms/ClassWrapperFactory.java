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
}
