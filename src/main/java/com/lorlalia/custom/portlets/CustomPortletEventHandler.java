package com.lorlalia.custom.portlets;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.presentation.portlet.IPortletEventHandler;
import com.acquire.util.ConvertUtility;
import com.acquire.util.EdgeSystem;
import com.acquire.util.StringUtils;

import java.io.Serializable;
import java.util.List;

import javax.portlet.Event;

/**
 * Example custom portlet event handler that shows how more generic data can be sent to event handlers, and parsed.
 *
 * If the "connect.portlet.event.saveToSessionVariables" property is "true", the incoming event data sets the below two variables:
 *   "$$!PORTLET_EVENT_NAME$"  - incoming event QName
 *   "$$!PORTLET_EVENT_VALUE$" - incoming event value
 *
 * Otherwise a String event value in the "name=value[|name2=value2[|...]]" format is saved into the named data items,
 * using the separators defined by the connect.portlet.event.valuesSeparator/connect.portlet.event.nameValueSeparator properties.
 */
public class CustomPortletEventHandler implements IPortletEventHandler {
	private static final String PROP_EVENT_VALUES_SEPARATOR = "connect.portlet.event.valuesSeparator";
    /**
     * Both separators are read once, when the class loads. Changing the property later has no
     * effect until the class is loaded again.
     */
    private static final String USR_EVENT_VALUES_SEPARATOR = EdgeSystem.getProperty(PROP_EVENT_VALUES_SEPARATOR); // define in portlet container
    private static final String EVENT_VALUES_SEPARATOR = (USR_EVENT_VALUES_SEPARATOR != null ? USR_EVENT_VALUES_SEPARATOR : "|");

	private static final String PROP_EVENT_NAME_VALUE_SEPARATOR = "connect.portlet.event.nameValueSeparator";
    private static final String USR_EVENT_NAME_VALUE_SEPARATOR = EdgeSystem.getProperty(PROP_EVENT_NAME_VALUE_SEPARATOR); // define in portlet container
    private static final String EVENT_NAME_VALUE_SEPARATOR = (USR_EVENT_NAME_VALUE_SEPARATOR != null ? USR_EVENT_NAME_VALUE_SEPARATOR : "=");

	private static final String PROP_SAVE_EVENT_TO_SESSION = "connect.portlet.event.saveToSessionVariables";
	private static final boolean SAVE_EVENT_TO_SESSION = EdgeSystem.getBooleanProperty(false, PROP_SAVE_EVENT_TO_SESSION); // define in portlet container

	public static final String VAR_EVENT_NAME   = "PORTLET_EVENT_NAME";		// <- these 2 variables will be populated automatically if the above property is set to true
	public static final String VAR_EVENT_VALUE  = "PORTLET_EVENT_VALUE";

	@Override
	public boolean processEvent(final FormSession p_formSession, final Event p_event) throws Exception {
		if(p_event != null && p_formSession != null) {
			// Saving is on if either the system property or a session variable with the same name
			// is true.
			final boolean saveToSession = SAVE_EVENT_TO_SESSION || ConvertUtility.convertToBoolean(p_formSession.getVariable(PROP_SAVE_EVENT_TO_SESSION), false);
			final Serializable eventValue = p_event.getValue();

			if(p_formSession.getDebugLevel() >= 4) {
				p_formSession.outputDebugMessage("Received portlet event - name: " + p_event.getName() + ", QName: " + p_event.getQName() + ", value: " + eventValue, 4);
				if(saveToSession) {
					p_formSession.outputDebugMessage("Persisting portlet event to user variables: $$!" + VAR_EVENT_NAME + "$ and $$!" + VAR_EVENT_VALUE + "$", 4);
				}
			}

			if(saveToSession) {
				// The QName is stored in its string form, and this returns true even when the
				// event value is null.
				p_formSession.setVariable(VAR_EVENT_NAME,  p_event.getQName().toString());
				p_formSession.setVariable(VAR_EVENT_VALUE, (eventValue != null ? eventValue.toString() : null));
				return true;
			}
			else if(eventValue instanceof String && StringUtils.isNotEmpty(eventValue)){
				final SessionDictionary sessDict = p_formSession.getSessionDictionary();
				final String eventValueAsString = (String)eventValue;

				// With the defaults, "a=1|b=2" sets data item a to "1" and b to "2".
				final List<String> keyValueList = StringUtils.splitList(eventValueAsString, EVENT_VALUES_SEPARATOR, false);
				if(keyValueList != null) {
					for(String keyValue : keyValueList) {
						int idx = keyValue.indexOf(EVENT_NAME_VALUE_SEPARATOR);
						// A name must be non-empty, so an entry such as "=x" is skipped. The split
						// is at the first separator, so "a=b=c" sets a to "b=c", and "a=" sets a
						// to "".
						if(idx > 0) {
							String diName  = keyValue.substring(0, idx);
							String diValue = keyValue.substring(idx+EVENT_NAME_VALUE_SEPARATOR.length());

							if(p_formSession.getDebugLevel() >= 4) {
								p_formSession.outputDebugMessage("Saving event value: " + diValue + ", to data item: " + diName, 4);
							}

							try {
								// A failure on one entry does not stop the entries after it.
								sessDict.setSecurePropertyValue(diName, diValue, null);
							}
							catch(Exception ignore) {
								// failures to set a data item are ignored
							}
						}
						else if(p_formSession.getDebugLevel() >= 4) {
							p_formSession.outputDebugMessage("No key/value separator '" + EVENT_NAME_VALUE_SEPARATOR + "' found within event value: " + keyValue, 4);
						}
					}
				}
				// This counts as handled even if no entry could be saved.
				return true;
			}
			else if(p_formSession.getDebugLevel() >= 2){
				p_formSession.outputDebugMessage("Unrecognizable event value type received: " + (eventValue != null ? eventValue.getClass().getName() : "null"), 2);
			}
		}
		// Returns false when the session or event is null, or the value is neither saved nor a
		// non-empty String.
		return false;
    }
}
