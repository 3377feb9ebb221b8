// Stand-in for the Acquire Intelligent Forms host (not the product): standard Base64 encoding.
package com.acquire.encoding;

public class Base64
{
    public static String encode(byte[] p_data)
    {
        return java.util.Base64.getEncoder().encodeToString(p_data);
    }

    /**
     * Throws IllegalArgumentException where the text is not Base64.
     */
    public static byte[] decode(String p_text)
    {
        return java.util.Base64.getDecoder().decode(p_text.trim());
    }
}
