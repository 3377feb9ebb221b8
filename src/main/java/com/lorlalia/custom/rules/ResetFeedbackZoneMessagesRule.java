/*
 * Holds a form rule that clears messages from the session's feedback zone when it is evaluated.
 * The static block registers four designer attributes under CLASSNAME: an info label, an optional
 * message text, an importance and a scope. At evaluation, the chosen importance and scope are
 * turned into filter values, with "All" becoming null, and passed with the text to
 * MessageList.removeMessages. Only when something was removed does it log at debug level 4, mark
 * the feedback zone for repaint and re-run the in-error check.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.errornav.InputsInError;
import com.lorlalia.custom.errornav.MessageLevel;
import com.lorlalia.custom.errornav.MessageList;
import com.lorlalia.custom.errornav.Scope;

public class ResetFeedbackZoneMessagesRule 
    extends Rule implements IRule, ICustomRule 
{
  public static final String CLASSNAME = "Reset Feedback Zone Messages";
  
  public static final String ATTR_MSG_TEXT = "MessageText";
  public static final String ATTR_MSG_IMPORTANCE = "Importance";
  public static final String ATTR_MSG_SCOPE = "Scope";
  
  /**
   * Sentinel offered as the first combo-box choice and default for importance and scope; evaluate
   * turns it into a null filter value instead of parsing it.
   */
  private static final String ALL_MSG = "All";
  
  static {
    // Every array below is parallel by index: 0 is the "Info" label, 1 the message text, 2 the
    // importance, 3 the scope, so each must keep four entries in that order.
    setRequiredAttributesNames(
        CLASSNAME,
        new String[] { "Info", ATTR_MSG_TEXT, ATTR_MSG_IMPORTANCE, ATTR_MSG_SCOPE } );
    setRequiredAttributesLabel(  
        CLASSNAME,
        new String[] { 
            "<html>Please select a combination of <b>message text</b>, the <b>importance</b> and the <b>scope</b> for the messages that you want to reset.",
            "Message Text",
            "Message Importance",
            "Message Scope"
        } );
    setRequiredAttributesHelpText( 
        CLASSNAME, 
        new String[] {
            null, 
            "Is there a specific message you want to remove",
            "Select the importance of the messages that you want to reset",
            "Select the scope of the messages that you want to reset",
        } );
    setRequiredAttributesComponentType( 
        CLASSNAME, 
        new String[] {
            "javax.swing.JLabel",
            "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES",
            "javax.swing.JComboBox",
            "javax.swing.JComboBox" 
        } );
    // Combo values are pipe-separated, so "All" is prepended to the lists built by MessageLevel
    // and Scope, giving for example "All|<level>|<level>".
    setRequiredAttributesComponentValue( 
        CLASSNAME, 
        new String[] { 
            "",
            "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property", 
            ALL_MSG + '|' + MessageLevel.buildPipeSeparatedMessageLevelsStr(),
            ALL_MSG + '|' + Scope.buildPipeSeparatedScopesStr()
        } );
    // Only importance and scope are mandatory; the message text may be left empty.
    setRequiredAttributesManadatory( 
        CLASSNAME, 
        new boolean[] { false, false, true, true } );
    setRequiredAttributesEntityDependence( 
        CLASSNAME, 
        new Class[] { null, Property.class, null, null } );
    setRequiredAttributesListener(
        CLASSNAME, 
        new boolean[] { false, false, false, false } );
    setRequiredAttributesDefaultValues( 
        CLASSNAME, 
        new String[] { "", "", ALL_MSG, ALL_MSG } );
    setRequiredAttributesTab( 
        CLASSNAME, 
        new String[] { "Details", "Details", "Details", "Details" } );
    setRequiredAttributesDisplayOnNewLine( 
        CLASSNAME, 
        new int[] { -1, -1, -1, -1 } );
    setRequiredAttributesUsage( 
        CLASSNAME, 
        new int[] { 17, 7, 7, 7 } );
    
    setRequiredTabNames( CLASSNAME, new String[] { "Details" } );
    setHelpFile(CLASSNAME, null);
    setClassDisplayName(CLASSNAME, CLASSNAME);
  }
  
  
  /**
   * Return the class identifier
   * @return 
   */
  public static String getClassIdentifier() {
    return CLASSNAME;
  }

  /**
   * Standard constructor
   * @param context
   */
  public ResetFeedbackZoneMessagesRule( FormContext context ) {
    super( context );
  }
  
  /**
   * This method is used to evaluate the rule
   * @param session
   * @return
   * @throws Exception
   */
  public int evaluate(FormSession session) throws Exception { 
    // Get the message list
    final MessageList messages = MessageList.getMessageList(session);
    // With no list or an empty one there is nothing to remove, so it returns before reading any
    // attribute.
    if(messages==null || messages.size()==0) {
      return 1;
    }
    
    // Otherwise get the message text
    final String msgText = checkForSubstitution((String) getAttribute( ATTR_MSG_TEXT ), session, false);
    final String importance = (String)getAttribute(ATTR_MSG_IMPORTANCE);
    final String scope = (String)getAttribute(ATTR_MSG_SCOPE);
    // A label other than "All" must be one that parseUIMessageLevel recognises; the scope below
    // follows the same rule with parseUIScope.
    final MessageLevel msgLevel = ALL_MSG.equals(importance) 
                                  ? null
                                  : MessageLevel.parseUIMessageLevel(importance);
    final Scope msgScope = ALL_MSG.equals(scope) 
                                  ? null
                                  : Scope.parseUIScope(scope);
    
    // Finally, remove the message
    final boolean removedMessage = 
        messages.removeMessages(msgText, msgLevel, msgScope);
    
    // Update the UI 
    if(removedMessage) {
      // The message is only built and written when the session debug level is 4 or higher.
      if(session.getDebugLevel()>=4) {
        session.outputDebugMessage("Removing feedback zone message: " + scope 
            + ", "
            + importance + ", " + msgText, 
            4);
      }
      // Repaint and the in-error recheck run only when at least one message was removed, so
      // evaluations that match nothing leave the UI untouched.
      InputsInError.markFeedbackZoneComponentForRepaint(session);
      
      // Re-evaluate the In Error state
      final InputsInError inputsInError = 
          InputsInError.getInputsInErrorFromMainSession(session, false);
      // The main session may have no InputsInError object, in which case the recheck is skipped.
      if(inputsInError!=null) {
        InputsInError.checkForInputsInError(session, inputsInError, true);
      }
    }
    // Returns 1 on every path, whether or not any message was removed.
    return 1;
  }  
}
