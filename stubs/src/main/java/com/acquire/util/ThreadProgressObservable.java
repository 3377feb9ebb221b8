// Stand-in for the Acquire Intelligent Forms host (not the product): the progress text of a running job.
package com.acquire.util;

public class ThreadProgressObservable
{
    private String m_text;

    public String getText()
    {
        return m_text;
    }

    public void setText(String p_text)
    {
        m_text = p_text;
    }
}
