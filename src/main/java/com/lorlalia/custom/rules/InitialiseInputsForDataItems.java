package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

/**
 * Obsolete rule; it only asks in the debug output to be removed.
 */
public class InitialiseInputsForDataItems
    extends Rule
    implements IRule, IActionRule, IGenericDialogSpec, ICustomRule
{
	static
	{
		setRequiredAttributesNames(getClassIdentifier(), new String[] {"InfoLabel1", "InfoLabel2"});
		setRequiredAttributesLabel(getClassIdentifier(), new String[] {"", ""});
		setRequiredAttributesHelpText(getClassIdentifier(), new String[] {"", ""});
		setRequiredAttributesComponentType(getClassIdentifier(), new String[] {javax.swing.JLabel.class.getName(), javax.swing.JLabel.class.getName()});
		setRequiredAttributesComponentValue(getClassIdentifier(), new Object[] {"<HTML><BODY><B>Initialise Inputs for Data Items</B></BODY></HTML>", "<HTML><BODY>This rule will build up a list of inputs for this project and all nested components for the current presentation.<br><br>It should be the first rule to be executed, but it will cache data so will avoid repeating it's action on subsequent calls.<br><br></BODY></HTML>"});
		setRequiredAttributesManadatory(getClassIdentifier(), new boolean[] {false, false});
		setRequiredAttributesEntityDependence(getClassIdentifier(), new Class[] {null, null});
		setRequiredAttributesListener(getClassIdentifier(), new boolean[] {false, false});
		setRequiredAttributesTab(getClassIdentifier(), new String[] {"Details", "Details"});
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] 
				{ "", ""});
		setRequiredAttributesUsage(getClassIdentifier(), new int[] 
				{17, 
				17});
		setRequiredTabNames(getClassIdentifier(), new String[] 
				{ "Details"});
		setHelpFile(getClassIdentifier(), "unknown.htm");
	}

	private static final long serialVersionUID = 1L;
	/**
	 * This is the class name of the rule
	 */
	public static final String CLASSNAME = "Initialise Inputs for Data Items";

	/**
	 * <br> Use this method to return the key name for the class. 
	 * <br> Do not use something that uniquely identifies the instance.
	 * <br> Don't use non-static fields or methods as this method will be used by static methods.
	 * @return The name that identifies the class, not the instance.
	 */
	public static String getClassIdentifier() {return CLASSNAME;}
	
	/**
	 * This constructor is used when a object needs to be instantialised from design time data.
	 * The designer tools (eg. Outline editor) must use this constructor.
	 * Fields that are typically initialised in the constructor should be initialised in the init method also.
	 */
	public InitialiseInputsForDataItems(FormContext p_formContext)
	{
		super(p_formContext);
	}
	
	
	/**
	 * Main execution point of the rule
	 * @return int always returns 1
	 */
	public int evaluate(FormSession p_formSession)  throws Exception
	{
		if (p_formSession.getDebugLevel() >= 2) p_formSession.outputDebugMessage("Please remove InitialiseInputsForDataItems rule", 2);
		return 1;
	}


	/**
	 * @return String this is what gets displayed in the outliner
	 */
	public String getDisplayString() {
		return "Initialise Inputs for Data Items";
	}

}
