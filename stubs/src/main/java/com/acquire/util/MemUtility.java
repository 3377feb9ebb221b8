// Stand-in for the Acquire Intelligent Forms host (not the product): JVM memory figures.
package com.acquire.util;

public class MemUtility
{
    public static String getMemStats()
    {
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.totalMemory();
        long free = runtime.freeMemory();
        return "Used: " + (total - free) / 1024 + "K, Free: " + free / 1024 + "K, Total: " + total / 1024 + "K, Max: " + runtime.maxMemory() / 1024 + "K";
    }

    public static void runGC(long p_sleepMillis, boolean p_runFinalization) throws InterruptedException
    {
        System.gc();
        if (p_runFinalization)
        {
            System.runFinalization();
        }
        Thread.sleep(p_sleepMillis);
    }

    public static long getUsed()
    {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }
}
