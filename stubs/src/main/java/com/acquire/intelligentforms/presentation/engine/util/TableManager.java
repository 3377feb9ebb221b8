// Stand-in for the Acquire Intelligent Forms host (not the product): a session's state of one table: the row (instance path) being worked on.
package com.acquire.intelligentforms.presentation.engine.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.FormTable;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class TableManager
{
    private static final Map<FormSession, Map<FormTable, TableManager>> s_managers = new WeakHashMap<FormSession, Map<FormTable, TableManager>>();

    private String m_currentInstancePath;

    public static synchronized TableManager getTableManager(FormSession p_formSession, FormTable p_table)
    {
        return s_managers.computeIfAbsent(p_formSession, k -> new HashMap<FormTable, TableManager>()).computeIfAbsent(p_table, k -> new TableManager());
    }

    public String getCurrentInstancePath()
    {
        return m_currentInstancePath;
    }

    public void setCurrentInstancePath(String p_instancePath)
    {
        m_currentInstancePath = p_instancePath;
    }
}
