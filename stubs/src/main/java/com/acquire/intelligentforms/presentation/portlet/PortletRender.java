// Stand-in for the Acquire Intelligent Forms host (not the product): renders a session as a portlet; keeps the events it sends.
package com.acquire.intelligentforms.presentation.portlet;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.xml.namespace.QName;

public class PortletRender
{
    private final List<Map.Entry<QName, String>> m_sentEvents = new ArrayList<Map.Entry<QName, String>>();

    /**
     * Sends the event to the portal (here: records it).
     */
    public boolean sendPortletEvent(QName p_name, String p_value)
    {
        return m_sentEvents.add(new AbstractMap.SimpleEntry<QName, String>(p_name, p_value));
    }

    public List<Map.Entry<QName, String>> getSentEvents()
    {
        return m_sentEvents;
    }
}
