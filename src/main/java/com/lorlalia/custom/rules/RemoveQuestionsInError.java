package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.errornav.InputsInError;

/**
 * This rule will simply clears out any inputs in error created from the "Check
 * For Questions In Error" rule.
 */
public class RemoveQuestionsInError extends Rule implements IRule, IGenericDialogSpec, ICustomRule
{
    private static final long serialVersionUID = 1L;

	public static final String CLASSNAME = "Remove Questions In Error";
	

	static
	{
		// WARNING: Must have labels and constants lngth the same size
		
		setRequiredAttributesNames(getClassIdentifier(), new String[]
		{	"InfoLabel1", "InfoLabel2"});

		setRequiredAttributesLabel(getClassIdentifier(), new String[]
		{ "",""});

		setRequiredAttributesHelpText(getClassIdentifier(), new String[]
		{
			"",
			""
		});

		setRequiredAttributesComponentType(getClassIdentifier(), new String[]
        {
            "javax.swing.JLabel",
			"javax.swing.JLabel"
        });

		setRequiredAttributesComponentValue(getClassIdentifier(), new Object[]
		{ "<HTML><BODY><B>Remove Questions In Error</B></BODY></HTML>",
		  "<HTML><BODY>This rule will simply clears out any inputs in error created from the \"Check For Questions In Error\" " +
		  "rule.<br><br>"
		});

		setRequiredAttributesManadatory(getClassIdentifier(), new boolean[]
		{ false,false });

		setRequiredAttributesEntityDependence(getClassIdentifier(), new Class[]
		{ null, null });

		setRequiredAttributesListener(getClassIdentifier(), new boolean[]
		{ false,false });
		
		setRequiredAttributesTab(getClassIdentifier(), new String[]
		{ "Details", "Details" });
	
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[]
		{ "", "" });
	
		setRequiredAttributesUsage(getClassIdentifier(), new int[]
		{ 17, 17 });

        setRequiredTabNames(getClassIdentifier(), new String[] {"Details"});
        
        setHelpFile("Remove Questions In Error","unknown.htm");
	}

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
	public RemoveQuestionsInError(FormContext p_formContext)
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
	 * @see com.acquire.intelligentforms.rules.IRule#getDisplayString()
	 */
	public String getDisplayString()
    {
	    return "Remove questions in error";
	}

	/**
	 * @see com.acquire.intelligentforms.rules.IRule#evaluate(FormSession)
	 */
	public int evaluate(FormSession p_formSession) throws Exception
	{
		
		InputsInError.remove(p_formSession);
		
	    return 1;
	}


}
