// Stand-in for the Acquire Intelligent Forms host (not the product): reports an error on standard error.
package com.acquire.intelligentforms.util;

import com.acquire.intelligentforms.FormSession;

public class ExceptionUtility
{
    public static void outputErrorToSysErr(FormSession p_formSession, Throwable p_error)
    {
        System.err.println((p_formSession == null ? "" : p_formSession.getContextPath() + ": ") + p_error);
        p_error.printStackTrace();
    }

    public static void outputErrorToSysErr(FormSession p_formSession, Throwable p_error, String p_message)
    {
        System.err.println(p_message);
        outputErrorToSysErr(p_formSession, p_error);
    }
}
