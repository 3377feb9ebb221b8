/*
 * Sends a portlet event whose QName and value come from two configured attributes after
 * substitution. The static block registers those two text attributes under CLASSNAME. evaluate
 * parses the resolved name with QName.valueOf and passes name and value to
 * PortletRender.sendPortletEvent. It returns 1 only when that call reports success and 0 in every
 * other case: no PortletRender, an empty name, an empty value, or a failed send.
 */
package com.lorlalia.custom.portlets;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.presentation.portlet.PortletRender;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IEvaluationRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.StringUtils;

import javax.xml.namespace.QName;

/**
 * This rule sends a portlet event with the given QName and value.
 */
public class SendPortletEventRule extends Rule implements IRule, IEvaluationRule, ICustomRule, IGenericDialogSpec  {

	public static final String CLASSNAME = "Send Portlet Event Rule";

	public static final String ATTR_EVENT_NAME = "EventName";
	public static final String ATTR_EVENT_VALUE = "EventValue";

	/**
	 * Both attributes are given this empty handler name.
	 */
	private static final String DIALOG_HANDLER = ""; 

	static {
		// As in the other rule, these arrays are parallel, two entries each, one per attribute in
		// this order.
		setRequiredAttributesNames(CLASSNAME, new String[] {
				ATTR_EVENT_NAME,
				ATTR_EVENT_VALUE});
		setRequiredAttributesLabel(CLASSNAME, new String[] {
				"Event QName",
				"Event Value"
				});
		setRequiredAttributesHelpText(CLASSNAME, new String[] {
				"The QName of the event you want to create",
				"The value you want to send in the event"
				});
		setRequiredAttributesComponentType(CLASSNAME, new String[] { 
				"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES", 
				"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES"});

		setRequiredAttributesComponentValue(CLASSNAME, new Object[] { 
				"", "", 
		});
		setRequiredAttributesDefaultValues(CLASSNAME, new String[] {
				"",
				""});
		setRequiredAttributesManadatory(CLASSNAME, new boolean[] {
				true, 
				true
		});
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {
				Property.class, 
				Property.class
		});
		setRequiredGenericDialogHandler(CLASSNAME, new String[] {
				DIALOG_HANDLER, 
				DIALOG_HANDLER});
		setRequiredAttributesListener(CLASSNAME, new boolean[] {
				false, 
				false
		});
		setRequiredAttributesTab(CLASSNAME, new String[]{"Details", "Details"});

		setRequiredTabNames(CLASSNAME, new String[] {"Details"});

		setHelpFile(CLASSNAME,"unknown.htm");

	}

	public static String getClassIdentifier() 
	{
		return CLASSNAME;
	}

	public SendPortletEventRule(ContextObject p_context) 
	{
		super(p_context);
	}

	@Override
	public int evaluate(FormSession p_formSession) throws Exception 
	{
		final PortletRender portletRender = p_formSession.getPortletRender();
		// Without a PortletRender instance the event cannot be sent, so the rule only logs at
		// level 2 and returns 0.
		if (portletRender != null) {
			
			final String eventQNameStr = GenericAttributeNode.checkForSubstitution(
					(String)getAttribute(ATTR_EVENT_NAME), p_formSession, false);
	
			QName eventQName = null;
			
			if (StringUtils.isNotEmpty(eventQNameStr)) {
				// QName.valueOf reads "{urn:app}refresh" as namespace urn:app with local part
				// refresh, and a plain "refresh" as a local part with no namespace; a malformed
				// string throws.
				eventQName = QName.valueOf(eventQNameStr);
			}
	
			// eventQName stays null only when the resolved name was empty.
			if (eventQName == null) {
	
				if (p_formSession.getDebugLevel() >= 3) {
					p_formSession.outputDebugMessage("Unable to resolve event QName:" 
							+ getAttribute(ATTR_EVENT_NAME), 3);
				}
	
			} else {
	
				final String eventValue = GenericAttributeNode.checkForSubstitution(
						(String)getAttribute(ATTR_EVENT_VALUE), p_formSession, false);
	
				// An empty resolved value stops the send, so an event never carries an empty
				// string as its value.
				if (StringUtils.isEmpty(eventValue)) {
					
					if (p_formSession.getDebugLevel() >= 3) {
						p_formSession.outputDebugMessage("Unable to resolve event value:" 
								+ getAttribute(ATTR_EVENT_VALUE), 3);
					}
				
				// We have a valid name and value, so send the event
				} else { 
					
					if (p_formSession.getDebugLevel() >= 4) {
						p_formSession.outputDebugMessage(
								"Attempting to send portlet event:" + eventQName + ", value:" + eventValue, 
								4);
					}
					
					final boolean eventSent = portletRender.sendPortletEvent(eventQName, eventValue);
					
					if (p_formSession.getDebugLevel() >= 4) {
						p_formSession.outputDebugMessage(((eventSent) ? "Successfully sent" : "Failed to send") + 
								" portlet event", 4);
					}
	
					// The send result becomes the rule result directly: true gives 1, false gives
					// 0.
					return (eventSent) ? 1 : 0;
				}
			}
		} else if (p_formSession.getDebugLevel() >= 2) {
			p_formSession.outputDebugMessage(
					"Unable to send portlet event as no PortletRender instance found.", 
					2);
		}
		
		// Every path that does not send an event ends here with 0.
		return 0;
	}

}
