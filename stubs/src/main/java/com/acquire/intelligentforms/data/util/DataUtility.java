// Stand-in for the Acquire Intelligent Forms host (not the product): data item name handling; copies session data between sessions.
package com.acquire.intelligentforms.data.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.PropertyGroup;
import java.util.Map;

public class DataUtility
{
    /**
     * The name as the runtime keeps it, its instance indexes kept.
     */
    public static String processNameKeepingInstances(String p_name)
    {
        return p_name.trim();
    }

    /**
     * The name without its instance indexes: "G[2].X" gives "G.X".
     */
    public static String removeAnyParts(String p_name)
    {
        return p_name.replaceAll("\\[\\d*\\]", "");
    }

    public static String normaliseName(String p_name)
    {
        return removeAnyParts(p_name.trim());
    }

    /**
     * Replaces the target group's instances by every instance of the source group, with all their
     * items (the flags are the real host's options of what to copy: all of it here).
     */
    public static void copyAllDataGroupInstances(FormSession p_from, FormSession p_to, PropertyGroup p_group, String p_fromPath, String p_toPath,
        boolean p_flag1, boolean p_flag2)
    {
        String from = p_fromPath.replaceAll("\\[\\d*\\]$", "") + "[";
        String to = p_toPath.replaceAll("\\[\\d*\\]$", "");
        p_to.getSessionDictionary().getValues().keySet().removeIf(key -> key.startsWith(to + "["));
        for (Map.Entry<String, Object> entry : p_from.getSessionDictionary().getValues().entrySet())
        {
            if (entry.getKey().startsWith(from))
            {
                p_to.getSessionDictionary().setPropertyValue(to + entry.getKey().substring(from.length() - 1), entry.getValue());
            }
        }
    }
}
