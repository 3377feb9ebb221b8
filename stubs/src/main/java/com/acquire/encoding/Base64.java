// Stand-in for the Acquire Intelligent Forms host (not the product): standard Base64 (the JDK's).
package com.acquire.encoding;

public class Base64
{
    public static String encode(byte[] p_bytes)
    {
        return java.util.Base64.getEncoder().encodeToString(p_bytes);
    }

    public static byte[] decode(String p_text)
    {
        return java.util.Base64.getMimeDecoder().decode(p_text);
    }
}
