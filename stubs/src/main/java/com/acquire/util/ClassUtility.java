// Stand-in for the Acquire Intelligent Forms host (not the product): class helpers.
package com.acquire.util;

import java.util.Arrays;

public class ClassUtility
{
    /**
     * Whether the class itself (not a superclass) names the interface among those it implements.
     */
    public static boolean implementsInterfaceDirectly(Class<?> p_class, Class<?> p_interface)
    {
        return Arrays.asList(p_class.getInterfaces()).contains(p_interface);
    }
}
