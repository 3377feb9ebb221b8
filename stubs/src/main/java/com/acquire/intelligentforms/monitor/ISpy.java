// Stand-in for the Acquire Intelligent Forms host (not the product): a monitor that the Agent tells of requests, timers and debug messages.
package com.acquire.intelligentforms.monitor;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.FormSessionTimerDetails;
import com.acquire.util.profile.BasicTimer;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ISpy
{
    void monitorStartOfWork(HttpServlet p_servlet, HttpServletRequest p_request, HttpServletResponse p_response);

    void monitorResponse(HttpServlet p_servlet, HttpServletRequest p_request, HttpServletResponse p_response, String p_contentString, byte[] p_contentInBytes);

    void monitorEndOfWork(HttpServlet p_servlet, HttpServletRequest p_request, HttpServletResponse p_response);

    void monitorStartTiming(FormSession p_formSession, FormSessionTimerDetails p_timerDetails);

    void monitorEndTiming(FormSession p_formSession, FormSessionTimerDetails p_timerDetails, BasicTimer p_endTimer, boolean p_includeTiming);

    void monitorBrowserRefreshed(FormSession p_formSession);

    void monitorDebugMessage(Object p_output, String p_header, String p_sessionId, String p_presentationTypeName, String p_productName, String p_phaseName,
        String p_ruleName, int p_messageLevel, int p_overriddenDebugLevel);
}
