/*
 * Registers a custom evaluation rule that reports whether any form inputs are in error. The rule
 * takes no settings, and its editor shows only a title and a description label. The static block
 * runs once when the class loads and records the editor metadata under the class identifier.
 * evaluate fetches the InputsInError list from the main session, asking for it to be reset first.
 * It then has checkForInputsInError fill that list with mandatory checking switched on, and
 * returns 1 if the list has any entries and 0 if it is empty.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IEvaluationRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.errornav.InputsInError;

public class CheckForQuestionsInError extends Rule implements IRule, IGenericDialogSpec, IEvaluationRule, ICustomRule
{
	public static final String CLASSNAME = "Check For Questions In Error";

	static
	{
		// Each of these parallel arrays holds one entry per attribute name. Index 0 is the bold
		// title label and index 1 is the description label, so every array set below must keep two
		// entries in that order.
		setRequiredAttributesNames(getClassIdentifier(), new String[]{"InfoLabel1", "InfoLabel2" });
		setRequiredAttributesLabel(getClassIdentifier(), new String[]{"", "" });
		setRequiredAttributesHelpText(getClassIdentifier(), new String[]{"", "" });
		setRequiredAttributesComponentType(getClassIdentifier(), new String[]{"javax.swing.JLabel", "javax.swing.JLabel" });
		setRequiredAttributesComponentValue(getClassIdentifier(), new Object[]{"<HTML><BODY><B>Check for Questions In Error</B></BODY></HTML>", "<HTML><BODY>This rule will build up a list of inputs that are in error due to failing mandatory checking<br>or have Dynamic Interaction Error Messages set.<br><br>It will return true if there are inputs in error, false otherwise.<br><br>You may use $$INPUTS_IN_ERROR_COUNT$ afterwards to check how many inputs are in error.</BODY></HTML>" });
		setRequiredAttributesManadatory(getClassIdentifier(), new boolean[]{false, false });
		setRequiredAttributesEntityDependence(getClassIdentifier(), new Class[]{null, null });
		setRequiredAttributesListener(getClassIdentifier(), new boolean[]{false, false });
		setRequiredAttributesTab(getClassIdentifier(), new String[]{"Details", "Details" });
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[]{"", "" });
		setRequiredAttributesUsage(getClassIdentifier(), new int[]{17, 17});
		setRequiredTabNames(getClassIdentifier(), new String[] {"Details"});
		setHelpFile(getClassIdentifier(), "unknown.htm");
	}

	/**
	 * The static initializer calls this while the class is still loading, which works because
	 * CLASSNAME is a compile-time constant and is already set by then.
	 */
	public static String getClassIdentifier() { return CLASSNAME; }

	//////////////////////////////////////////////////////////////////////////
	// Class specific methods
	//////////////////////////////////////////////////////////////////////////

	public CheckForQuestionsInError(FormContext p_formContext)
	{
		super(p_formContext);
	}

	@Override
	public String getDisplayString() {
		return "Check for questions in error";
	}

	public int evaluate(FormSession p_formSession) throws Exception
	{
		//Retrieve the main session object and pass it into the checking mechanism
		InputsInError inputsInError = InputsInError.getInputsInErrorFromMainSession(p_formSession, true/* reset iIE */);
		// The same list object is filled in place, so the size read next counts only this run's
		// inputs because the previous call asked for a reset.
		InputsInError.checkForInputsInError(p_formSession, inputsInError, true/* checkMandatoryProperties */);

		// For example, three inputs in error give a size of 3 and a result of 1, while an empty
		// list gives 0.
		return inputsInError.size() > 0 ? 1 : 0;
	}
}
