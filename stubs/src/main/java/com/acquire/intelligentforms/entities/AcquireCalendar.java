// Stand-in for the Acquire Intelligent Forms host (not the product): a date value that remembers how it is shown.
package com.acquire.intelligentforms.entities;

import java.util.GregorianCalendar;

public class AcquireCalendar extends GregorianCalendar
{
    private static final long serialVersionUID = 1L;

    private int m_outputType;

    public int getOutputType()
    {
        return m_outputType;
    }

    public void setOutputType(int p_outputType)
    {
        m_outputType = p_outputType;
    }
}
