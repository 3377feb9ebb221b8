// Stand-in for the Acquire Intelligent Forms host (not the product): starts components and copies their data through their mappings.
package com.acquire.intelligentforms.entities.component;

import com.acquire.intelligentforms.FormContext;
import java.util.Collections;
import java.util.Map;

public class ComponentManager
{
    /**
     * The library contexts loaded for the context, by name: the stand-in caches none (each running
     * component gets a context of its own).
     */
    public static Map<String, LibraryContext> getLibraryContextCache(FormContext p_formContext)
    {
        return Collections.emptyMap();
    }
}
