// Stand-in for the Acquire Intelligent Forms host (not the product): loads and keeps the classes that the IDE offers, and finds the class loader of a project's custom classes.
package com.acquire.intelligentforms;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassWrapperFactory
{
    public static final ContextObject DEFAULT_CONTROL = new ContextObject();

    private static final Map<ContextObject, List<ClassWrapper>> s_loaded = new HashMap<ContextObject, List<ClassWrapper>>();

    /**
     * Loads the concrete classes of the seed class's package (from the class path's directories) that
     * are assignable to the base class, keeps them for the control object and tells the callback of each.
     */
    @SuppressWarnings("rawtypes")
    public static void loadPackage(ContextObject p_control, Class p_seed, Class p_base, IClassLoadCallback p_callback)
    {
        String packagePath = p_seed.getPackage().getName().replace('.', '/');
        try
        {
            Enumeration<URL> urls = p_seed.getClassLoader().getResources(packagePath);
            while (urls.hasMoreElements())
            {
                URL url = urls.nextElement();
                String[] names = new File(url.toURI()).list();
                for (String name : names == null ? new String[0] : names)
                {
                    if (name.endsWith(".class") && name.indexOf('$') < 0)
                    {
                        Class<?> cls = Class.forName(p_seed.getPackage().getName() + "." + name.substring(0, name.length() - 6), false, p_seed.getClassLoader());
                        if (p_base.isAssignableFrom(cls) && !Modifier.isAbstract(cls.getModifiers()) && !cls.isInterface())
                        {
                            register(p_control, cls);
                            if (p_callback != null)
                            {
                                p_callback.classLoaded(cls);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot load the package of " + p_seed.getName(), e);
        }
    }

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

    private static synchronized void register(ContextObject p_control, Class<?> p_class)
    {
        List<ClassWrapper> classes = s_loaded.computeIfAbsent(p_control, k -> new ArrayList<ClassWrapper>());
        for (ClassWrapper wrapper : classes)
        {
            if (wrapper.getClassObject() == p_class)
            {
                return;
            }
        }
        classes.add(new ClassWrapper(p_class));
    }

    /**
     * The classes loaded for the control object.
     */
    public static synchronized List<ClassWrapper> getLoadedClasses(ContextObject p_control)
    {
        return new ArrayList<ClassWrapper>(s_loaded.getOrDefault(p_control, new ArrayList<ClassWrapper>()));
    }

    /**
     * The classes of the filter class's package assignable to it, loaded for the context, by class name.
     */
    public static List<ClassWrapper> getFilteredClassWrapperObjectList(ContextObject p_context, Class<?> p_filter, Object p_unused)
    {
        loadPackage(p_context, p_filter, p_filter, null);
        List<ClassWrapper> filtered = getLoadedClasses(p_context);
        filtered.removeIf(wrapper -> !p_filter.isAssignableFrom(wrapper.getClassObject()));
        filtered.sort((a, b) -> a.getFullClassName().compareTo(b.getFullClassName()));
        return filtered;
    }
}
