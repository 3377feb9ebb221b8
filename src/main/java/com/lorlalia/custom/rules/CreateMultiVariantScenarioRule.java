/*
 * Provides an action rule that, on its first evaluation, registers a named multi-variant scenario
 * in a process-wide static map. It pairs the name with an IntContainer built from the text of the
 * Max attribute. getMultiVariantCaseNumber is the static lookup that draws the next case number
 * for a name. It returns 0 for a name that has not been registered, so the scenario rule must run
 * before any numbers are drawn. Both methods lock on the map itself, so registrations and lookups
 * from concurrent sessions happen one at a time.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

import java.util.HashMap;

public class CreateMultiVariantScenarioRule extends Rule implements IRule, IActionRule, IGenericDialogSpec, IErrorHandlingRule, ICustomRule
{

	private static final long serialVersionUID = 1L;

	public static final String SCENARIO_NAME = "ScenarioName";

	public static final String MAX_NUMBER = "Max";
	
	public static final String CLASSNAME = "Create Multi Variant Scenario";

	static
	{
		setRequiredAttributesNames(getClassIdentifier(), new String[]{SCENARIO_NAME, MAX_NUMBER });
		setRequiredAttributesLabel(getClassIdentifier(), new String[]{ "Scenario name", "Max cases"});
		setRequiredAttributesHelpText(getClassIdentifier(), new String[]{ "Scenario name", "Maximum number of variants"});
		setRequiredAttributesComponentType(getClassIdentifier(), new String[]{"javax.swing.JTextField", "javax.swing.JTextField"});
		setRequiredAttributesComponentValue(getClassIdentifier(), new Object[]{ "", ""});
		setRequiredAttributesManadatory(getClassIdentifier(), new boolean[]{ true, true});
		setRequiredAttributesEntityDependence(getClassIdentifier(), new Class[]{ null, Property.class });
		setRequiredAttributesListener(getClassIdentifier(), new boolean[]{false, false});
		setRequiredAttributesTab(getClassIdentifier(), new String[]{ "Details", "Details" });
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[]{"", ""});
		setRequiredTabNames(getClassIdentifier(), new String[]{"Details", "Details"});
		setHelpFile(getClassIdentifier(), "unknown.htm");
	}

	/**
	 * The map is static, so it is shared by every session in the JVM, and this class never removes
	 * entries. The first Max value registered for a name therefore stays in force even if a later
	 * rule gives a different Max.
	 */
	static HashMap<String, IntContainer> m_scenarios = new HashMap<String, IntContainer>();

	public static String getClassIdentifier() { return CLASSNAME; }

    public CreateMultiVariantScenarioRule(FormContext p_formContext)
	{
		super(p_formContext);
	}

	@Override
	public int evaluate(FormSession p_formSession) throws Exception
	{
		String name = (String)getAttribute(SCENARIO_NAME);
		synchronized (m_scenarios)
		{
			// A repeated evaluation finds the name already present and keeps the existing
			// container, so counting carries on instead of restarting.
			if(!m_scenarios.containsKey(name))
			{
				IntContainer ic = new IntContainer((String)getAttribute(MAX_NUMBER));
				m_scenarios.put(name, ic);
			}
		}
		
		return 1;
	}

	public static int getMultiVariantCaseNumber(String p_name)
	{
		synchronized (m_scenarios)
		{
			IntContainer ic = m_scenarios.get(p_name);
			if(ic == null)
				return 0;
			
			// This runs inside the lock, so two threads drawing through this method never
			// interleave on the same container.
			return ic.getNextCaseNumber();
		}
	}

	@Override
	public String getDisplayString()
	{
		return "Create Variant Test Case: " + (String)getAttribute(SCENARIO_NAME);
	}

	/**
	 * Returning true tells the framework that this rule supports an error code.
	 */
	public boolean supportsErrorCode()
	{
		return true;
	}
}
