/*
 * Finds event container rules with a given name in the components within a configurable scope and
 * runs them on each component's own session. The static block registers the five editable
 * attributes as parallel metadata arrays keyed by CLASSNAME. evaluate wraps evaluateForReal in a
 * push and pop on the mandatory message queue. evaluateForReal collects the workers in scope, runs
 * the matching rules once per session dictionary through executeMatchingRules, handles rules-only
 * components in a second pass, and can then refresh every worker in scope. The result is 1 if any
 * matching rule ran and 0 otherwise.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.util.EntityUtility;
import com.acquire.intelligentforms.presentation.MainController;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.presentation.workers.util.WorkerUtility;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IEvaluationRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.util.TokenReplacer;
import com.acquire.util.ConvertUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Executes the named event container rules found in the components within the given scope.
 */
public class InvokeRemoteRule extends Rule implements IRule, IErrorHandlingRule, IEvaluationRule, ICustomRule
{

	private static final long serialVersionUID = 1L;

	/**
	 * Attribute keys; the static block lists them in this order, so each position in every
	 * metadata array below refers to the same attribute.
	 */
	public static final String ATTR_RULE_NAME = "RuleName";
	public static final String ATTR_SCOPE = "Scope";
	public static final String ATTR_INCLUDE_CURRENT = "IncludeCurrent";
	public static final String ATTR_REFRESH_COMPONENTS = "RefreshComponents";
	public static final String ATTR_EXECUTE_FIRST_MATCHING_COMPONENT_ONLY = "ExecuteFirstMatchingComponentOnly";
	/**
	 * Registry key for all the metadata set in the static block; getClassIdentifier returns it.
	 */
	public static final String CLASSNAME = "Invoke Remote Rule";
	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}
	//------------------------------------------------------------------------------------
	static
	{
		// Builds the list of every WorkerScope constant, which becomes the choice list of the
		// Scope combo box at position 1 of the component values.
		StringBuilder ruleScopeListValues = new StringBuilder();
		for ( WorkerUtility.WorkerScope ruleScope : WorkerUtility.WorkerScope.values())
		{
			EntityUtility.addEnumToListValue(ruleScopeListValues, ruleScope);
		}
		// Positions 0 to 4 here fix the order for every later array, so adding or moving an
		// attribute means changing the same position in each of them.
		setRequiredAttributesNames( CLASSNAME,
                                        new String[]
                                    {
			    ATTR_RULE_NAME,
			    ATTR_SCOPE,
                            ATTR_INCLUDE_CURRENT,
			    ATTR_EXECUTE_FIRST_MATCHING_COMPONENT_ONLY,
                            ATTR_REFRESH_COMPONENTS
                                      }
				  );

		setRequiredAttributesLabel( CLASSNAME,
									new String[]
									{
									"Remote Rule Name",
									"Scope",
									"Include Current",
					                "First Matched With Rule Only",
                                     "Refresh Components"
									}
								   );

		setRequiredAttributesHelpText( CLASSNAME,
									   new String[]
									   {
									   "Enter a name of the '"+EventContainerRule.getClassIdentifier()+
									   "' to execute in the component tree.  Any matching rule within"+
									   " the component tree will be executed",
									   "What is the scope of the component tree that you want to search" +
									   " for matching rules?",
									   "Do you want to include the current component when searching" +
									   " for rules?",
									   "Only execute the first component found matching the scope and containing the rule",
                                                                          "Do you want the components to be refreshed if needed?"
									   }
									  );

		setRequiredAttributesComponentType( CLASSNAME,
											new String[]
											{
											"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES",
									                "javax.swing.JComboBox",
						                                        "javax.swing.JCheckBox",
					                       				"javax.swing.JCheckBox",
                                                                                 "javax.swing.JCheckBox"
											}
										   );

		// Only Scope gets a value list; the other attributes start empty.
		setRequiredAttributesComponentValue( CLASSNAME,
											 new String[]
											 {
                                                                                "",
											ruleScopeListValues.toString(),
											"",
											"",
											""
											 }
										   );

		// Only the rule name and the scope must be filled in; the three flags are optional.
		setRequiredAttributesManadatory( CLASSNAME,
										 new boolean[]
										 {
                                            true,
                                             true,
                                             false,
                                             false,
                                             false
										 }
									   );

		setRequiredAttributesEntityDependence( CLASSNAME,
											   new Class[]
											   {
											   null,
											   null,
											   null,
											   null,
											   null
											   }
											 );

		setRequiredAttributesListener( CLASSNAME,
									   new boolean[]
									   {
									        false,
                                             false,
                                             false,
                                             false,
                                             false
									   }
									 );

		// Scope defaults to ALL, IncludeCurrent and first-match-only to N, and refresh to Y; the
		// rule name has no default.
		setRequiredAttributesDefaultValues( CLASSNAME,
											new String[]
											{
                                                null,
											WorkerUtility.WorkerScope.ALL.name(),
											"N",
											"N",
                                                                                "Y"
											}
										   );

		setRequiredAttributesTab( CLASSNAME,
								  new String[]
								  {
								  "Details",
								  "Details",
								  "Details",
								  "Details",
                                                                  "Details"
								  }
								);

		setRequiredAttributesDisplayOnNewLine( CLASSNAME,
											   new int[]
											   {
									                   -1,
                                                                                     -1,
                                                                                     -1,
						                                     -1,
                                                                                     -1
											   }
											);
		
		setRequiredAttributesUsage( CLASSNAME,
									new int[]
									{ 
											7,
											7,
											7,
											7,
                                                                                        7
									}
						          );

		// Only the rule name attribute has a builder setting; the rest are null.
		setRequiredAttributesBuilder( getClassIdentifier(),
									  new String[]
		                              {
										"NAME_OVERRIDE=RemoteRuleName",
										null,
										null,
										null,
                                                                                null
									  }
		                            );
		// Every attribute uses the single Details tab.
		setRequiredTabNames(CLASSNAME, new String[] {"Details"});

		/** Set up dialog class */
		setGenericDialogHandler(CLASSNAME, ( Class )null);

		/** Set up help file */
		setHelpFile( CLASSNAME, ( String )null );
	}

	//------------------------------------------------------------------------------------
	public InvokeRemoteRule(ContextObject p_context)
	{
		super(p_context);
	}

	//------------------------------------------------------------------------------------
	private boolean executeMatchingRules(Worker p_worker, String p_ruleName) throws Exception
	{
		// Collects all event container rules in the worker's form context and keeps those whose
		// name matches; the list stays null until the first match, so null means nothing was
		// found.
		Collection<GenericEntity> matchingEventRules = p_worker.getFormContext().getEntitiesListByLookupClass(EventContainerRule.class);
		ArrayList<Rule> matchingRules = null;
		FormSession workerSession = p_worker.getFormSession();

                /* Look for rules that match the rule name */
		for (GenericEntity entity : matchingEventRules)
		{
			EventContainerRule rule = (EventContainerRule)entity;
			// The comparison ignores case, so a rule named "RECALC" matches the name "Recalc", and
			// every matching rule is kept, not just the first.
			if ( rule.getName().equalsIgnoreCase(p_ruleName))
			{
				if (matchingRules==null)
				{
					matchingRules = new ArrayList<Rule>();
				}
				matchingRules.add(rule);
			}
		}

                /* If we found rules, then execute them */
		if (matchingRules!=null && matchingRules.size()>0)
		{
			// The indicator goes on the main worker's session, and only when that session came
			// from an Ajax request; nothing here clears it afterwards.
			if (p_worker.getMainWorker().getFormSession().isFromAjax() )
			{
			    p_worker.getMainWorker().getFormSession().setVariable("REMOTE_RULE_IND", "Y");
			}
			// Runs the matches in list order on the worker's own session, not the caller's,
			// stopping early if a rule breaks out.
			RulesEngine.runRuleListStoppingAtBreakout(workerSession, matchingRules);
			// True means at least one rule matched and was run, not that the rules changed
			// anything.
			return true;
		}
		return false;
	}

	//------------------------------------------------------------------------------------
	@Override
	public final int evaluate(FormSession p_formSession) throws Exception
	{
		boolean sentMessage=false;
		try
		{
			// pushMessage reports whether it added an entry; keeping that result means the finally
			// block pops only what this call pushed, even when evaluateForReal throws.
			sentMessage = p_formSession.getWorker().getMandatoryMessageQueue().pushMessage(p_formSession.getWorker(), this, null, p_formSession.getCurrentPresentationItem());
			return evaluateForReal(p_formSession);
		}
		finally
		{
			if ( sentMessage )
			{
				p_formSession.getWorker().getMandatoryMessageQueue().popMessage();
			}
		}
	}
	//------------------------------------------------------------------------------------
	protected int evaluateForReal(FormSession p_formSession) throws Exception
	{
                /* Initialize the flags */
		boolean executefirstMatchingComponentOnly = executefirstMatchingComponentOnly();
		// Uses the default-aware getter, so an unset flag falls back to the registered default N.
		boolean includeCurrent = getAttributeOrDefaultValueAsBoolean(ATTR_INCLUDE_CURRENT);
		boolean executedRemoteRule = false;

                /* Get the Rule Name and replace any tokens */
		String ruleName = (String)getAttribute(ATTR_RULE_NAME);
		// Tokens are replaced against the calling session before the name is compared with each
		// component's rules.
		ruleName = TokenReplacer.replaceSafely(ruleName, p_formSession);

              /* Get the worker scope to search for remote rules */
		WorkerUtility.WorkerScope ruleScope = WorkerUtility.WorkerScope.valueOf((String)getAttributeOrDefaultValue(ATTR_SCOPE));

            /* Get all the workers matching the scope given */
		Set<Worker> workers = new LinkedHashSet<Worker>();
		// The LinkedHashSet keeps workers in the order addWorkersInScope adds them and drops
		// duplicates; the scope above is parsed with valueOf, which throws
		// IllegalArgumentException if the stored text is not a WorkerScope name.
		WorkerUtility.addWorkersInScope(p_formSession, ruleScope, includeCurrent, workers, true);

                /* Keep track of the sessions we've processed */
		ArrayList<SessionDictionary> processedAlready = new ArrayList<SessionDictionary>();
		// Several workers can share one SessionDictionary, and the list ensures each dictionary is
		// searched only once; rulesOnlyWorkers stays null unless a rules-only component turns up.
		List<Worker> rulesOnlyWorkers = null;

                /* For each worker, find the rule and execute it */
		for (Worker worker: workers)
		{
                    // is this a rules-only component?
			if (worker.isRulesOnlyComponent())
			{
				// Rules-only components are held back so ordinary components are searched first;
				// with first-match-only set, a rules-only component runs only if no ordinary
				// component matched.
				if (rulesOnlyWorkers==null)
				{
					rulesOnlyWorkers = new ArrayList<Worker>();
				}
				rulesOnlyWorkers.add(worker);
				continue;//do these last
			}
			FormSession workerSession = worker.getFormSession();
			// A worker whose session dictionary was already searched is skipped, whether or not
			// that search found a rule.
			if (processedAlready.contains(workerSession.getSessionDictionary()))
			{
				continue;
			}

			// The or-assignment keeps the flag true once any worker has run a rule.
			executedRemoteRule |= executeMatchingRules(worker, ruleName);
			// The dictionary is recorded even when nothing matched, so later workers sharing it
			// are not searched again.
			processedAlready.add(workerSession.getSessionDictionary());

			// With first-match-only set, stops at the first worker whose search ran a rule.
			if (executedRemoteRule && executefirstMatchingComponentOnly)
			{
				break;
			}
		}

                /* Now deal with the rules-only workers */
		if (rulesOnlyWorkers!=null && (!executedRemoteRule || !executefirstMatchingComponentOnly))
		{
                    /* Check each of the rules only workers */
			for (Worker worker: rulesOnlyWorkers)
			{
				// processedAlready carries over from the first pass, so a rules-only worker that
				// shares a dictionary with an ordinary worker already searched is skipped.
				FormSession workerSession = worker.getFormSession();
				if (processedAlready.contains(workerSession.getSessionDictionary()))
				{
					continue;
				}

				// Same accumulation as the first pass; executefirstMatchingComponentOnly below
				// stops the loop after the first rules-only match.
				executedRemoteRule |= executeMatchingRules(worker, ruleName);

				processedAlready.add(workerSession.getSessionDictionary());

				if (executedRemoteRule && executefirstMatchingComponentOnly)
				{
					break;
				}
			}
                }

                /* Now, determine if we are supposed to refresh the components */
		if (refreshComponents())
		{
                    /* And if so, loop thru all the components and check if any of them need refreshing */
			for (Worker worker: workers)
			{
				// Every worker in scope is checked, including rules-only and skipped ones, whether
				// or not any rule ran.
				MainController.checkIfComponentsRequireUpdating(worker);
			}
		}

		// The result depends only on whether any matching rule was found and run.
		return executedRemoteRule ? 1 : 0;
	}


                /* Returns true if we are to refresh components */
	private boolean refreshComponents() {
	       // Reads the raw attribute, passing true as the second argument to convertToBoolean,
	       // which matches the registered default Y.
	       return ConvertUtility.convertToBoolean(getAttribute(ATTR_REFRESH_COMPONENTS) , true);
  	}

                /* Returns true if we are to execute first matching component only */
	private boolean executefirstMatchingComponentOnly() {
	       // Reads the raw attribute, passing false as the second argument, matching the
	       // registered default N.
	       return ConvertUtility.convertToBoolean(getAttribute(ATTR_EXECUTE_FIRST_MATCHING_COMPONENT_ONLY) , false);
	}

	//------------------------------------------------------------------------------------
	/**
	 * Return a displayable string for this rule.
	 * @return displayable string
	 */
	@Override
	public String getDisplayString()
	{
		// Scope falls back to its default, so a rule with no scope set shows the ALL scope's
		// display text.
		WorkerUtility.WorkerScope ruleScope = WorkerUtility.WorkerScope.valueOf((String)getAttributeOrDefaultValue(ATTR_SCOPE));
		StringBuilder buff = new StringBuilder();
		// For example, a rule name of Recalc with first-match-only set gives "Execute remote rule:
		// Recalc, scope: " then the scope's display text then ", first matching component only".
		buff.append("Execute remote rule: ").append(getAttribute(ATTR_RULE_NAME)).append(", scope: ").
		        append(ruleScope.displayText());

		if (executefirstMatchingComponentOnly()) {
		    buff.append(", first matching component only");
                }

                // Refreshing is the default, so the text mentions it only when it is turned off.
                if (!refreshComponents()) {
		    buff.append(", without refreshing components");
                }
		return buff.toString();
	}
}
