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

/**
 * Writes the multi variant case number for the given case name to a data item.
 */
public class GetMultiVariantCaseNumberRule extends Rule 
implements IRule, IActionRule, IGenericDialogSpec, IErrorHandlingRule, ICustomRule 
{
	private static final long serialVersionUID = 1L;
	public static final String CASE_NAME = "CaseName";
	public static final String OUTPUT_DATA_ITEM = "DataItem";
	public static final String CLASSNAME = "Multi Variant Case Number";
	
	static Object m_lock;
	
	static 
	{
		m_lock = new Object();
		String l_className = CLASSNAME;
		setRequiredAttributesNames(l_className, new String[] {CASE_NAME, OUTPUT_DATA_ITEM});
		setRequiredAttributesLabel(l_className, new String[] {"Case name", "Output data item"});
		setRequiredAttributesHelpText(l_className, new String[] {"Case name", "Select a data item to write to variant"});
		setRequiredAttributesComponentType(l_className, new String[] {javax.swing.JTextField.class.getName(), "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});
		setRequiredAttributesComponentValue(l_className, new Object[]  {"", "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property"});
		setRequiredAttributesManadatory(l_className, new boolean[] {true, true});
		setRequiredAttributesEntityDependence(l_className, new Class[] {null, Property.class});
		setRequiredAttributesListener(l_className, new boolean[] {false, false});
		setRequiredAttributesTab(l_className, new String[] 
		                    {
		                "Details", 
		                "Details"
		                    });

		setRequiredAttributesDefaultValues(l_className, new String[] 
				{
			         "",  ""
				});
		
		setRequiredTabNames(l_className, new String[] 
				{
		        "Details", 
				"Details"
				});
		setHelpFile(l_className, "unknown.htm");
	}
	
	/**
	 * <br> Use this method to return the key name for the class. 
	 * <br> This key will serve as the primary key for caches.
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
	public GetMultiVariantCaseNumberRule(FormContext p_formContext)
	{
		super(p_formContext);
	}

	// Rule implementations
	public int evaluate(FormSession p_formSession)  throws Exception
	{
		String l_cases = (String)getAttribute(CASE_NAME);
		String l_outDataItemName = (String)getAttribute(OUTPUT_DATA_ITEM);
		
		int l_caseNumber = CreateMultiVariantScenarioRule.getMultiVariantCaseNumber(l_cases);
		p_formSession.getSessionDictionary().setPropertyValue(l_outDataItemName, (long) l_caseNumber);

		return 1;
	}

	/**
	 * This method is used by the Outline Editor to display a description of the rule.
	 * If the rule is attached to an Event then this text is not displayed as the Event is already named.
	 * @return String used to provide a convenient way for the rule to be refrenced.
	 */
	public String getDisplayString() {
		return "Get Variant Test Case: " + (String)getAttribute(CASE_NAME);
	}
	
	public boolean supportsErrorCode()
	{
		return true;
	}
}
