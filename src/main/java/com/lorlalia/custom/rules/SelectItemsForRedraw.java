package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

/**
 * Select items for redraw rule.
 * PLEASE NOTE: This rule only works from within a component.
 * It copies the data from the current component to all of its invoking pages.
 */
public class SelectItemsForRedraw extends Rule implements IRule, IErrorHandlingRule, ICustomRule {

	private static final long serialVersionUID = 1L;
	public static final String CLASSNAME  = "Select Items for Redraw Rule";

	public SelectItemsForRedraw(ContextObject p_context) {
		super(p_context);
	}

	public static String getClassIdentifier() {
		return SelectItemsForRedraw.CLASSNAME;
	}

	/**
	 * @see IRule#evaluate(FormSession)
	 */
	@Override
	public int evaluate(FormSession p_formSession) throws Exception {
		if (p_formSession.getWorker() instanceof ComponentWorker)
			ComponentManager.copyDataFromComponentToAllInvokers(p_formSession.getWorker(), true);
		else
			throw new Exception("Error - this rule must only be executed from within a component.");
		return 1;
	}
	
}
