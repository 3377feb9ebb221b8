/*
 * Pauses a form flow for a configured number of seconds. The static block registers one mandatory
 * sleep-time attribute, defaulting to "5", on the Details tab. evaluate reads that attribute and
 * applies token substitution to it. It then turns the seconds into milliseconds and blocks the
 * calling thread, logging before and after at debug level 4. Failures while converting or sleeping
 * are sent to stderr instead of being thrown. getDisplayString shows the raw configured value.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.ConvertUtility;

/*
 * A sleep rule ... keep your flow asleep.
 */
public class SleepRule extends Rule
       implements IRule, IGenericDialogSpec, ICustomRule {

   private static final long serialVersionUID = 1L;

   /**
    * The constants used here are declared further down. This works because they are compile-time
    * constant strings, which are inlined.
    */
   static
   {
      /*
       * Add the required attributes to the class
       * IMPORTANT: ALWAYS Use CONSTANTS to define the attribute names
       */
      setRequiredAttributesNames(
         SleepRule.CLASSNAME,
         new String[] {SleepRule.ATTR_SLEEP_TIME});
      setRequiredAttributesLabel(
         SleepRule.CLASSNAME,
         new String[] {"Sleep Time (seconds)"});
      setRequiredAttributesHelpText(
         SleepRule.CLASSNAME,
         new String[] {"The period of time in seconds to sleep"});
      setRequiredAttributesComponentType(
         SleepRule.CLASSNAME, 
         /* Sleep seconds */
         new String[] {
            "com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUE"});
      setRequiredAttributesComponentValue(
         SleepRule.CLASSNAME, 
         new Object[] {
            /* Default sleep seconds */
            "5"});
      setRequiredAttributesManadatory(
         SleepRule.CLASSNAME, 
         new boolean[] {true});
      setRequiredAttributesEntityDependence(
         SleepRule.CLASSNAME,
         new Class[] {null});
      setRequiredAttributesListener(
         SleepRule.CLASSNAME,
         new boolean[] {false});
      setRequiredAttributesTab(
         SleepRule.CLASSNAME,
         new String[] {
            "Details"});
      setRequiredTabNames(
         SleepRule.CLASSNAME,
         new String[] {
            "Details"});
      setHelpFile(
         SleepRule.CLASSNAME,
         "unknown.htm");
   }

   public static final String ATTR_SLEEP_TIME =
      "SleepTime";

   public static final String CLASSNAME =
      "Sleep Rule";

   public static String getClassIdentifier()
   {
      return(SleepRule.CLASSNAME);
   }

   /*
    * Constructor
    */
   public SleepRule(ContextObject p_context)
   {
      super(p_context);
   }

   @Override
   public int evaluate(FormSession p_formSession)
      throws Exception
   {
      Thread currentThread = Thread.currentThread();
      // This flag only decides whether the thread name and id appear in the debug messages.
      boolean multiThreadAccess = p_formSession.getMainSession().getMultiThreadAccess();
      
      // The cast assumes the attribute is stored as a String.
      String sleepTimeStr =
         (String)this.getAttribute(SleepRule.ATTR_SLEEP_TIME);
      /*
       * Perform token substitution on the sleep time
       */
      sleepTimeStr =
         GenericAttributeNode.checkForSubstitution(
            sleepTimeStr,
            p_formSession,
            false);

      try
      {
         if (p_formSession.getDebugLevel() >= 4)
         {
            p_formSession.outputDebugMessage(
               "Sleeping " + (multiThreadAccess ? "thread: " + currentThread.getName() + "(" +  currentThread.getId() + ")," : "") + " for " + sleepTimeStr +
               " seconds",
               4);
         }

         // For example, "1.5" becomes 1500 ms. Fractions of a millisecond are truncated, so 0.0004
         // gives 0 ms. A negative value makes Thread.sleep throw, which is caught below, so there
         // is no pause.
         double sleepTime = ConvertUtility.convertToDouble(sleepTimeStr);
         
         /* Sleep for sleep time in milliseconds */
         long sleepPeriodMS =
            new Double(sleepTime * 1000d).longValue();

         Thread.sleep(sleepPeriodMS);
      }
      catch(Exception e)
      {
         // The exception is not rethrown, so an interrupted sleep or an unparsable value still
         // lets the rule finish normally.
         ExceptionUtility.outputErrorToSysErr(
            p_formSession,
            e);
      }

      // This message is logged even after a failure, and it reports the configured text rather
      // than the time actually slept.
      if (p_formSession.getDebugLevel() >= 4)
      {
         p_formSession.outputDebugMessage(
            "I've finished sleeping " + (multiThreadAccess ? "thread: " + currentThread.getName() + "(" +  currentThread.getId() + ")," : "") + " after " + sleepTimeStr + " seconds",
            4);
      }

      // The result is 1 whether or not the sleep succeeded.
      return(
         1);
   }
    /** 
	 * 
	 * Returns a descriptive string representing the configuration of the current rule.
	 */  
   public String getDisplayString()
   {
      // No substitution is done here, so tokens show unexpanded.
      return( "Sleep for " + this.getAttribute(SleepRule.ATTR_SLEEP_TIME) + " seconds" );  
   }
}
