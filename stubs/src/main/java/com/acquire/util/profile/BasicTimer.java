// Stand-in for the Acquire Intelligent Forms host (not the product): a time stamp taken when it is made.
package com.acquire.util.profile;

import java.math.BigDecimal;

public class BasicTimer
{
    private final long m_startTime = System.currentTimeMillis();
    private final long m_nanoStartTime = System.nanoTime();

    public long getStartTime()
    {
        return m_startTime;
    }

    public long getNanoStartTime()
    {
        return m_nanoStartTime;
    }

    /**
     * Seconds from this stamp to the given one (to now where it is null), to the microsecond.
     */
    public BigDecimal diffSecs(BasicTimer p_end)
    {
        long end = p_end == null ? System.nanoTime() : p_end.m_nanoStartTime;
        return BigDecimal.valueOf((end - m_nanoStartTime) / 1000, 6);
    }
}
