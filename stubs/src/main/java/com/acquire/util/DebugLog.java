// Stand-in for the Acquire Intelligent Forms host (not the product): a debug log file (only its shape; no job writes one).
package com.acquire.util;

public class DebugLog
{
    public void setup(String p_fileName, String p_maxSize, Object p_ignored, int p_files, int p_level)
    {
    }

    public void println(Object p_text)
    {
    }

    public void close()
    {
    }
}
