/*
 * A test rule that always raises an exception whose message is the session's context path, a colon
 * and the configured Message. Its static block registers two parallel attributes, Message and
 * ThrowUp, on one Details tab. evaluate logs the throw to standard output and standard error. It
 * then either rethrows the exception to the caller or swallows it and returns 1, depending on
 * ThrowUp.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.ConvertUtility;

public class ExceptionRule
	extends Rule
	implements IRule, IActionRule, IGenericDialogSpec, IErrorHandlingRule, ICustomRule
{
	private static final long serialVersionUID = 1L;

	public static final String ATTR_MESSAGE = "Message";
	public static final String ATTR_THROW_UP = "ThrowUp";

	public static final String CLASSNAME = "Exception Rule";

	public static String getClassIdentifier() { return CLASSNAME; }

	// Static initialiser block
	static
	{
		// Dialogue attributes
		setRequiredAttributesNames(
				getClassIdentifier(),
				new String[] { ATTR_MESSAGE, ATTR_THROW_UP });

		// Each array below is parallel to the names array: index 0 is Message and index 1 is
		// ThrowUp.
		setRequiredAttributesLabel(
				getClassIdentifier(),
				new String[] { "Message", "Throw Up" });

		setRequiredAttributesHelpText(
				getClassIdentifier(),
				new String[] { "Message", "Throw exception up" });

		setRequiredAttributesComponentType(
				getClassIdentifier(),
				new String[] { 
						"javax.swing.JTextField", 
						"com.acquire.util.FocusCheckbox" });

		setRequiredAttributesComponentValue(
				getClassIdentifier(),
				new Object[] { 
						"Dummy Exception Message",
						"" });

		setRequiredAttributesManadatory(
				getClassIdentifier(),
				new boolean[] { 
						true,
						false });

		setRequiredAttributesEntityDependence(
				getClassIdentifier(),
				new Class[] { null, null });

		setRequiredAttributesListener(
				getClassIdentifier(),
				new boolean[] { 
						false,
						false });

		setRequiredAttributesTab(
				getClassIdentifier(),
				new String[] { 
						"Details",
						"Details" });

		// Message has no default, while ThrowUp defaults to Y, so a newly added rule starts with
		// the rethrow box ticked.
		setRequiredAttributesDefaultValues(
				getClassIdentifier(),
				new String[] { 
						"",
						"Y" });

		setRequiredTabNames(
				CLASSNAME, 
				new String[] {"Details"});

		// Set the help file		
		setHelpFile(getClassIdentifier(), "unknown.htm");
	}

	/**
	 * Constructor
	 */
	public ExceptionRule(FormContext p_formContext)
	{
		super(p_formContext);
	}

// Rule methods ------------------------------------------------------------------------------------------------------------------------

	/**
	 * Evaluate the rule. This is where the rule logic should go.
	 * 
	 * @see IRule#evaluate
	 */
	@Override
	public int evaluate(FormSession p_formSession) throws Exception
	{
		String message;
        boolean throwUp;

		// Get values
		message = (String)getAttribute(ATTR_MESSAGE);
		throwUp = ConvertUtility.convertToBoolean(getAttribute(ATTR_THROW_UP), false);

		try
		{
			// The thread name and context path are printed on both streams before the throw, so
			// runs from concurrent sessions can be told apart in the logs.
			System.out.println("ExceptionRule: Out Throw ex on thread: " + Thread.currentThread().getName() + " for " + p_formSession.getContextPath());
			System.err.println("ExceptionRule: Err Throw ex on thread: " + Thread.currentThread().getName() + " for " + p_formSession.getContextPath());
			// The try block only routes this exception into the catch below, which chooses between
			// rethrowing it and returning.
			throw new Exception(p_formSession.getContextPath() + ":" + message);
		}
		catch (Exception e)
		{
			// With ThrowUp off the exception is swallowed and 1 is returned to the engine.
			if(throwUp)
				{ throw e; }
			else
				{ return 1; }
		}
	}

// IRule methods ------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * Get a display string for the rule (as it appears in lists, etc)
	 */
	@Override
	public String getDisplayString()
	{
		// A null Message shows as the text null, because of Java string concatenation.
		return "Raise Ex for " + getAttribute(ATTR_MESSAGE);
	}

	public boolean supportsErrorCode()
	{ return true; }
}
