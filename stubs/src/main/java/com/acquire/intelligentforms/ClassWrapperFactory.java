// Stand-in for the Acquire Intelligent Forms host (not the product): finds the class loader of a project's custom classes and the custom classes the IDE has loaded.
package com.acquire.intelligentforms;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;

public class ClassWrapperFactory
{
    /** The classes loaded so far, by class. */
    private static final Map<Class<?>, ClassWrapper> s_loaded = Collections.synchronizedMap(new LinkedHashMap<Class<?>, ClassWrapper>());

    /**
     * The class loader that loads custom classes and resources: the thread's context class loader.
     */
    public static ClassLoader getClassLoader(ContextObject p_context)
    {
        return Thread.currentThread().getContextClassLoader();
    }

    /**
     * Loads the classes of the seed's package (from its directory or jar on the class path) that are
     * assignable to the base class.
     */
    public static void loadPackage(ContextObject p_control, Class<?> p_seed, Class<?> p_base, Object p_callback)
    {
        String folder = p_seed.getPackage().getName().replace('.', '/') + "/";
        TreeSet<String> names = new TreeSet<String>();
        try
        {
            File root = new File(p_seed.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (root.isDirectory())
            {
                for (String file : new File(root, folder).list())
                {
                    names.add(folder + file);
                }
            }
            else
            {
                try (JarFile jar = new JarFile(root))
                {
                    jar.stream().forEach(entry -> names.add(entry.getName()));
                }
            }
            for (String name : names)
            {
                if (name.startsWith(folder) && name.endsWith(".class") && name.indexOf('/', folder.length()) < 0 && name.indexOf('$') < 0)
                {
                    Class<?> loaded = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, p_seed.getClassLoader());
                    if (p_base.isAssignableFrom(loaded))
                    {
                        s_loaded.putIfAbsent(loaded, new ClassWrapper(loaded));
                    }
                }
            }
        }
        catch (Exception e)
        {
            System.err.println("Could not load the classes beside " + p_seed.getName() + ": " + e);
        }
    }

    /**
     * The loaded classes assignable to the filter class, the classes of its own package loaded first.
     */
    public static List<ClassWrapper> getFilteredClassWrapperObjectList(ContextObject p_context, Class<?> p_filter, Object p_unused)
    {
        loadPackage(p_context, p_filter, p_filter, null);
        List<ClassWrapper> filtered = new ArrayList<ClassWrapper>();
        synchronized (s_loaded)
        {
            for (ClassWrapper wrapper : s_loaded.values())
            {
                if (p_filter.isAssignableFrom(wrapper.getClassObject()))
                {
                    filtered.add(wrapper);
                }
            }
        }
        return filtered;
    }
}
