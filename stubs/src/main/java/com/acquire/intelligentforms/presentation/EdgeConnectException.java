// Stand-in for the Acquire Intelligent Forms host (not the product): the host's checked exception.
package com.acquire.intelligentforms.presentation;

public class EdgeConnectException extends Exception
{
    private static final long serialVersionUID = 1L;

    public EdgeConnectException(String p_message, Throwable p_cause)
    {
        super(p_message, p_cause);
    }
}
