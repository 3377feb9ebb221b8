/*
 * Reads or writes one named value in portlet storage: the application-scope or portlet-scope
 * session, a request attribute, or a request parameter, which can only be read. The static blocks
 * register five editor attributes under CLASSNAME and build the choice lists of locations from
 * AttributeLocation. evaluate resolves substitutions in the configured name and, for GET, fetches
 * the value through getAttributeFromLocation and stores it in the output data item, or, for SET,
 * writes the resolved input value through setAttribute. If the session's tools are not
 * PortletTools, nothing is read or written and only a debug message is logged.
 */
package com.lorlalia.custom.portlets;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.presentation.IContainerRequest;
import com.acquire.intelligentforms.presentation.IContainerSession;
import com.acquire.intelligentforms.presentation.PortletContainerSession;
import com.acquire.intelligentforms.presentation.workers.tools.PortletTools;
import com.acquire.intelligentforms.presentation.workers.tools.Tools;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.IDisplayableEnum;
import com.acquire.util.StringUtils;

/**
 * This rule allows the attributes of a portlet session/request to be read or set. 
 *
 */
public class PortletAttributesRule extends Rule implements IRule, IActionRule, ICustomRule, IGenericDialogSpec  {

	public static final String CLASSNAME = "Portlet Attributes Rule";

	public static final String ATTR_ACTION_TYPE = "ActionType";
	public static final String ATTR_ATTRIBUTE_NAME = "AttributeName";
	public static final String ATTR_ATTRIBUTE_LOCATION = "AttributeLocation";
	public static final String ATTR_INPUT_VALUE = "AttributeValue";
	public static final String ATTR_OUTPUT = "OuputDataItem";

	public static final String ACTION_SET = "SET";
	public static final String ACTION_GET = "GET";

	public static final String SCOPE_APPLICATION_SESSION = "APPLICATION_SESSION";
	public static final String SCOPE_PORTLET_SESSION = "PORTLET_SESSION";

	private static final String DIALOG_HANDLER = 
			"com.lorlalia.custom.ide.ruleseditor.dialoghandlers.PortletAttributesRuleDialogHandler"; 

	/**
	 * Both lists use the form "NAME^display text" joined by "|"; the GET list holds every location
	 * and the SET list only those whose canSetValue is true.
	 */
	private static final String ALL_GET_ATTR_LOCATIONS;
	private static final String ALL_SET_ATTR_LOCATIONS;

	static {

		StringBuilder getAttrLocationValues = new StringBuilder();
		StringBuilder setAttrLocationValues = new StringBuilder();

		// The GET list comes out as "APPLICATION^Portlet Session - Application
		// Scope|PORTLET^...|REQUEST_ATTR^...|REQUEST_PARAM^Portlet Request - Parameter", while the
		// SET list ends after REQUEST_ATTR because REQUEST_PARAM was built with false.
		for (AttributeLocation attrLocation : AttributeLocation.values()) {
			addDisplayableEnumToList(getAttrLocationValues, attrLocation);
			if (attrLocation.canSetValue()) {
				addDisplayableEnumToList(setAttrLocationValues, attrLocation);
			}
		}
		ALL_GET_ATTR_LOCATIONS = getAttrLocationValues.toString();
		ALL_SET_ATTR_LOCATIONS = setAttrLocationValues.toString();
	}

