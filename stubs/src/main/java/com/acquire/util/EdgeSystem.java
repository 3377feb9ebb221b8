// Stand-in for the Acquire Intelligent Forms host (not the product): the platform's configuration properties (here the JVM's system properties).
package com.acquire.util;

public class EdgeSystem
{
    public static String getProperty(String p_name)
    {
        return System.getProperty(p_name);
    }

    public static boolean getBooleanProperty(boolean p_default, String p_name)
    {
        return ConvertUtility.convertToBoolean(getProperty(p_name), p_default);
    }
}
