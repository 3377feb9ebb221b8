// Stand-in for the Acquire Intelligent Forms host (not the product): data item name handling.
package com.acquire.intelligentforms.data.util;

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
}
