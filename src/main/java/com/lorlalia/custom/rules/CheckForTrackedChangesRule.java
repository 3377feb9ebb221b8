/*
 * Provides an evaluation rule that reports whether tracked data in the chosen data groups has
 * changed. evaluate reads the comma-separated group list, resolves substitutions, and runs each
 * name through the session dictionary's processName. It then asks the dictionary to walk those
 * groups, with this rule passed in as the IDictionaryProcessor. On the first changed key, the
 * processDictionaryObject callback throws FinishedException, which stops the walk, and evaluate
 * catches it to return 1. A walk that finishes without a throw returns 0. At design time,
 * verifyAttributes checks that each named group exists, and the static block registers the two
 * attributes for the rule editor.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.data.DictionaryObject;
import com.acquire.intelligentforms.data.IDictionaryProcessor;
import com.acquire.intelligentforms.data.SessionPropertyGroup;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IEvaluationRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.util.FinishedException;
import com.acquire.util.ConvertUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class CheckForTrackedChangesRule extends Rule implements IRule,
		IEvaluationRule, IGenericDialogSpec, IDictionaryProcessor, ICustomRule {

    private static final long serialVersionUID = 1L;

    public static final String ATTR_DATA_GROUPS_TO_CHECK = "DataGroupsToCheck";
	public static final String ATTR_INCLUDE_INVALID_DATA = "IncludeInvalidData";

	public static final String DETAILS_TAB = "Details";

	public static final String CLASSNAME = "Check For Tracked Changes Rule";

	static {
		// The parallel arrays describe two attributes. Index 0 is a mandatory data group chooser
		// tied to PropertyGroup, and index 1 is an optional checkbox.
		setRequiredAttributesNames(getClassIdentifier(), new String[]{ATTR_DATA_GROUPS_TO_CHECK, ATTR_INCLUDE_INVALID_DATA});
		setRequiredAttributesLabel(getClassIdentifier(), new String[]{"Data Group(s) to Check", "Include Invalid Data"});
		setRequiredAttributesHelpText(getClassIdentifier(), new String[]{"Tracked Data Group(s) to check for changes", "When performing checks, also include invalidated data"});
		setRequiredAttributesComponentType(getClassIdentifier(), new String[]{"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser|RICH_VALUES", "com.acquire.util.FocusCheckbox"});
		setRequiredAttributesComponentValue(getClassIdentifier(), new Object[]{"Data Group Chooser|-1|true|true|com.acquire.intelligentforms.entities.PropertyGroup", ""});
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[]{"", ""});
		setRequiredAttributesManadatory(getClassIdentifier(), new boolean[]{true, false});
		setRequiredAttributesEntityDependence(getClassIdentifier(), new Class[]{PropertyGroup.class, null});
		setRequiredAttributesListener(getClassIdentifier(), new boolean[]{false, false});
		setRequiredAttributesTab(getClassIdentifier(), new String[]{DETAILS_TAB, DETAILS_TAB});

		setRequiredTabNames(getClassIdentifier(), new String[]{DETAILS_TAB});

		setHelpFile(getClassIdentifier(), "unknown.htm");
	}

	public static String getClassIdentifier() { return CLASSNAME; }

    public CheckForTrackedChangesRule(FormContext p_formContext) {
		super(p_formContext);
	}

	public int evaluate(FormSession p_formSession) throws Exception {
		/* Get any substitutions the user has put into the list of properties to check */
		String dataGroupsTracked = (String)getAttributeNotNull(ATTR_DATA_GROUPS_TO_CHECK);
		// Substitution runs before tokenizing, so a placeholder whose value holds commas still
		// splits into several groups. It also means the resolved groups can differ from one
		// session to the next.
		dataGroupsTracked = this.checkForSubstitution(dataGroupsTracked, p_formSession, false);

		List<String> processedDataGroups = new ArrayList<String>();
		// StringTokenizer drops empty tokens, so "A,,B" gives A and B. It does not trim spaces, so
		// "A, B" passes " B" on with its leading space.
		StringTokenizer dataGroupList = new StringTokenizer(dataGroupsTracked, ",");
		while(dataGroupList.hasMoreTokens()) {
			String dataGroupName = dataGroupList.nextToken();
			String processedName = p_formSession.getSessionDictionary().processName(dataGroupName, true, false, false, null, 2);
			processedDataGroups.add(processedName);
		}

		try {
			// The include-invalid checkbox is negated here, so when the box is unticked the fifth
			// argument is true.
			p_formSession.getSessionDictionary().iterateOverDictionary(processedDataGroups, null, this, -1, !this.includeInvalidData(), true);
		}
		catch(FinishedException fe) {
			return 1;
		}

		// This is reached only when the walk completes and no callback has thrown.
		return 0;
	}

	public void processDictionaryObject(	FormSession p_formSession,
											int p_userFlag,
											Object p_userObject,
											SessionPropertyGroup p_sessionPropertyGroup,
											DictionaryObject p_dictionaryObject,
											String p_processedPropertyKey) {

		// Throwing, rather than returning, is how one change aborts the whole dictionary walk.
		// evaluate depends on catching it.
		if(p_formSession.getSessionDictionary().hasChanged(p_processedPropertyKey, (Boolean)p_userObject)) {
			FinishedException.throwStaticException();
		}
	}

	@Override
	public String getDisplayString() {
		// With the box unticked and groups "A,B", this builds "Check for tracked changes in A,B".
		StringBuffer buff = new StringBuffer();

		buff.append("Check for tracked changes");
		if(includeInvalidData()) {
			buff.append(" including invalid data ");
		}
		buff.append(" in ").append(getAttribute(ATTR_DATA_GROUPS_TO_CHECK));

		return buff.toString();
	}

	private boolean includeInvalidData() {
		// A missing attribute falls back to false, so invalid data is left out unless the box is
		// ticked.
		return ConvertUtility.convertToBoolean(getAttribute(ATTR_INCLUDE_INVALID_DATA), false);
	}

	/**
	 * Verify the attributes of this Rule.
	 *
	 * @param p_context This object uses the property groups to verify the properties that this rule is linked to
	 * @param p_errors Some text describing what is wrong with the attribute
	 * @param p_verifyVariables variables to be used in the verifier dialog.  These are stored to improve performance
	 */
	public void verifyAttributes(ContextObject p_context, List<String> p_errors, Map<Object, Object> p_verifyVariables) {

		// The cast assumes the verifier always passes a FormContext.
		FormContext formContext = (FormContext)p_context;
    	String dataGroupsTracked = (String)getAttribute(ATTR_DATA_GROUPS_TO_CHECK);

    	if(dataGroupsTracked != null && dataGroupsTracked.length() != 0) {
            StringTokenizer propertyValuesList = new StringTokenizer(dataGroupsTracked, ",");
            while (propertyValuesList.hasMoreTokens()) {
            	String propertyGroupName = propertyValuesList.nextToken();
    			// Names that contain "$$" are substitutions that are resolved only at run time, so
    			// they cannot be checked against the form's groups here and are skipped.
    			if(propertyGroupName != null && propertyGroupName.indexOf("$$") == -1) {
    				if(!formContext.findPropertyGroup(propertyGroupName)) {
    					p_errors.add(getClassIdentifier()+"\""+getName()+"\""+" references Data Group "+propertyGroupName+" which does not exist.");
    				}
    			}
            }
    	} else {
    		// A null or empty list adds this single error. Otherwise each missing group adds its
    		// own message, so "A,X" with X absent adds one.
    		p_errors.add(getClassIdentifier()+"\""+getName()+"\""+" does not have data groups to track specified");
    	}
	}

	@Override
	public boolean isAttributeApplicable(String p_attrName, Map<String, Object> p_attrValues, GenericNode p_parentNode) {
		// Both attributes of this rule are applicable whatever the other values are. Any other
		// name is left to Rule to decide.
		if(ATTR_DATA_GROUPS_TO_CHECK.equals(p_attrName) || ATTR_INCLUDE_INVALID_DATA.equals(p_attrName)) {
			return true;
		}
		return super.isAttributeApplicable(p_attrName, p_attrValues, p_parentNode);
	}

}
