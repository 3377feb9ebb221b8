/*
 * A rule that pushes a component's data out to every invoker of that component. evaluate first
 * checks that the session's worker is a ComponentWorker and then hands the copy to
 * ComponentManager, returning 1 on success.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

public class FlushOutputMappingsRule
	extends Rule
	implements IRule, IErrorHandlingRule, ICustomRule
{
	private static final long serialVersionUID = 1L;

	public static final String CLASSNAME = "Flush Output Mappings Rule";

// Constructors ------------------------------------------------------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public FlushOutputMappingsRule(ContextObject p_context)
	{
		super(p_context);
	}

// Rule class details ------------------------------------------------------------------------------------------------------------------

	public static String getClassIdentifier() { return CLASSNAME; }

// Standard methods --------------------------------------------------------------------------------------------------------------------

	/*
	 * Copies the component's data to all of its invokers. Must be run from
	 * within a component.
	 * 
	 * @see IRule#evaluate
	 */
	@Override
	public int evaluate(
			FormSession p_formSession)
		throws Exception
	{
		// Any other worker type, including a null worker, fails the rule with an exception before
		// anything is copied.
		if(!(p_formSession.getWorker() instanceof ComponentWorker))
		{ throw new Exception("Error - this rule must only be executed from within a component."); }

		// The copy starts from the current worker, so the component running this rule determines
		// which invokers receive data.
		ComponentManager.copyDataFromComponentToAllInvokers(p_formSession.getWorker(), true);

		return 1;
	}
}
