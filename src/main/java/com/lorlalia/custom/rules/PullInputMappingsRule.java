/*
 * Copies data from a chosen component back to its invoker through the mappings, for every place
 * that component is running in the phases visited so far in the session. The static block
 * registers a single mandatory attribute, a phase chooser stored under "RuleName", keyed by the
 * class identifier. At run time evaluate resolves that name to a ComponentItemGroup entity, scans
 * every component worker of every visited phase, and copies from each worker whose component is
 * that same instance.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.ComponentItemGroup;
import com.acquire.intelligentforms.entities.IUseComponent;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

import java.util.Iterator;

/**
 * This rule finds the selected component in the visited phases and copies its
 * data back to the invoker via the mappings.
 */
public class PullInputMappingsRule extends Rule implements IRule, IErrorHandlingRule, ICustomRule
{
	static
	{
		// The attribute metadata arrays are positional: entry i of each array describes attribute
		// i, so every array here has exactly one entry, and adding an attribute means extending
		// all of them in the same order.
		setRequiredAttributesNames(getClassIdentifier(), new String[]
		{ "RuleName" });

		setRequiredAttributesLabel(getClassIdentifier(), new String[]
		{ "Selected Component" });

		setRequiredAttributesHelpText(getClassIdentifier(), new String[]
		{ "Choose a component to read from (via the mappings)" });

		setRequiredAttributesComponentType(getClassIdentifier(), new String[]
		{ "com.acquire.intelligentforms.ide.producteditor.PhaseChooser" });

        // The last segment of this chooser value is the ComponentItemGroup class name, the same
        // type evaluate uses when it looks the chosen name up.
        setRequiredAttributesComponentValue(getClassIdentifier(), new String[] {"Phase Chooser|3|true|false|"+ ComponentItemGroup.class.getName()});

		setRequiredAttributesManadatory(getClassIdentifier(), new boolean[]
		{ true });

		setRequiredAttributesEntityDependence(getClassIdentifier(), new Class[]
		{ null });

		setRequiredAttributesListener(getClassIdentifier(), new boolean[]
		{ false });

		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[]
		{ null });

		setRequiredAttributesTab(getClassIdentifier(), new String[]
		{ "Details" });

		setRequiredAttributesDisplayOnNewLine(getClassIdentifier(), new int[]
		{ -1 });

		setRequiredAttributesUsage(getClassIdentifier(), new int[]
		{ 1 });

		setRequiredTabNames(getClassIdentifier(), new String[]
		{ "Details" });

		setGenericDialogHandler(getClassIdentifier(), null);

		setHelpFile(getClassIdentifier(), null);

	}

	private static final long serialVersionUID = 1L;

	/**
	 * Used as the key for every registration in the static block, so renaming it re-keys all of
	 * the attribute metadata.
	 */
	public static final String CLASSNAME = "Pull Input Mappings from a selected Component";

	/**
	 * Must match the attribute name registered in the static block so that evaluate reads back the
	 * value picked in the chooser.
	 */
	public static final String COMPONENT_SELECTED = "RuleName";


	// **********************************************************************
	// Constructor
	// **********************************************************************

	/**
	 * Construct the rule - see super for more details
	 * 
	 * @param p_context
	 *            The context that is going to perform this action
	 * 
	 * @see com.acquire.intelligentforms.rules.Rule
	 */
	public PullInputMappingsRule(ContextObject p_context)
	{
		super(p_context);
	}

	// **********************************************************************
	// Public Methods
	// **********************************************************************

	/**
	 * Get the identifer for this class
	 * 
	 * @return The identifier
	 */
    public static String getClassIdentifier()
	{
		return CLASSNAME;
	}

	// **********************************************************************
	// IRule Interface
	// **********************************************************************

	/**
	 * @see com.acquire.intelligentforms.rules.IRule#evaluate(FormSession)
	 */
	public int evaluate(FormSession p_formSession) throws Exception
	{
		String targetName = (String) this.getAttribute(COMPONENT_SELECTED);

		// The lookup is restricted to ComponentItemGroup, matching the type the chooser is set up
		// with.
		IUseComponent targetComponent = (IUseComponent) p_formSession.getFormContext().getEntity(targetName,
				ComponentItemGroup.class);

		// Phases come from the session's visited-phase iterator and components from each phase, so
		// only components from phases already visited can be found.
		for(Iterator<NextPhase> iterator = p_formSession.getCurrentVisitedPhasesIterator(); iterator.hasNext();)
		{
			NextPhase nextPhase = iterator.next();
			for(Iterator<ComponentWorker> componentIterator = nextPhase.getComponentsIterator(); componentIterator.hasNext();)
			{
				ComponentWorker componentWorker = componentIterator.next();
				IUseComponent candidateComponent = componentWorker.getComponent();
				// Reference identity, not equals, decides a match, so the worker must hold the
				// very instance the form context returned; there is no break, so each matching
				// worker in each visited phase is copied, in iteration order.
				if(candidateComponent == targetComponent)
					ComponentManager.copyDataFromComponentToInvoker(componentWorker);
			}
		}

		// Returns 1 whether or not any worker matched.
		return 1;
	}


}
