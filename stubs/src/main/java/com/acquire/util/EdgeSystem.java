// Stand-in for the Acquire Intelligent Forms host (not the product): platform services and the platform's configuration properties (here the JVM's system properties).
package com.acquire.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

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

    public static void runGC()
    {
        System.gc();
    }

    public static BufferedWriter getMultiLingualBufferedWriter(FileOutputStream p_stream)
    {
        return new BufferedWriter(new OutputStreamWriter(p_stream, StandardCharsets.UTF_8));
    }
}
