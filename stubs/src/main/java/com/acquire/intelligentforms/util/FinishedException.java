// Stand-in for the Acquire Intelligent Forms host (not the product): thrown to end a walk early.
package com.acquire.intelligentforms.util;

public class FinishedException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public static void throwStaticException()
    {
        throw new FinishedException();
    }
}
