// Stand-in for the Acquire Intelligent Forms host (not the product): reports an error on standard error.
package com.acquire.intelligentforms.util;

import com.acquire.intelligentforms.FormSession;

public class ExceptionUtility
{
    /**
     * Prints the error (after the session's context path where it comes from a session; the source
     * may also be a context or a window) and its stack trace.
     */
    public static void outputErrorToSysErr(Object p_source, Throwable p_error)
    {
        System.err.println((p_source instanceof FormSession ? ((FormSession)p_source).getContextPath() + ": " : "") + p_error);
        p_error.printStackTrace();
    }

    public static void outputErrorToSysErr(FormSession p_formSession, Throwable p_error, String p_message)
    {
        System.err.println(p_message);
        outputErrorToSysErr(p_formSession, p_error);
    }

    /**
     * The stand-in's log is standard error.
     */
    public static void outputErrorToLog(FormSession p_formSession, Throwable p_error, String p_message)
    {
        outputErrorToSysErr(p_formSession, p_error, p_message);
    }
}
