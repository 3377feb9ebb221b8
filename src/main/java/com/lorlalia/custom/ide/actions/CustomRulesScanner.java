package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ClassWrapperFactory;
import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.ide.actions.CustomProjectAction;
import com.acquire.intelligentforms.ide.ruleseditor.RuleClassUtility;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.rules.ExceptionRule;

import java.awt.event.ActionEvent;

/**
 * A custom project action that loads the custom rule classes into the IDE
 * when a project is opened, so that they are listed among the available rules.
 * The custom rules are found by loading the package of a seed rule class.
 */
public class CustomRulesScanner extends CustomProjectAction {

	/**
	 * Required for Serializable classes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * True if the classes have already been loaded for the IDE instance.
	 * This prevents the classes being loaded more than once.
	 */
	private static boolean s_loadedClassesForIDE = false;

	
	/**
	 * Default constructor. Calls the super class constructor.
	 */
	public CustomRulesScanner() {
		// Call super class constructor.
		super("Custom Rules Scanner", null);
	}


	/*
	 * =============================================================================
	 * methods for the Action Interface.
	 * =============================================================================
	 */
	
	
	/**
	 * Performs the task associated with this action.
	 * @param p_event
	 *            the event that triggered this action.
	 */
	public void actionPerformed(ActionEvent p_event) {
		// Nothing to do; the custom rules are loaded when a project is opened.
	}
	
	
	/*
	 * =============================================================================
	 * methods for the ProjectEventListener Interface.
	 * =============================================================================
	 */
	
	
	/**
	 * Attempts to load custom rules classes at the time the project is opened.
	 * @param p_projectFileName
	 *            the project.xml file about to be opened.
	 * @param p_formContext
	 *            the form context being used for the query.
	 */
	public void projectOpening(String p_projectFileName, FormContext p_formContext) {
		loadCustomRulesForIDE();
	}


	/**
	 * Informs this listener that a project is about to close.
	 * @param p_projectFileName
	 *            the project.xml file about to be closed.
	 * @param p_savingProject
	 *            true if the IDE is currently saving the project.
	 */
	public void projectClosing(String p_projectFileName, boolean p_savingProject) {
	}


	/*
	 * =============================================================================
 	 * Private utility methods for this CustomRulesScanner class.
	 * =============================================================================
	 */


	/**
	 * Loads the custom Intelligent Forms rules classes if we haven't already done so.
	 */
	private void loadCustomRulesForIDE() {
		if (!s_loadedClassesForIDE && getIDE() != null) {
			ContextObject contextObject = getIDE().getContextObject();
			if (contextObject != null) {
				// Clear any previous lookups so the rule classes are not duplicated.
				RuleClassUtility.clearRuleTypeClassesLookup(contextObject);
				// Custom Rules Engine:
				// --------------------
				loadCustomRules(ClassWrapperFactory.DEFAULT_CONTROL, ExceptionRule.class);
				s_loadedClassesForIDE = true;
			}
		}
	}


	/**
	 * Method that will attempt to load the custom rules from the package of the given class.
	 * @param p_controlObject
	 *            the ClassWrapperFactory 'Default Control' object.
	 * @param p_classFromPackageToLoad
	 *            the 'example' class, i.e. the 'seed file' whose package is loaded.
	 */
	private static void loadCustomRules(ContextObject p_controlObject, Class<?> p_classFromPackageToLoad) {
		ClassWrapperFactory.loadPackage(p_controlObject, p_classFromPackageToLoad, Rule.class, null);
	}


}  // End class CustomRulesScanner.
