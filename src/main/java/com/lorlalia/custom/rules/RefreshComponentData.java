/*
 * Refreshes the data of running components in the session through their output mappings and flags
 * the Ajax response for a page refresh so the new values reach the browser. The static block
 * registers three attributes: two labels that only show a heading and a description in the editor,
 * and a checkbox. One private helper reads that checkbox and is shared by evaluate and
 * getDisplayString, so the summary shown in the editor always agrees with the scope used at run
 * time. When the checkbox is unticked only the current phase is refreshed; when it is ticked, null
 * is passed as the phase.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.ajax.util.AjaxUtility;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.IAjaxPageRefreshRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.ConvertUtility;

/**
 * This rule will update all running components within this session with the
 * latest data via the <b>output</b> mappings, including Dynamic Interaction
 * values.
 */
public class RefreshComponentData extends Rule implements IRule, IActionRule, IGenericDialogSpec, IAjaxPageRefreshRule, ICustomRule
{
	static
	{
		// WARNING: Must have labels and constants lngth the same size
        final String LABEL_INCLUDE_VISITED_PHASES = "Include all visited phases?";
        // The static block reads this constant and CLASSNAME before their declarations; that works
        // only because both are compile-time constants whose values are inlined.
        final String CONST_INCLUDE_VISITED_PHASES = RefreshComponentData.ATTR_INCLUDE_ALL_VISITED_PHASES;

		// All attribute arrays below hold three entries in this same order: the two labels first,
		// then the checkbox.
		setRequiredAttributesNames(getClassIdentifier(), new String[]
		{
				"InfoLabel1", "InfoLabel2",	CONST_INCLUDE_VISITED_PHASES});

		setRequiredAttributesLabel(getClassIdentifier(), new String[]
		{
				"",
				"",
				LABEL_INCLUDE_VISITED_PHASES
        });

		setRequiredAttributesHelpText(getClassIdentifier(), new String[]
		{
				"", "",
				"If ticked, will process all phases user is currently visiting (i.e. on the phase stack), otherwise just the current phase"
        });

		setRequiredAttributesComponentType(getClassIdentifier(), new String[]
		{
                "javax.swing.JLabel", "javax.swing.JLabel",
                "com.acquire.util.FocusCheckbox",
        });

		// The label values are HTML markup, which Swing labels render as formatted text; the
		// checkbox gets an empty value.
		setRequiredAttributesComponentValue(getClassIdentifier(), new Object[]
		{
			"<HTML><BODY><B>Refresh Component Data</B></BODY></HTML>",
			"<HTML><BODY>This rule will update all running components within this session with the latest data via the <b>output</b> mappings,<br>including Dynamic Interaction values.<br><br></BODY></HTML>",
            ""
        });

		setRequiredAttributesManadatory(getClassIdentifier(), new boolean[]
		{ false, false, false });

		setRequiredAttributesEntityDependence(getClassIdentifier(), new Class[]
		{ null, null, null });

		setRequiredAttributesListener(getClassIdentifier(), new boolean[]
		{ false, false, false });
		
		setRequiredAttributesTab(getClassIdentifier(), new String[]
		{ "Details", "Details", "Details" });
	
		// Every default is empty; includeVisitedPhases falls back to false, so an unset checkbox
		// means current phase only.
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[]
		{ "", "", "" });
	
		setRequiredAttributesUsage(getClassIdentifier(), new int[]
		{ 17, 17, 1 });
	
        setRequiredTabNames(getClassIdentifier(), new String[] {"Details"});
				

        // The literal name must stay equal to CLASSNAME, because this registration does not go
        // through getClassIdentifier.
        setHelpFile("Refresh Component Data","unknown.htm");
	}

	private static final long serialVersionUID = 1L;
    
	private static final String ATTR_INCLUDE_ALL_VISITED_PHASES = "IncludeAllVisitedPhases";

    public static final String CLASSNAME = "Refresh Component Data";

	// **********************************************************************
	// Constructor
	// **********************************************************************

	/**
	 * Construct the rule - see super for more details
	 * 
	 * @param p_formContext
	 *            The form context that this rule is part of
	 * 
	 * @see com.acquire.intelligentforms.rules.Rule
	 */
	public RefreshComponentData(FormContext p_formContext)
	{
		super(p_formContext);
	}

	// **********************************************************************
	// Public Methods
	// **********************************************************************

	/**
	 * Get the name identifier of the rule
	 */
    public static String getClassIdentifier()
	{
		return CLASSNAME;
	}

	// **********************************************************************
	// IRule Interface
	// **********************************************************************

	/**
	 * @see com.acquire.intelligentforms.rules.IRule#evaluate(FormSession)
	 */
	public int evaluate(FormSession p_formSession) throws Exception
	{
		// The level check skips building the debug message unless debugging is at level 4 or
		// higher.
		if(p_formSession.getDebugLevel() >= 4)
		{
			p_formSession.outputDebugMessage("Refreshing component data for current phase", 4);
		}
		
		// Flag the page for a refresh so the refreshed data is sent back
		AjaxUtility.setAjaxRequiresPageRefresh(p_formSession);
		
		// A null phase asks for every phase on the visit stack, as the checkbox help text states;
		// otherwise only the current phase is refreshed.
		ComponentManager.refreshComponents(p_formSession.getWorker(),includeVisitedPhases() ? null : p_formSession.getCurrentPhase(), true, true);
		
		return 1;
	}

	private boolean includeVisitedPhases()
	{
		// Reads the checkbox attribute as a boolean, using false as the fallback.
		return ConvertUtility.convertToBoolean(this.getAttribute(ATTR_INCLUDE_ALL_VISITED_PHASES),false);
	}
    
	/**
	 * @see com.acquire.intelligentforms.rules.IRule#getDisplayString()
	 */
	public String getDisplayString()
	{
		// For example, with the checkbox ticked this yields "Refresh component data, including
		// visited phases".
		StringBuilder buff = new StringBuilder();
		
		buff.append("Refresh component data");
		if (includeVisitedPhases()) buff.append(", including visited phases");
		
		return buff.toString();
	}

}
