// Stand-in for the Acquire Intelligent Forms host (not the product): data item paths for the conditional mandatory check.
package com.acquire.intelligentforms.data.util;

public class ConditionalMandatoryUtility
{
    /**
     * The path of the group holding a data item or group, without instance indexes ("A[2].B.C" gives "A.B"); null at the top level.
     */
    public static String getPropertyGroupName(String p_path)
    {
        String path = DataUtility.removeAnyParts(p_path);
        int dot = path.lastIndexOf('.');
        return dot < 0 ? null : path.substring(0, dot);
    }
}
