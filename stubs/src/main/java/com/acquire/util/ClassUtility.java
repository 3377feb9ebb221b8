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

    /**
     * Primitives, their wrappers and strings: values shown as they are, with nothing inside to inspect.
     */
    public static boolean isBasicClass(Class<?> p_class)
    {
        return p_class.isPrimitive() || p_class == String.class || p_class == Boolean.class || p_class == Character.class
            || Number.class.isAssignableFrom(p_class) && p_class.getName().startsWith("java.lang.");
    }
}
