package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.presentation.workers.tools.ServletTools;
import com.acquire.intelligentforms.presentation.workers.tools.Tools;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.util.TokenReplacer;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

/**
 * Rule to make use of the HttpServletRequest object
 */
public class HttpServletRequestUtilityRule 
    extends Rule
    implements IRule, IGenericDialogSpec, ICustomRule 
{
	private static final long serialVersionUID = 1L;

	private static final String ATTR_METHOD_NAME = "MethodName";
	private static final String ATTR_OUTPUT_DATA_ITEM = "OutputDataItem";
	
	/**
	 * This is the class name of the rule
	 */
	public static final String CLASSNAME = "Http Servlet Request Utility Rule";
	
	/**
	 * <br> Use this method to return the key name for the class. 
	 * <br> This key will serve as the primary key for caches.
	 * <br> Do not use something that uniquely identifies the instance.
	 * <br> Don't use non-static fields or methods as this method will be used by static methods.
	 * @return The name that identifies the class, not the instance.
	 */
	public static String getClassIdentifier() {return CLASSNAME;}

	static
	{
		String l_className = getClassIdentifier();
		setRequiredAttributesNames(l_className, new String[] {ATTR_METHOD_NAME, ATTR_OUTPUT_DATA_ITEM});
		setRequiredAttributesLabel(l_className, new String[] {"Method on HttpServletRequest object", "Output data item"});
		setRequiredAttributesHelpText(l_className, new String[] {"What method do you want to call on the HttpServletRequest object", "Name of data item to save value to"});
		setRequiredAttributesComponentType(l_className, new String[] {"com.acquire.intelligentforms.ide.dialogs.RichTextField", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});
		setRequiredAttributesComponentValue(l_className, new Object[]  {"ALL_CHARS", "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property"});
		setRequiredAttributesManadatory(l_className, new boolean[] {true, true});
		setRequiredAttributesEntityDependence(l_className, new Class[] {Property.class, Property.class});
		setRequiredAttributesListener(l_className, new boolean[] {false, false});
		setRequiredAttributesTab(l_className, new String[] {"Details", "Details"});
		setRequiredTabNames(l_className, new String[] {"Details"});
	}

	/**
	 * This constructor is used when a object needs to be instantialised from design time data.
	 * The designer tools (eg. Outline editor) must use this constructor.
	 * Fields that are typically initialised in the constructor should be initialised in the init method also.
	 */
	public HttpServletRequestUtilityRule(ContextObject p_context)
	{
		super(p_context);
	}

	/**
	 * Method that gets displayed in the rule list
	 * @return String
	 */
	public String getDisplayString()
	{
		return "Http Servlet Request Utility Rule";
	}

	/**
	 * Main execution point of the rule
	 * @param p_formSession FormSession the current form session
	 * @return int always returns 1
	 * @throws Exception
	 */
	@Override
	public int evaluate(FormSession p_formSession) throws Exception
	{
		Tools l_tools = p_formSession.getTools();
		if (l_tools instanceof ServletTools)
		{
			HttpServletRequest l_httpServletRequest = ((ServletTools) l_tools).getHttpServletRequest();
			if (l_httpServletRequest != null)
			{
				String l_method = (String) getAttribute(ATTR_METHOD_NAME);
				l_method = TokenReplacer.replace(l_method, p_formSession, true);
				Class l_class = l_httpServletRequest.getClass();
				Method l_methodObj = l_class.getMethod(l_method);
				if (l_methodObj != null)
				{
					Object l_methodRetVal = l_methodObj.invoke(l_httpServletRequest);

					// store value
					String l_outputDataItemName = (String) getAttribute(ATTR_OUTPUT_DATA_ITEM);
					String l_stringValue = l_methodRetVal != null ? l_methodRetVal.toString() : "";
					p_formSession.getSessionDictionary().setSecurePropertyValue(
						l_outputDataItemName, 
						l_stringValue, 
						p_formSession.getCurrentAccessViolationPhase(p_formSession));
				}
			}
		}
		return 1;
	}
}
