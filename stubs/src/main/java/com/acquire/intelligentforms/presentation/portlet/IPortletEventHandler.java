// Stand-in for the Acquire Intelligent Forms host (not the product): handles an event the portal delivers to the portlet.
package com.acquire.intelligentforms.presentation.portlet;

import com.acquire.intelligentforms.FormSession;
import javax.portlet.Event;

public interface IPortletEventHandler
{
    boolean processEvent(FormSession p_formSession, Event p_event) throws Exception;
}
