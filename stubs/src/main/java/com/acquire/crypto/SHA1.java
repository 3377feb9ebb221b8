// Stand-in for the Acquire Intelligent Forms host (not the product): SHA-1 digest (the JDK's).
package com.acquire.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1
{
    private final MessageDigest m_digest;

    public SHA1()
    {
        try
        {
            m_digest = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] p_data, int p_offset, int p_length)
    {
        m_digest.update(p_data, p_offset, p_length);
    }

    public byte[] digest()
    {
        return m_digest.digest();
    }
}
