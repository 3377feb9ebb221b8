// Stand-in for the Acquire Intelligent Forms host (not the product): platform services.
package com.acquire.util;

public class EdgeSystem
{
    public static void runGC()
    {
        System.gc();
    }
}
