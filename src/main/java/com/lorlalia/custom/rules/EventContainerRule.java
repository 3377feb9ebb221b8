/*
 * Declares a ContainerRule subtype with no logic of its own. Its static block registers its class
 * identifier and display name, and construction passes straight to ContainerRule.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IMaybeUsed;
import com.acquire.intelligentforms.rules.ContainerRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;

public class EventContainerRule
	extends ContainerRule
	implements IRule, IMaybeUsed, ICustomRule
{
	private static final long serialVersionUID = 1L;

	public static final String CLASSNAME = "Event Container Rule";

	public static String getClassIdentifier() { return CLASSNAME; }

	static
	{
		setClassDisplayName(getClassIdentifier(), "Event Container Rule");
	}

	public EventContainerRule(FormContext p_formContext)
	{
		super(p_formContext);
	}
}
