// Stand-in for the Acquire Intelligent Forms host (not the product): loads library projects and keeps them in a cache per host context.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.presentation.EdgeConnectException;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import com.acquire.util.FileUtility;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ComponentManager
{
    private static final Map<FormContext, Map<String, LibraryContext>> s_libraryContextCaches = new WeakHashMap<FormContext, Map<String, LibraryContext>>();

    /**
     * The host context's cache of loaded libraries by library name: the same map each time.
     */
    public static Map<String, LibraryContext> getLibraryContextCache(FormContext p_hostContext)
    {
        synchronized (s_libraryContextCaches)
        {
            return s_libraryContextCaches.computeIfAbsent(p_hostContext, k -> Collections.synchronizedMap(new LinkedHashMap<String, LibraryContext>()));
        }
    }

    /**
     * Reads the library project file into a new library context.
     */
    public static LibraryContext loadLibraryContext(Object p_ignored, FormContext p_hostContext, FormContext p_parentContext, LibraryFileDetail p_library, Object p_ignored2, boolean p_ignored3) throws EdgeConnectException
    {
        LibraryContext libraryContext = new LibraryContext();
        try
        {
            new XmlSerialiser().readProject(libraryContext, p_library.getPath(), null, null, false);
        }
        catch (Exception e)
        {
            throw new EdgeConnectException("Cannot load library " + p_library.getPath(), e);
        }
        return libraryContext;
    }

    /**
     * Caches the library context under its library name (its project file's name).
     */
    public static void addLibraryContextToCache(Map<String, LibraryContext> p_cache, LibraryContext p_libraryContext)
    {
        p_cache.put(FileUtility.getParts(p_libraryContext.getProject().getFileName())[1], p_libraryContext);
    }
}
