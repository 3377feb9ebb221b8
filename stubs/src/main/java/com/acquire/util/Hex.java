// Stand-in for the Acquire Intelligent Forms host (not the product): hex text of bytes.
package com.acquire.util;

public class Hex
{
    /**
     * The lower-case hex text of p_length bytes of p_bytes from p_offset.
     */
    public static String toString(byte[] p_bytes, int p_offset, int p_length)
    {
        StringBuilder text = new StringBuilder(p_length * 2);
        for (int i = p_offset; i < p_offset + p_length; i++)
        {
            text.append(Character.forDigit((p_bytes[i] >> 4) & 0xf, 16));
            text.append(Character.forDigit(p_bytes[i] & 0xf, 16));
        }
        return text.toString();
    }
}
