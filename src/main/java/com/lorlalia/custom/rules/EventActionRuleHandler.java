/*
 * Lets a project designer attach one extra list of rules that runs around the engine's normal rule
 * runs. At design time the ContextObject constructor registers fifteen extra attributes on the
 * Project class and pushes them onto existing Project entities. At runtime beforeRunRules and
 * afterRunRules read those attributes from the main session's project. When the master flag and
 * the matching Before or After choice agree, they hand off to runRulesIfRequired. That method
 * checks the per-rule-type flag, records what triggered the run in session variables, runs the
 * chosen rules and clears the variables again.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.ComponentItemGroup;
import com.acquire.intelligentforms.entities.ComponentPhase;
import com.acquire.intelligentforms.entities.FormButton;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.IRuleHolder;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.Question;
import com.acquire.intelligentforms.entities.RequiredAttributes;
import com.acquire.intelligentforms.entities.component.ComponentContext;
import com.acquire.intelligentforms.entities.component.ComponentSession;
import com.acquire.intelligentforms.entities.navigation.BreadcrumbLevel;
import com.acquire.intelligentforms.entities.navigation.MenuItem;
import com.acquire.intelligentforms.entities.navigation.ProgressStep;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.rules.GenericRuleHandler;
import com.acquire.intelligentforms.rules.IRuleHandler;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RuleBreakoutException;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.StringUtils;

import java.util.Collection;
import java.util.List;

/**
 * Neither hook replaces the base behaviour: each always calls the matching GenericRuleHandler
 * method after any extra rules have run.
 */
