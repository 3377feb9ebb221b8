package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.ConvertUtility;
import com.lorlalia.custom.errornav.CheckForInputsInErrorRuleHandler;
import com.lorlalia.custom.errornav.InputsInError;

/**
 * This rule is used to enable or disable the {@link CheckForInputsInErrorRuleHandler}.
 * <P>
 * If disabled, then this will also clear out the current list of inputs in error.
 * <P>
 * The list of current inputs in error can be accessed via $$INPUTS_IN_ERROR$ and counted via
 * $$INPUTS_IN_ERROR_COUNT$.
 *
 */
public class TrackInputsInErrorRule extends Rule
   implements IRule, IActionRule, IGenericDialogSpec, ICustomRule {
   private static final long serialVersionUID = 1L;

   /**
    * This rule is used to enable or disable tracking of inputs in error. If disabled, it will also clear out the current list of inputs in error.
    * <P>
    * The inputs in error can be accessed via $$INPUTS_IN_ERROR$ and counted via $$INPUTS_IN_ERROR_COUNT$.
    * <P>
    * The configurable attributes are:
    * <P>
    * <UL>
    * 	<LI><B>Enable Tracking of Inputs In Error</B> - If selected, will enable tracking of inputs in error (on default), otherwise disable tracking and removes current tracked inputs in error.</LI>
    * </UL>
    */
   public static final String CLASSNAME = "Track Inputs In Error Rule";

   /**
    * Enable Tracking of Inputs In Error checkbox
    */
   public static final String ATTR_ENABLE_TRACKING_OF_INPUTS_IN_ERROR = "EnableTrackingOfInputsInError"; //$NON-NLS-1$

   /**
    * Details tab
    */
   public static final String DETAILS_TAB = "Details"; //$NON-NLS-1$

   /*
    * Add the required attributes to the class
    * IMPORTANT: ALWAYS Use CONSTANTS to define the attribute names
    */
   static
   {
      // Three positional entries, two informational labels followed by the checkbox. Every array
      // in this block must list them in this order with exactly three elements.
      setRequiredAttributesNames(
         CLASSNAME,
         new String[]{
          "InfoLabel1",
          "InfoLabel2",
          ATTR_ENABLE_TRACKING_OF_INPUTS_IN_ERROR,
         });
      setRequiredAttributesLabel(
         CLASSNAME,
         new String[]{
            "",
            "",
            "Track Inputs in Error",
         });
      setRequiredAttributesHelpText(
         CLASSNAME,
         new String[]{
            "",
            "",
            "If selected, will enable tracking of inputs in error (default is on), otherwise disable tracking and removes any current tracked inputs in error",
         });
      setRequiredAttributesComponentType(
         CLASSNAME,
         new String[]{
            "javax.swing.JLabel",
            "javax.swing.JLabel",
            "com.acquire.util.FocusCheckbox",
         });
      // The explanatory text embeds the handler's simple class name, so renaming that class
      // changes what the dialog shows.
      setRequiredAttributesComponentValue(
         CLASSNAME,
         new Object[]{
         	"<HTML><BODY><B>Track Inputs In Error</B></BODY></HTML>", 
          "<HTML><BODY>" +
               "This rule enables/disables the automatic checks performed via the " +
               "\"" + CheckForInputsInErrorRuleHandler.class.getSimpleName() + "\"" +
               " (enabled via web.xml)." + 
               "<br><br>" +
            
            "The checks performed will build a list of inputs that are in error " +
            "due to failing mandatory checking" +
            "<br>" +  
            "or have Dynamic Interaction Error Messages set." + 
               "<br><br>" +
            
            "The inputs in error can be accessed via " +
               "$$" + "INPUTS_IN_ERROR" + "$ or " +
            "counted via " + "$$" + "INPUTS_IN_ERROR_COUNT" + "$." +
               "<br><br>" +
            
            "If disabled, then it will also clear out any current inputs in error." + 
               "<br><br>" +
            "</BODY></HTML>", 
            ""
         });

      // "Y" makes newly added rules enable tracking by default.
      setRequiredAttributesDefaultValues(
         CLASSNAME,
         new String[]
         {
            "",
            "",
            "Y",
         });
      setRequiredAttributesManadatory(
         CLASSNAME,
         new boolean[]{
            false,
            false,
            false});
      // The labels and the checkbox use different usage codes (23 and 7). Keep them paired with
      // the matching attribute positions.
      setRequiredAttributesUsage(
         CLASSNAME,
         new int[]{
            23,
            
            23,
            
            7
         });
      setRequiredAttributesEntityDependence(
         CLASSNAME,
         new Class[] {null, null, null});
      setRequiredAttributesListener(
         CLASSNAME,
         new boolean[]{false, false, false});
      setRequiredAttributesTab(
         CLASSNAME,
         new String[]{
        		 DETAILS_TAB,
        		 DETAILS_TAB,
        		 DETAILS_TAB, }
      );
      setRequiredTabNames(
         CLASSNAME,
         new String[]{
            DETAILS_TAB});
      setHelpFile(CLASSNAME, "14_rules/action/track_changes_rule.htm");
   }


   /**
    * Constructor
    *
    * @param p_formContext
    */
   public TrackInputsInErrorRule(FormContext p_formContext)
   {
  	  super(p_formContext);
   }

   /**
    * Return the classname identifier
    *
    * @return classname identifier
    */
   public static String getClassIdentifier()
   {
      return(CLASSNAME);
   }

   /*
    * Enables or disables tracking of inputs in error
    *
    * @param p_formSession the form session
    * @throws Exception exception
    */
   @Override
   public int evaluate(FormSession p_formSession) throws Exception
   {
	   // Uses the same conversion and default as getDisplayString, so the displayed text matches
	   // what evaluate does.
	   boolean enableTracking =
		   ConvertUtility.convertToBoolean(
			   getAttribute(ATTR_ENABLE_TRACKING_OF_INPUTS_IN_ERROR),
			   true);

	   // The flag is set in both directions. Enabling tracking does not clear an existing list,
	   // and only disabling it clears the list below.
	   InputsInError.setPerformCheckForInputsInError(
		   p_formSession,
		   enableTracking);

	   if (enableTracking == false)
	   {
		   // Clear out the inputs in error
		   InputsInError inputsInError =
			   InputsInError.getInputsInErrorFromMainSession(p_formSession, false);

		   // A null result means there is no list to clear, so disabling still succeeds.
		   if (inputsInError != null)
		   {
			   // Clear the current list of inputs in error
			   inputsInError.clear();
		   }


	   }

      // Always returns 1, whether tracking was enabled or disabled.
      return(1);
   }


	/*
	 * Return display string
	 */
	public String getDisplayString()
	{
		boolean enableTracking =
			ConvertUtility.convertToBoolean(
				getAttribute(ATTR_ENABLE_TRACKING_OF_INPUTS_IN_ERROR),
				true);

		if (enableTracking)
		{
			return("Enable tracking of inputs in error"); //$NON-NLS-1$
		}

		return("Disable tracking of inputs in error and clear the current list of inputs in error"); //$NON-NLS-1$
	}

}
