// Stand-in for the Acquire Intelligent Forms host (not the product): ends the processing of the current request.
package com.acquire.intelligentforms.presentation.workers.util;

public class EndProcessingException extends Exception
{
    private static final long serialVersionUID = 1L;

    public static void throwStaticException() throws EndProcessingException
    {
        throw new EndProcessingException();
    }
}