public class EventActionRuleHandler
    extends GenericRuleHandler
    implements IRuleHandler
{
	// Rule attribute names
	public static final String ATTR_RUN_EXTRA_RULES = "RunExtraRules";
	/**
	 * The stored value is compared against RUN_WHEN_BEFORE or RUN_WHEN_AFTER, so any other value
	 * means neither hook runs the extra rules.
	 */
	public static final String ATTR_RUN_WHEN = "RunWhen";
	public static final String ATTR_LEGEND = "ExtraRulesLegend";
	/**
	 * These per-type checkbox flags are read in runRulesIfRequired. Pre-phase, post-phase,
	 * internal and broadcast map to rule types 0, 1, 3 and 4. The rest all belong to rule type 2
	 * and are chosen by the kind of rule holder.
	 */
	public static final String ATTR_PRE_PHASE_RULES = "PrePhaseRules";
	public static final String ATTR_POST_PHASE_RULES = "PostPhaseRules";
	public static final String ATTR_BUTTON_RULES = "ButtonRules";
	public static final String ATTR_QUESTION_RULES = "QuestionRules";
	public static final String ATTR_MENU_RULES = "MenuRules";
	public static final String ATTR_BREADCRUMB_RULES = "BreadcrumbRules";
	public static final String ATTR_PROGRESS_BAR_RULES = "ProgressBarRules";
	public static final String ATTR_COMPONENT_PHASE_RULES = "ComponentPhaseRules";
	public static final String ATTR_COMPONENT_ITEM_GROUP_RULES = "ComponentItemGroupRules";
	public static final String ATTR_BROADCAST_RULES = "BroadcastRules";
	public static final String ATTR_INTERNAL_RULES = "InternalRules";
	/**
	 * Holds the rule names that RulesEngine.getRuleListFromNames resolves when the extra rules
	 * run.
	 */
	public static final String ATTR_RULES_TO_RUN = "RulesToRun";

	// Rule attribute values
	public static final String RUN_WHEN_BEFORE = "Before";
	public static final String RUN_WHEN_AFTER = "After";

	/**
	 * These variables are set on the main session while extra rules run, so those rules can read
	 * what triggered them; all three are reset to null afterwards.
	 */
	public static final String VAR_RULE_RUNNER_TYPE = "RULE_RUNNER_TYPE";
	public static final String VAR_RULE_RUNNER_DESC = "RULE_RUNNER";
	public static final String VAR_ACTION_WORKER_PATH = "ACTION_WORKER_PATH";

	/**
	 * Dialog handler class, given by name, that every one of the fifteen attributes uses.
	 */
	public static final String DIALOG_HANDLER = "com.lorlalia.custom.ide.dialoghandler.EventActionRuleDialogHandler";

// Constructors ------------------------------------------------------------------------------------------------------------------------

	public EventActionRuleHandler(
			ContextObject p_context)
	{
		// Only this overload registers attributes; addEventActionAttributesIfRequired decides
		// whether registration is skipped.
		addEventActionAttributesIfRequired(p_context);
	}

	/**
	 * Any argument statically typed as FormContext binds to this overload, so no attributes are
	 * registered on that path.
	 */
	public EventActionRuleHandler(
			FormContext p_context)
		{ }

	/**
	 * Utility method to add the extra RequiredAttributes for the 
	 * EventActionAttributes, which allow rule configuration options on IntelligentForms core classes.
	 * @param p_context The context object in which the attributes should be added.
	 */
	public static void addEventActionAttributesIfRequired(
			ContextObject p_context)
	{
		boolean foundRunExtraRules;
		String tabName;

		// Only add these custom attributes at design time. Do they exist already?
		foundRunExtraRules = false;
		// A runtime FormContext is treated as if the attributes already exist, so registration
		// only happens at design time or for a context that is not a FormContext.
		if(p_context instanceof FormContext
			&& ((FormContext)p_context).isRuntime())
		{ foundRunExtraRules = true; }	// don't add if at runtime
		else
		{ foundRunExtraRules = RequiredAttributes.isRequiredAttributeNameCustomAttr(Project.getClassIdentifier(), 
				ATTR_RUN_EXTRA_RULES, p_context); }

		// No - then add them!
		if(!foundRunExtraRules)
		{ 
			// Guarding on RunExtraRules keeps the same fifteen attributes from being added to
			// Project a second time when this method is called again.
			tabName = "Event Rules";

			addEventActionAttributes(p_context, Project.getClassIdentifier(), tabName); 

			// Existing Project entities keep their old RequiredAttributes object until this
			// refresh gives them the one that now includes the new attributes.
			updateRequiredAttributesForEntities(p_context, false, Project.class);
		}
	}

	public static void updateRequiredAttributesForEntities(
			ContextObject p_context,
			boolean p_isRuntime,
			Class<? extends GenericEntity> p_classToUpdate)
	{
		RequiredAttributes reqAttrs;
		Collection<GenericEntity> allItems;

		// One shared RequiredAttributes object is fetched once and assigned to every matching
		// entity.
		reqAttrs = RequiredAttributes.getRequiredAttributesObject(p_classToUpdate, p_context, p_isRuntime);

		allItems = p_context.getEntitiesListByLookupClass(p_classToUpdate);
		for(GenericEntity entity : allItems)
		{
			// The exact-class test leaves entities of a subclass of p_classToUpdate unchanged, and
			// entities that are not GenericAttributeNodes are skipped.
			if(entity instanceof GenericAttributeNode
				&& entity.getClass() == p_classToUpdate)
			{
				((GenericAttributeNode)entity).setRequiredAttributes(reqAttrs);
			}
		}
	}

	/**
	 * Utility method to add the required attributes for the event 
	 * action attributes, which allow rule configuration options on IntelligentForms Core classes.
	 * @param p_context The context object in which the attributes should be added.
	 * @param p_className The class name the attributes should be added to.
	 * @param p_tabName The tab name on which the attributes should be added
	 */
	private static void addEventActionAttributes(
			ContextObject p_context,
			String p_className,
			String p_tabName)
	{
		// Every array below is parallel to this names array: entry i of each describes attribute
		// i, and each holds fifteen entries. Adding, removing or reordering an attribute therefore
		// means changing every array at the same position.
		RequiredAttributes.setRequiredAttributesNames(
			p_className,
			new String[] { 
					ATTR_RUN_EXTRA_RULES,
					ATTR_RUN_WHEN,
					ATTR_LEGEND,
					ATTR_PRE_PHASE_RULES,
					ATTR_POST_PHASE_RULES,
					ATTR_BUTTON_RULES,
					ATTR_QUESTION_RULES,
					ATTR_MENU_RULES,
					ATTR_BREADCRUMB_RULES,
					ATTR_PROGRESS_BAR_RULES,
					ATTR_COMPONENT_PHASE_RULES,
					ATTR_COMPONENT_ITEM_GROUP_RULES,
					ATTR_BROADCAST_RULES,
					ATTR_INTERNAL_RULES,
					ATTR_RULES_TO_RUN },
			p_context);

		RequiredAttributes.setRequiredAttributesLabel(
			p_className,
			new String[] { 
					"Run Event Rules",
					"When to Run",
					"Run for Rule Type",
					"Pre-Phase Rules",
					"Post-Phase Rules",
					"Action Button Rules",
					"Question Rules",
					"Menu Rules",
					"Breadcrumb Rules",
					"Progress Bar Rules",
					"Component Phase Rules",
					"Component Item Group Rules",
					"Broadcast Rules",
					"Internal Rules",
					"Rules To Run" },
			p_context);

		RequiredAttributes.setRequiredAttributesHelpText(
			p_className,
			new String[] { 
					"Do you want to run extra rules before or after other rules are run?",
					"When do you want to run the Event Rules?",
					"", "", "", "", "", "", "", "", "", "", "", "",
					"The rules you want to run"
			},
			p_context);

		RequiredAttributes.setRequiredAttributesComponentType(
			p_className,
			new String[] { 
					"com.acquire.util.FocusCheckbox",
					"javax.swing.JComboBox",
					"com.acquire.util.ui.Legend",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.util.FocusCheckbox",
					"com.acquire.intelligentforms.ide.ruleseditor.RulesChooser" },
			p_context);

		// The When to Run options store RUN_WHEN_BEFORE or RUN_WHEN_AFTER, the exact strings the
		// two hooks compare. The final entry configures the RulesChooser for Rule entities.
		RequiredAttributes.setRequiredAttributesComponentValue(
			p_className,
			new Object[] {
					"",
					RUN_WHEN_BEFORE + "^Run before other rules have run|" + RUN_WHEN_AFTER + "^Run after other rules have run",
					"11",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"",
					"Rule Chooser|-1|true|true|com.acquire.intelligentforms.rules.Rule"
			},
			p_context);

		// Each checkbox defaults to N. When to Run and Rules To Run have no default, and they are
		// the two attributes marked mandatory below.
		RequiredAttributes.setRequiredAttributesDefaultValues(
			p_className,
			new String[] { 
					"N",
					"",
					"",
					"N",
					"N",
					"N",
					"N",
					"N",
					"N",
					"N",
					"N",
					"N",
					"N",
					"N",
					""
			},
			p_context);

		RequiredAttributes.setRequiredAttributesManadatory(
				p_className,
				new boolean[] { 
						false,
						true,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						true
				},
				p_context);

		// Only Rules To Run depends on another entity type, Rule, which matches the rule names it
		// stores.
		RequiredAttributes.setRequiredAttributesEntityDependence(
				p_className,
				new Class[][] { 
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						null,
						{ Rule.class }
				},
				p_context);

		// Only Run Event Rules has a listener enabled.
		RequiredAttributes.setRequiredAttributesListener(
				p_className,
				new boolean[] { 
						true,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
						false,
				},
				p_context);

		RequiredAttributes.setRequiredAttributesTab(
				p_className,
				new String[] { 
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
						p_tabName,
				},
				p_context);

		RequiredAttributes.setRequiredAttributesDisplayOnNewLine(
				p_className,
				new int[] { 
						-1,
						1,
						-1,
						-1,
						0,
						0,
						-1,
						0,
						0,
						-1, 
						0,
						0,
						-1, 
						0,
						-1,
				},
				p_context);

		RequiredAttributes.setRequiredGenericDialogHandler(
				p_className,
				new String[] { 
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER,
					DIALOG_HANDLER },
				p_context);

		RequiredAttributes.setRequiredAttributesUsage(
				p_className,
				new int[] { 
						7,
						7,
						17,
						7,
						7,
						7,
						7,
						7,
						7,
						7,
						7,
						7,
						7,
						7,
						7,
				},
				p_context);

		// All fifteen attributes share the single tab passed in, which is Event Rules when called
		// from addEventActionAttributesIfRequired.
		RequiredAttributes.setRequiredTabNames(
				p_className,
				new String[] {p_tabName},
				p_context);
	}

	/**
	 * If the rule handler is set to run before the other rules, run them now.
	 */
	@Override
	public boolean beforeRunRules(
			FormSession p_formSession,
			int p_ruleType,
			NextPhase p_phase,
			IRuleHolder p_rulesHolder,
			boolean p_isUndoRules)
	{
		FormSession solutionSession;
		FormContext solutionContext;
		Project solutionProject;
		boolean runExtraRules;

		// Settings come from the main session's project, not from the session that fired the
		// rules, so a nested component follows the top-level solution's configuration.
		solutionSession = p_formSession.getMainSession();
		solutionContext = solutionSession.getFormContext();

		solutionProject = solutionContext.getProject();

		// Run extra rules?
		runExtraRules = solutionProject.getAttributeOrDefaultValueAsBoolean(ATTR_RUN_EXTRA_RULES);
		// Both the master flag and a Before choice are needed. An After choice leaves the work to
		// afterRunRules, so only one of the two hooks runs the extra rules.
		if(runExtraRules
			&& RUN_WHEN_BEFORE.equals(solutionProject.getAttributeOrDefaultValue(ATTR_RUN_WHEN)))
		{ 
			// The calling session is passed first, as the action worker session. The main session
			// is passed fourth; it receives the variables and runs the rules.
			runRulesIfRequired(p_formSession, solutionContext, solutionProject, solutionSession, p_ruleType, p_rulesHolder);
		}

		// Now call the parent rule handler
		return super.beforeRunRules(
				p_formSession,
				p_ruleType,
				p_phase,
				p_rulesHolder,
				p_isUndoRules);
	}

	/**
	 * Decides from p_ruleType, and for type 2 from the holder's class, whether the project enables
	 * extra rules for this run, then labels them and runs them on p_formSession. Nothing happens
	 * when the relevant flag is off or the rule type is not 0 to 4.
	 */
	public void runRulesIfRequired(
			FormSession p_actionWorkerSession,
			FormContext p_formContext,
			Project p_project,
			FormSession p_formSession,
			int p_ruleType,
			IRuleHolder p_rulesHolder)
	{
		String ruleRunnerType;
		String ruleRunnerDesc;
		boolean runRules;
		List<Rule> rules;

		ruleRunnerType = null;
		ruleRunnerDesc = null;
		runRules = false;

		// A rule type with no case leaves runRules false and ruleRunnerType null.
		switch(p_ruleType)
		{
			case 0:
				runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_PRE_PHASE_RULES);
				ruleRunnerType = ATTR_PRE_PHASE_RULES;
				break;

			case 1:
				runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_POST_PHASE_RULES);
				ruleRunnerType = ATTR_POST_PHASE_RULES;
				break;

			// Rule type 2 picks its flag by the holder's class, tested in this order. A holder
			// that matches none of these, including null, leaves runRules false.
			case 2:
				if(p_rulesHolder instanceof FormButton)
				{ runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_BUTTON_RULES); }
				else if(p_rulesHolder instanceof Question)
				{ runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_QUESTION_RULES); }
				else if(p_rulesHolder instanceof MenuItem)
				{ runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_MENU_RULES); }
				else if(p_rulesHolder instanceof BreadcrumbLevel)
				{ runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_BREADCRUMB_RULES); }
				else if(p_rulesHolder instanceof ProgressStep)
				{ runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_PROGRESS_BAR_RULES); }
				else if(p_rulesHolder instanceof ComponentItemGroup)
				{ runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_COMPONENT_ITEM_GROUP_RULES); }
				else if(p_rulesHolder instanceof ComponentPhase)
				{ runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_COMPONENT_PHASE_RULES); }

				if(p_rulesHolder instanceof GenericAttributeNode)
				{
					// For type 2 the holder's class display name becomes the runner type, and the
					// description adds its short display string, giving text of the form class
					// name, colon, short string.
					ruleRunnerType = ((GenericAttributeNode)p_rulesHolder).getEntityClassDisplayName();
					ruleRunnerDesc = ((GenericAttributeNode)p_rulesHolder).getEntityClassDisplayName()
									 + ": " + ((GenericAttributeNode)p_rulesHolder).getShortDisplayString();
				}
				break;

			case 3:
				runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_INTERNAL_RULES);
				ruleRunnerType = ATTR_INTERNAL_RULES;
				break;

			case 4:
				runRules = p_project.getAttributeOrDefaultValueAsBoolean(ATTR_BROADCAST_RULES);
				ruleRunnerType = ATTR_BROADCAST_RULES;
				break;
		}

		if(runRules)
		{
			// If no description, use the type instead
			if(ruleRunnerDesc == null && ruleRunnerType != null)
			{ ruleRunnerDesc = ruleRunnerType; }

			// The type is stored only when it is non-empty, so an empty display name leaves the
			// variable unset.
			if(StringUtils.isNotEmpty(ruleRunnerType))
			{ p_formSession.setVariable(VAR_RULE_RUNNER_TYPE, ruleRunnerType); }

			if(StringUtils.isNotEmpty(ruleRunnerDesc))
			{
				/*
				 * Calculate the action worker path. For instance if there's a nested component, the full path might be:
				 *     Main Solution: Phase1 -> Nested Component: Phase2 -> Nested Nested: Phase3
				 * So the calling worker (whose form session gets passed to the rule handler) is the one that runs here.
				 * But the main form session will obviously get passed up the whole way. 
				 */
				StringBuilder actionWorkerPath = new StringBuilder();
				// The walk starts at the session that fired the rules and climbs through parent
				// component workers to the top.
				FormSession formSession = p_actionWorkerSession;
				FormContext hostContext;
				while(formSession != null)
				{
					if(formSession.getCurrentPhase() != null)
					{
						// Each level is prepended as context name, ": ", phase name, then " -> ",
						// so the outermost session ends up leftmost. For example, main phase P1
						// with a component phase P2 below it gives "Main: P1 -> Comp: P2" after
						// two passes.
						if(actionWorkerPath.length() > 0)
						{ actionWorkerPath.insert(0, " -> "); }
	
						actionWorkerPath.insert(0, formSession.getCurrentPhase().getPhaseName());
						actionWorkerPath.insert(0, ": ");
						// A component's own context is swapped for its library context, so the
						// path shows the library's name.
						hostContext = formSession.getFormContext();
						if(hostContext instanceof ComponentContext)
						{ hostContext = ((ComponentContext)hostContext).getLibraryContext(); }
						actionWorkerPath.insert(0, hostContext.getName());
					}
	
					// Only a ComponentSession has a parent worker to climb to. Any other session,
					// or a component whose worker has no parent, ends the walk.
					if(formSession instanceof ComponentSession)
					{
						ComponentWorker worker = (ComponentWorker)((ComponentSession)formSession).getWorker();
						if(worker.getParentWorker() != null)
						{ formSession = worker.getParentWorker().getFormSession(); }
						else
						{ formSession = null; }
					}
					else
					{ formSession = null; }
	
				}
	
				// The final description is the path, " - ", then the runner description, for
				// example "Main: P1 - PostPhaseRules".
				ruleRunnerDesc = actionWorkerPath.toString() + " - " + ruleRunnerDesc;
				p_formSession.setVariable(VAR_RULE_RUNNER_DESC, ruleRunnerDesc);
			}

			// Run the rules!
			try
			{
				// A null or empty list from the name lookup runs nothing. Any exception,
				// RuleBreakoutException included, is only written to standard error and not
				// rethrown, so a failing extra rule does not stop the hook from calling the parent
				// handler.
				rules = RulesEngine.getRuleListFromNames(p_formContext, (String)p_project.getAttribute(ATTR_RULES_TO_RUN));
				if(rules != null && rules.size() > 0)
				{ RulesEngine.runRuleList(p_formSession, rules); }
			}
			catch(RuleBreakoutException ex)
			{ ExceptionUtility.outputErrorToSysErr(p_formSession, ex); }
			catch(Exception ex)
			{ ExceptionUtility.outputErrorToSysErr(p_formSession, ex); }
			finally
			{
				// Unset the variable
				p_formSession.setVariable(VAR_RULE_RUNNER_TYPE, null);
				// Clearing these in finally stops a later rule run from reading a stale runner
				// type or description, even after an error.
				p_formSession.setVariable(VAR_RULE_RUNNER_DESC, null);
				p_formSession.setVariable(VAR_ACTION_WORKER_PATH, null);
			}
		}
	}

	/**
	 * If the rule handler is set to run after the other rules, run them now.
	 */
	@Override
	public void afterRunRules(
			FormSession p_formSession,
			int p_ruleType,
			NextPhase p_phase,
			IRuleHolder p_rulesHolder,
			boolean p_isUndoRules)
	{
		FormSession solutionSession;
		FormContext solutionContext;
		Project solutionProject;
		boolean runExtraRules;

		solutionSession = p_formSession.getMainSession();
		solutionContext = solutionSession.getFormContext();

		solutionProject = solutionContext.getProject();

		// Run extra rules?
		runExtraRules = solutionProject.getAttributeOrDefaultValueAsBoolean(ATTR_RUN_EXTRA_RULES);
		// Mirrors beforeRunRules with After, but here the extra rules finish before
		// super.afterRunRules is called, not after it.
		if(runExtraRules
			&& RUN_WHEN_AFTER.equals(solutionProject.getAttributeOrDefaultValue(ATTR_RUN_WHEN)))
		{ 
			runRulesIfRequired(p_formSession, solutionContext, solutionProject, solutionSession, p_ruleType, p_rulesHolder);
		}

		// Now call the parent rule handler
		super.afterRunRules(
				p_formSession,
				p_ruleType,
				p_phase,
				p_rulesHolder,
				p_isUndoRules);
	}
}
