// Stand-in for the Acquire Intelligent Forms host (not the product): an error that the runtime shows to the user.
package com.acquire.intelligentforms.presentation;

public class EdgeConnectException extends Exception
{
    private static final long serialVersionUID = 1L;

    public EdgeConnectException(String p_message)
    {
        super(p_message);
    }

    public EdgeConnectException(String p_message, Throwable p_cause)
    {
        super(p_message, p_cause);
    }

    /**
     * Log bookkeeping of the real host: nothing to do here.
     */
    public void setShouldPrintStackTrace(boolean p_shouldPrintStackTrace)
    {
    }
}
