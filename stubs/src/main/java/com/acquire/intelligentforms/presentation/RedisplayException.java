// Stand-in for the Acquire Intelligent Forms host (not the product): ends the request and has the page shown again.
package com.acquire.intelligentforms.presentation;

public class RedisplayException extends Exception
{
    private static final long serialVersionUID = 1L;

    public static void throwStaticException() throws RedisplayException
    {
        throw new RedisplayException();
    }
}
