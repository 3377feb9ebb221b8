// Stand-in for the Acquire Intelligent Forms host (not the product): the runtime's monitoring agent, telling the registered spies.
package com.acquire.intelligentforms.monitor;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.FormSessionTimerDetails;
import com.acquire.util.profile.BasicTimer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The runtime calls the monitor methods where it times work (RulesEngine's rule runs) and writes
 * debug messages (FormSession); each registered spy hears them.
 */
public class Agent
{
    private static final List<ISpy> s_spies = new CopyOnWriteArrayList<ISpy>();

    public static void registerSpy(ISpy p_spy)
    {
        s_spies.add(p_spy);
    }

    public static void unregisterSpy(ISpy p_spy)
    {
        s_spies.remove(p_spy);
    }

    /**
     * Hands each informant of the host to the handler; the stand-in host has no informants.
     */
    public static void performSnitching(IHandleInformant p_handler, IInformant.ESnitchLevel p_level)
    {
    }

    public static void monitorStartTiming(FormSession p_formSession, FormSessionTimerDetails p_timerDetails)
    {
        for (ISpy spy : s_spies)
        {
            spy.monitorStartTiming(p_formSession, p_timerDetails);
        }
    }

    public static void monitorEndTiming(FormSession p_formSession, FormSessionTimerDetails p_timerDetails, BasicTimer p_endTimer, boolean p_includeTiming)
    {
        for (ISpy spy : s_spies)
        {
            spy.monitorEndTiming(p_formSession, p_timerDetails, p_endTimer, p_includeTiming);
        }
    }

    public static void monitorDebugMessage(Object p_output, String p_header, String p_sessionId, String p_presentationTypeName, String p_productName,
        String p_phaseName, String p_ruleName, int p_messageLevel, int p_overriddenDebugLevel)
    {
        for (ISpy spy : s_spies)
        {
            spy.monitorDebugMessage(p_output, p_header, p_sessionId, p_presentationTypeName, p_productName, p_phaseName, p_ruleName, p_messageLevel,
                p_overriddenDebugLevel);
        }
    }
}
