// Stand-in for the Acquire Intelligent Forms host (not the product): SHA-0 digest (FIPS 180), which the JDK lacks.
package com.acquire.crypto;

import java.io.ByteArrayOutputStream;

public class SHA0
{
    private final ByteArrayOutputStream m_data = new ByteArrayOutputStream();

    public void update(byte[] p_data, int p_offset, int p_length)
    {
        m_data.write(p_data, p_offset, p_length);
    }

    public byte[] digest()
    {
        byte[] msg = m_data.toByteArray();
        int blocks = (msg.length + 8) / 64 + 1;
        byte[] padded = new byte[blocks * 64];
        System.arraycopy(msg, 0, padded, 0, msg.length);
        padded[msg.length] = (byte)0x80;
        long bits = (long)msg.length * 8;
        for (int i = 0; i < 8; i++)
        {
            padded[padded.length - 1 - i] = (byte)(bits >>> (8 * i));
        }
        int[] h = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
        int[] w = new int[80];
        for (int b = 0; b < blocks; b++)
        {
            for (int t = 0; t < 16; t++)
            {
                int o = b * 64 + t * 4;
                w[t] = (padded[o] & 0xff) << 24 | (padded[o + 1] & 0xff) << 16 | (padded[o + 2] & 0xff) << 8 | (padded[o + 3] & 0xff);
            }
            for (int t = 16; t < 80; t++)
            {
                // SHA-0 differs from SHA-1 only here: no rotation of the expanded word
                w[t] = w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16];
            }
            int a = h[0], bb = h[1], c = h[2], d = h[3], e = h[4];
            for (int t = 0; t < 80; t++)
            {
                int f, k;
                if (t < 20) { f = (bb & c) | (~bb & d); k = 0x5A827999; }
                else if (t < 40) { f = bb ^ c ^ d; k = 0x6ED9EBA1; }
                else if (t < 60) { f = (bb & c) | (bb & d) | (c & d); k = 0x8F1BBCDC; }
                else { f = bb ^ c ^ d; k = 0xCA62C1D6; }
                int temp = Integer.rotateLeft(a, 5) + f + e + k + w[t];
                e = d; d = c; c = Integer.rotateLeft(bb, 30); bb = a; a = temp;
            }
            h[0] += a; h[1] += bb; h[2] += c; h[3] += d; h[4] += e;
        }
        byte[] out = new byte[20];
        for (int i = 0; i < 20; i++)
        {
            out[i] = (byte)(h[i / 4] >>> (24 - 8 * (i % 4)));
        }
        m_data.reset();
        return out;
    }
}