	static {
		// The arrays in this block are parallel: entry i of every array describes the same
		// attribute, so each must keep five entries in this order.
		setRequiredAttributesNames(CLASSNAME, new String[] {
				ATTR_ACTION_TYPE,
				ATTR_ATTRIBUTE_NAME,
				ATTR_ATTRIBUTE_LOCATION,
				ATTR_INPUT_VALUE,
				ATTR_OUTPUT});

		setRequiredAttributesLabel(CLASSNAME, new String[] {
				"Action Type",
				"Attribute Name",
				"Attribute Location",
				"Input Value",
				"Output Data Item"});

		setRequiredAttributesHelpText(CLASSNAME, new String[] {
				"Do you want to set or get a value from a portlet attribute?",
				"The name of the attribute",
				"Where do you want to get/set the attribute from",
				"The value to set the attribute to",
				"The name of the data item to save the attribute value to"});

		setRequiredAttributesComponentType(CLASSNAME, new String[] { 
				"javax.swing.JComboBox",
				"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES",
				"javax.swing.JComboBox",
				"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES",
				"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});

		// Combo box values are "value^label" pairs joined by "|", so the stored action is the bare
		// GET or SET that evaluate compares against.
		setRequiredAttributesComponentValue(CLASSNAME, new Object[] { 
				ACTION_GET + "^" + "Get an Attribute" + "|" + ACTION_SET +  "^" + "Set an Attribute", 
				"",
				ALL_GET_ATTR_LOCATIONS,
				"",
		"Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property"});

		setRequiredAttributesDefaultValues(CLASSNAME, new String[] {
				"",
				"",
				"",
				"",
				""});

		setRequiredAttributesManadatory(CLASSNAME, new boolean[] {
				true,
				true,
				true,
				true,
				true});

		setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {
				null,
				Property.class,
				null,
				Property.class,
				Property.class });

		setRequiredGenericDialogHandler(CLASSNAME, new String[] {
				DIALOG_HANDLER,
				DIALOG_HANDLER,
				DIALOG_HANDLER,
				DIALOG_HANDLER,
				DIALOG_HANDLER});

		// Only the action type attribute, at index 0, has its listener flag set.
		setRequiredAttributesListener(CLASSNAME, new boolean[] {
				true,
				false,
				false,
				false,
				false});

		setRequiredAttributesTab(CLASSNAME, new String[]{"Details", "Details", "Details", "Details", "Details"});
		setRequiredTabNames(CLASSNAME, new String[] {"Details"});
		setHelpFile(CLASSNAME,"unknown.htm");

	}

	public static String getClassIdentifier() 
	{
		return CLASSNAME;
	}

	/**
	 * Each location carries its editor text and whether SET may write to it; the constant names
	 * are what the editor stores and what evaluate parses back with valueOf.
	 */
	public static enum AttributeLocation implements IDisplayableEnum {

		APPLICATION("Portlet Session - Application Scope", true),
		PORTLET("Portlet Session - Portlet Scope", true),
		REQUEST_ATTR("Portlet Request - Attribute", true),
		REQUEST_PARAM("Portlet Request - Parameter", false);
		
		private final String m_displayText;
		private final boolean m_canSetValue;
		
		private AttributeLocation(final String p_displayText, final boolean p_canSetValue) {
			m_displayText = p_displayText;
			m_canSetValue = p_canSetValue;
		}

		@Override
		public String displayText() {
			return m_displayText;
		}
		
		public boolean canSetValue() {
			return m_canSetValue;
		}
		
	}

	/**
	 * With true this gives all four locations; with false it gives only the three writable ones.
	 */
	public static String getValuesForAttributeTypes(final boolean p_forGet) {
		return p_forGet ? ALL_GET_ATTR_LOCATIONS : ALL_SET_ATTR_LOCATIONS;
	}
	
	/**
	 * A "|" is added only when the builder already holds text, so the list has no leading
	 * separator; toString of these enum constants is their name, matching what valueOf later
	 * expects.
	 */
	public static void addDisplayableEnumToList(final StringBuilder p_values, final IDisplayableEnum p_displayableEnum) {
		
		if (p_values.length() > 0) {
			p_values.append("|");
		}
		p_values.append(p_displayableEnum.toString());
		p_values.append("^");
		p_values.append(p_displayableEnum.displayText());
	}

	public PortletAttributesRule(ContextObject p_context) 
	{
		super(p_context);
	}

	@Override
	public int evaluate(FormSession p_formSession) throws Exception 
	{
		final Tools tools = p_formSession.getTools();
		// Portlet storage is reached only through PortletTools; with any other Tools the rule
		// falls through to the level-2 message.
		if (tools instanceof PortletTools) {

			final String attrName = GenericAttributeNode.checkForSubstitution(
					(String)getAttribute(ATTR_ATTRIBUTE_NAME), p_formSession, false);

			// Enum.valueOf needs the exact constant name; a null or unknown stored value throws
			// and ends the evaluation.
			final AttributeLocation attrLocation = 
					AttributeLocation.valueOf((String)getAttribute(ATTR_ATTRIBUTE_LOCATION));

			// The action is matched with equals, so a null or unexpected value matches neither
			// branch and the rule does nothing.
			final Object actionType = getAttribute(ATTR_ACTION_TYPE);

			if (ACTION_GET.equals(actionType)) {

				final String outputDIName = GenericAttributeNode.checkForSubstitution(
						(String)getAttribute(ATTR_OUTPUT), p_formSession, false);

				// With an empty output name the value is not read at all and only a level-3
				// message is logged.
				if (StringUtils.isNotEmpty(outputDIName)) {

					final Object attrValue = getAttributeFromLocation((PortletTools)tools, attrLocation, attrName);
					
					if (p_formSession.getDebugLevel() >= 4) {
						p_formSession.outputDebugMessage(
								"Saving " + attrLocation.displayText() + ":" + attrName + " with value:" + attrValue, 
								4);
					}

					// The stored value can be null when nothing is held under that name or the
					// container session is not a PortletContainerSession.
					p_formSession.getSessionDictionary().setPropertyValue(outputDIName, attrValue);

				} else if (p_formSession.getDebugLevel() >= 3) {
					p_formSession.outputDebugMessage("Unable to resolve output data item name:" 
							+ getAttribute(ATTR_OUTPUT), 3);
				}
			
			} else if (ACTION_SET.equals(actionType)) {

				// This only logs for a read-only location; execution goes on, and setAttribute has
				// no branch for REQUEST_PARAM, so nothing is written.
				if (!attrLocation.canSetValue() && (p_formSession.getDebugLevel() >= 2)) {
					p_formSession.outputDebugMessage("Unable to set attribute in location: " 
									+ attrLocation.displayText(), 2);
				}

				final String attrValue = GenericAttributeNode.checkForSubstitution(
						(String)getAttribute(ATTR_INPUT_VALUE), p_formSession, false);

				if (p_formSession.getDebugLevel() >= 4) {
					p_formSession.outputDebugMessage(
							"Setting " + attrLocation.displayText() + ":" + attrName + " with value:" + attrValue, 
							4);
				}
				
				// A null value removes the attribute instead of storing null.
				setAttribute((PortletTools)tools, attrLocation, attrName, attrValue);
			}
		} else if (p_formSession.getDebugLevel() >= 2) {
			p_formSession.outputDebugMessage("Unable to get/set attribute as this is not a portlet session.", 
					2);
		}
		// Every path that does not throw ends here, whichever branch ran.
		return super.evaluate(p_formSession);

	}

	/**
	 * Both session scopes start from the container session; PORTLET narrows it to the portlet-only
	 * session, while APPLICATION uses the container session itself. Request attributes and
	 * parameters come from the container request. Null is returned when the container session is
	 * not a PortletContainerSession.
	 */
	private Object getAttributeFromLocation(final PortletTools p_tools, 
			final AttributeLocation p_attrLocation,
			final String p_name) {

		if ((AttributeLocation.PORTLET == p_attrLocation)
				|| (AttributeLocation.APPLICATION == p_attrLocation)) {

			Object containerSession = p_tools.getContainerSession();
			if (containerSession instanceof PortletContainerSession) {
				if (AttributeLocation.PORTLET == p_attrLocation) {
					containerSession = ((PortletContainerSession)containerSession).getPortletOnlySession();
				}
				return ((IContainerSession)containerSession).getAttribute(p_name);
			}
		
		} else if (AttributeLocation.REQUEST_ATTR == p_attrLocation) {
			final IContainerRequest containerRequest = p_tools.getContainerRequest();
			return containerRequest.getAttribute(p_name);

		} else if (AttributeLocation.REQUEST_PARAM == p_attrLocation) {
			final IContainerRequest containerRequest = p_tools.getContainerRequest();
			return containerRequest.getParameter(p_name);
		}
			
		return null;
	}

	private void setAttribute(final PortletTools p_tools, 
			final AttributeLocation p_attrLocation,
			final String p_name, 
			final Object p_value) {

		if ((AttributeLocation.PORTLET == p_attrLocation)
				|| (AttributeLocation.APPLICATION == p_attrLocation)) {

			Object containerSession = p_tools.getContainerSession();
			if (containerSession instanceof PortletContainerSession) {
				if (AttributeLocation.PORTLET == p_attrLocation) {
					containerSession = ((PortletContainerSession)containerSession).getPortletOnlySession();
				}
				// Null means remove, so a SET with a null value clears the attribute.
				if (p_value == null) {
					((IContainerSession)containerSession).removeAttribute(p_name);
				} else {
					((IContainerSession)containerSession).setAttribute(p_name, p_value);
				}
			}

		} else if (AttributeLocation.REQUEST_ATTR == p_attrLocation) {

			final IContainerRequest containerRequest = p_tools.getContainerRequest();
			if (p_value == null) {
				containerRequest.removeAttribute(p_name);
			} else {
				containerRequest.setAttribute(p_name, p_value);
			}

		}
	}
	
	
}
