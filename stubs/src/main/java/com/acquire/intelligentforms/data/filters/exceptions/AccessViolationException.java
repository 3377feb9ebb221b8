// Stand-in for the Acquire Intelligent Forms host (not the product): data that failed a filter.
package com.acquire.intelligentforms.data.filters.exceptions;

public class AccessViolationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public AccessViolationException(String p_message)
    {
        super(p_message);
    }
}
