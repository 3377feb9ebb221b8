// Stand-in for the Acquire Intelligent Forms host (not the product): a context's cache of shared objects.
package com.acquire.intelligentforms.util;

import java.util.HashMap;
import java.util.Map;

public class CacheManager
{
    private final Map<String, Object> m_objects = new HashMap<String, Object>();
    private final Map<String, Object> m_locks = new HashMap<String, Object>();

    public synchronized Object getCacheObject(String p_key)
    {
        return m_objects.get(p_key);
    }

    public synchronized void putCacheObject(String p_key, Object p_value)
    {
        m_objects.put(p_key, p_value);
    }

    /**
     * The monitor that guards building the object of that key.
     */
    public synchronized Object getCacheLock(String p_key)
    {
        return m_locks.computeIfAbsent(p_key, k -> new Object());
    }
}
