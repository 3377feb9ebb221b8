// Stand-in for the Acquire Intelligent Forms host (not the product): platform services.
package com.acquire.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class EdgeSystem
{
    public static void runGC()
    {
        System.gc();
    }

    public static BufferedWriter getMultiLingualBufferedWriter(FileOutputStream p_stream)
    {
        return new BufferedWriter(new OutputStreamWriter(p_stream, StandardCharsets.UTF_8));
    }
}
