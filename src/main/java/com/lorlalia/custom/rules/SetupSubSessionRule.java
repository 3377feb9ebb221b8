/*
 * Copies chosen data item values and data group instances from the main session into the current
 * sub-session, then optionally runs the rules of a named action in the sub-session. The main
 * session is found through the container session held by the worker's session tools, under the
 * attribute key of the worker at index 0. Each comma-separated name is looked up first as a data
 * item, then as a data group. The action name is tried as a button, a question, then a menu item,
 * and otherwise read as a list of rule names. The result is 1 once a main session is found, else
 * 0.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.util.DataUtility;
import com.acquire.intelligentforms.entities.FormButton;
import com.acquire.intelligentforms.entities.IRunRules;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.entities.Question;
import com.acquire.intelligentforms.entities.navigation.MenuItem;
import com.acquire.intelligentforms.presentation.IContainerSession;
import com.acquire.intelligentforms.presentation.MainController;
import com.acquire.intelligentforms.presentation.util.ServerUtility;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.presentation.workers.tools.SessionTools;
import com.acquire.intelligentforms.presentation.workers.tools.Tools;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IEvaluationRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.util.StringUtils;

import java.util.List;
import java.util.StringTokenizer;

public class SetupSubSessionRule 
	extends Rule
	implements IRule, ICustomRule, IEvaluationRule
{
    public static final String CLASSNAME = "Setup Sub Session Rule";

    /**
     * Attribute key holding the comma-separated names of data items or groups to copy from the
     * main session.
     */
    public static final String ATTR_DATA_ITEMS_TO_COPY = "DataItemsToCopy";
    /**
     * Attribute key holding the button, question, menu item or rule names whose rules are run
     * after copying.
     */
    public static final String ATTR_ACTION_TO_PROCESS = "ActionToProcess";

	static
    {
        addRequiredAttribute(CLASSNAME, ATTR_DATA_ITEMS_TO_COPY, "Data Items/Groups To Copy", null, null, "Name(s) of the data items/groups to copy to your new sub-session", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property,com.acquire.intelligentforms.entities.PropertyGroup", true, new Class[]{Property.class}, "Details", false, null, -1, false, null, false, false, 7);
        addRequiredAttribute(CLASSNAME, ATTR_ACTION_TO_PROCESS, "Action to Process", null, null, "Name of the button/question/rules to locate and run the rules", "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES", "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property", false, new Class[]{Property.class}, "Details", false, null, -1, false, null, false, false, 7);

        setRequiredTabNames(CLASSNAME, new String[]{"Details"});
        setHelpFile(CLASSNAME, null);
    }

    static public String getClassIdentifier()
    {
        return(CLASSNAME);
    }

	public SetupSubSessionRule(ContextObject p_context)
	{
	   super(p_context);
	}

	public int evaluate(FormSession p_formSession)
	throws Exception
	{
		// Without sub sessions there is no main session to copy from, so the rule stops here and
		// returns 0.
		if(!p_formSession.getFormContext().getRunTimeParameters().areSubSessionsEnabled())
		{
			p_formSession.outputDebugMessage("To use the setup sub session rule you must enable sub sessions.", 2);
			return(0);
		}

		/*
		 * If tools are available then we can copy the values from the main session
		 */
		FormSession formSessionToCopyFrom = null;
		// Only session tools expose a container session; with any other tools the source session
		// stays null and the rule ends at the "Unable to locate main session" branch.
		Tools tools = p_formSession.getWorker().getTools();
		if(tools instanceof SessionTools)
		{
			IContainerSession containerSession = ((SessionTools)tools).getContainerSession(false);
			if(containerSession!=null)
			{
				/*
				 * The main session will be the first worker in the session
				 */
				String sessionPrefix = ServerUtility.getSessionPrefix(p_formSession.getFormContext().getControllingServletName(), p_formSession.getNamespace(), ((SessionTools)tools).getContainerRequest());
				// The key is the prefix, index 0 and "WORKER" joined by colons, so a prefix "p"
				// gives "p:0:WORKER".
				String mainWorkerName = sessionPrefix + ":" + 0 + ":" + "WORKER";
				Object mainWorker = containerSession.getAttribute(mainWorkerName);
				// The instanceof test also covers a missing attribute, since null is not a Worker.
				if(mainWorker instanceof Worker)
				{
					formSessionToCopyFrom = ((Worker)mainWorker).getFormSession();
				}
			}
		}

		// The violation phase is passed to setSecurePropertyValue for each copied data item value.
		Phase violationPhase = p_formSession.getCurrentAccessViolationPhase(p_formSession);

        if(formSessionToCopyFrom!=null)
		{
			String dataItemsToCopy = (String)getAttribute(ATTR_DATA_ITEMS_TO_COPY);
			if(StringUtils.isNotEmpty(dataItemsToCopy))
			{
				dataItemsToCopy = checkForSubstitution(dataItemsToCopy, p_formSession, false);
				// StringTokenizer skips empty fields, so "A,,B" yields only "A" and "B".
				StringTokenizer resetDataItemValues = new StringTokenizer(dataItemsToCopy, ",");
				while(resetDataItemValues.hasMoreTokens())
				{
					String dataItemName = resetDataItemValues.nextToken();
					if(StringUtils.isNotEmpty(dataItemName))
					{
						Property dataItem = (Property )p_formSession.getFormContext().getEntity(dataItemName, Property.class);
						if(dataItem!=null)
						{
							/*
							 * First check if we're referencing a data item
							 */
							Object value = formSessionToCopyFrom.getSessionDictionary().getPropertyValue(dataItemName);
							// A null value in the main session is not copied, so the sub-session
							// keeps whatever value it already had.
							if(value!=null)
							{
								p_formSession.getSessionDictionary().setSecurePropertyValue(dataItemName, value, violationPhase);
							}
						}
						else
						{
							/*
							 * Next check if we're referencing a data group
							 */
							PropertyGroup dataGroup = (PropertyGroup)p_formSession.getFormContext().getEntity(dataItemName, PropertyGroup.class);
							if(dataGroup!=null)
							{
								// Copies every instance of the group, using the same name for
								// source and target.
								DataUtility.copyAllDataGroupInstances(formSessionToCopyFrom, p_formSession, dataGroup, dataItemName, dataItemName, true, true);
							}
						}
					}
				}
			}
			
			/*
			 * Process an action from the parent if requested. The action element will be a button, 
			 * question, menu item or a reference to a list of rules.
			 */
			String actionToProcess = (String)getAttribute(ATTR_ACTION_TO_PROCESS);
			if(StringUtils.isNotEmpty(actionToProcess))
			{
				actionToProcess = checkForSubstitution(actionToProcess, p_formSession, false);
			}
	        if(StringUtils.isNotEmpty(actionToProcess))
	        {
	        	// A value carrying the button-mode prefix is stripped to the bare element name
	        	// before the lookups below.
	        	if(actionToProcess.startsWith(MainController.AppModes.ACTION_BUTTON_MODE.code()))
	        	{
	   			    actionToProcess = actionToProcess.substring(MainController.AppModes.ACTION_BUTTON_MODE.code().length());
	        	}

	        	/*
	        	 * Try button with that name
	        	 */
	        	IRunRules runRulesElement = (IRunRules)p_formSession.getFormContext().getEntity(actionToProcess, FormButton.class);
	        	// The lookup order gives a button precedence over a question or menu item of the
	        	// same name.
	        	if(runRulesElement==null)
	        	{
	            	/*
	            	 * Try question
	            	 */
	        		runRulesElement = (IRunRules)p_formSession.getFormContext().getEntity(actionToProcess, Question.class);
	                if(runRulesElement==null)
	                {
	                	/*
	                	 * Try menu item
	                	 */
	                	runRulesElement = (IRunRules)p_formSession.getFormContext().getEntity(actionToProcess, MenuItem.class);
	                	if(runRulesElement==null)
	                	{
	                		// After this message the name still falls through to the rule-name
	                		// branch below.
	                		p_formSession.outputDebugMessage("Unable to locate action: "+actionToProcess, 2);
	                	}
	                }
	        	}
	        	
				if(runRulesElement!=null)
				{
					// The level test avoids building the message string when debugging is low.
					if (p_formSession.getDebugLevel() >= 4)
					{
						p_formSession.outputDebugMessage("Running rules from action: "+actionToProcess, 4);
					}
					/*
					 * Run the action's rules in the context of the current phase.
					 */
					RulesEngine.runAction(p_formSession, p_formSession.getCurrentPhase(), runRulesElement);
				}
				else
				{
					/*
				     * Otherwise treat it as a list of rule names
				     */
					List<Rule> ruleList = RulesEngine.getRuleListFromNames(p_formSession.getFormContext(), actionToProcess);
					// Rule names that match no rule are handled by RulesEngine; this rule adds no
					// check of its own.
					RulesEngine.runRuleList(p_formSession, ruleList);
				}
	        }

			// Returned whenever a main session was found, whether or not any item, group or action
			// matched.
			return(1);
		}
		else
		{
			p_formSession.outputDebugMessage("Unable to locate main session to copy from.", 2);
			return(0);
		}
	}
}
