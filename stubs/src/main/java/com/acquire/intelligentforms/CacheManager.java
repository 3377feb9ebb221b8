// Stand-in for the Acquire Intelligent Forms host (not the product): objects cached by key.
package com.acquire.intelligentforms;

import java.util.HashMap;
import java.util.Map;

public class CacheManager
{
    private final Map<String, Object> m_cache = new HashMap<String, Object>();
    private final Map<String, Object> m_locks = new HashMap<String, Object>();

    public synchronized Object getCacheObject(String p_key)
    {
        return m_cache.get(p_key);
    }

    public synchronized void putCacheObject(String p_key, Object p_object)
    {
        m_cache.put(p_key, p_object);
    }

    /**
     * The monitor that guards building the object of that key.
     */
    public synchronized Object getCacheLock(String p_key)
    {
        return m_locks.computeIfAbsent(p_key, k -> new Object());
    }
}
