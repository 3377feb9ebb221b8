/*
 * A custom forms rule that, when evaluated, adds a message with an importance and a scope to a
 * message list kept per form session, and can throw an exception to stop processing. The static
 * block registers the rule's attribute metadata, which drives its dialog in the editor. At run
 * time evaluate reads those attributes, translates the text and fills in substitutions, then adds
 * the message. When a message is added, it sets up the inputs-in-error data once per main session
 * and marks the feedback zone for repainting.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.IHaveLanguageMapAttributes;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.presentation.EdgeConnectException;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.errornav.InputsInError;
import com.lorlalia.custom.errornav.MessageLevel;
import com.lorlalia.custom.errornav.MessageList;
import com.lorlalia.custom.errornav.Scope;

public class AddMessageToErrorNavigatorRule extends Rule implements IRule, IErrorHandlingRule, IHaveLanguageMapAttributes, ICustomRule {

	/**
	 * Class identifier under which all the static attribute metadata below is registered.
	 */
	public static final String CLASSNAME = "Add Message to Error Navigator Rule v1";

	public static final String ATTR_MESSAGE_TEXT = "MessageText";
	public static final String ATTR_IMPORTANCE = "Importance";
	public static final String ATTR_SCOPE = "Scope";
	public static final String ATTR_THROW_EXCEPTION = "ThrowException";
	/**
	 * OnceOff is not among the required attributes; evaluate only reads it to replace the chosen
	 * scope.
	 */
	public static final String ATTR_ONCE_OFF = "OnceOff";

	static
	{
		// The arrays below line up by position: index 0 is message text, 1 importance, 2 scope and
		// 3 throw exception, so each array needs four entries in this order.
		setRequiredAttributesNames(getClassIdentifier(), new String[] { ATTR_MESSAGE_TEXT, ATTR_IMPORTANCE, ATTR_SCOPE, ATTR_THROW_EXCEPTION });
		setRequiredAttributesLabel(getClassIdentifier(), new String[] { "Message text", "Message importance", "Scope of message", "Throw Exception" });
		setRequiredAttributesHelpText(getClassIdentifier(), new String[] { "Enter the contents of the message", "Choose the importance associated with the message", "Choose the scope of the message", "If ticked will cause an Exception to be thrown" });
		setRequiredAttributesComponentType(getClassIdentifier(), new String[] { "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES", "javax.swing.JComboBox", "javax.swing.JComboBox", "com.acquire.util.FocusCheckbox" });
		// The importance and scope choices are built from the same enums whose parse methods read
		// the stored values in evaluate.
		setRequiredAttributesComponentValue(getClassIdentifier(), new String[] { "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property", MessageLevel.buildPipeSeparatedMessageLevelsStr(), Scope.buildPipeSeparatedScopesStr(), "" } );
		setRequiredAttributesManadatory(getClassIdentifier(), new boolean[] { true, true, true, false });
		setRequiredAttributesEntityDependence(getClassIdentifier(), new Class[] { PropertyGroup.class, null, null, null });
		setRequiredAttributesListener(getClassIdentifier(), new boolean[] { false, true, false, false });
		// Only ThrowException has a default, "N", which getAttributeOrDefaultValueAsBoolean falls
		// back to when the attribute is unset.
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[] { null, null, null, "N" });
		setRequiredAttributesTab(getClassIdentifier(), new String[] { "Details", "Details", "Details", "Details" });
		setRequiredAttributesDisplayOnNewLine(getClassIdentifier(), new int[] { -1, -1, -1, -1 });
		setRequiredAttributesUsage(getClassIdentifier(), new int[]{ 9, 1, 1, 1 });
		setRequiredTabNames(getClassIdentifier(), new String[] { "Details" });
		setGenericDialogHandler(getClassIdentifier(), "com.lorlalia.custom.ide.errornav.dialoghandlers.AddMessageToErrorNavigatorDialogHandler");
		setHelpFile(getClassIdentifier(), null);
		setClassDisplayName(getClassIdentifier(), "Add Message to Feedback Zone");
	}

	public static String getClassIdentifier() { return CLASSNAME; }

	//////////////////////////////////////////////////////////////////////////
	// Class specific methods
	//////////////////////////////////////////////////////////////////////////

    public AddMessageToErrorNavigatorRule(FormContext p_formContext) {
		super(p_formContext);
	}

	public boolean supportsErrorCode() {
		return true;
	}

    @Override
	public int evaluate(FormSession p_formSession) throws Exception {

    	// The list is stored on the session the first time it is needed, so later evaluations in
    	// the same session add to the same list.
    	MessageList messages = MessageList.getMessageList(p_formSession);
    	if(messages == null) {
    		messages = new MessageList();
    		MessageList.storeMessageList(p_formSession, messages);
    	}

    	String scope = (String)getAttribute(ATTR_SCOPE);
    	String text = (String)getAttribute(ATTR_MESSAGE_TEXT);
		String importance = (String)getAttribute(ATTR_IMPORTANCE);
		String onceOff = (String)getAttribute(ATTR_ONCE_OFF);
		boolean throwException = getAttributeOrDefaultValueAsBoolean(ATTR_THROW_EXCEPTION);

		// A OnceOff value of "Y", in any case, replaces the configured scope with the once-off UI
		// description, which is parsed back into a Scope further down.
		if(onceOff != null && onceOff.equalsIgnoreCase("Y")) {
			scope = Scope.ONCE_OFF.getUIDescription();
		}

		// The text is translated first, so substitutions are applied to the translated text.
		text = p_formSession.mapLanguageString(this, ATTR_MESSAGE_TEXT, text);
		text = this.checkForSubstitution(text, p_formSession, false);

		MessageLevel messageLevel = MessageLevel.parseUIMessageLevel(importance);
		Scope messageScope = Scope.parseUIScope(scope);

		/* Add the message to the message list */
		boolean addedMessage = messages.addMessage(p_formSession, messageLevel, text, messageScope);

		// The added or rejected message is only logged at debug level 4 or above.
		if(p_formSession.getDebugLevel() >= 4) {
			if (addedMessage) {
				p_formSession.outputDebugMessage("Adding feedback zone message: "+scope+", "+importance+", "+text, 4);
			}
			else {
				String reason = null;

				// A rejected add is put down to an existing critical message if there is one, and
				// otherwise to a duplicate.
				if(messages.anyCriticalMessages()) {
					reason = " as there is already a critical message.";
				}
				else {
					reason = " as the message already exists.";
				}
				p_formSession.outputDebugMessage("Not adding feedback zone message: "+scope+", "+importance+", "+text+reason, 4);
			}
		}

		if(addedMessage) {
			// Check if we need to populate input in error
			InputsInError iie = InputsInError.getInputsInErrorFromMainSession(p_formSession, false);
			// The first lookup passes false and does not create anything; only when nothing exists
			// yet is the structure created and checked, so this setup runs once per main session.
			if(iie == null) {
				//Builds the list and then populates EIC-> Error in Components structure accordingly
				iie = InputsInError.getInputsInErrorFromMainSession(p_formSession, true);
				InputsInError.checkForInputsInError(p_formSession, iie, true);
			}

			// Ensures that the Feedback Zone component gets painted.
			InputsInError.markFeedbackZoneComponentForRepaint(p_formSession);
		}

		// This runs whether or not the message was added, and a CRITICAL message always throws
		// even when ThrowException is off.
		if(throwException || (messageLevel == MessageLevel.CRITICAL)) {
			EdgeConnectException e = new EdgeConnectException(text);
			e.setShouldPrintStackTrace(false);
			throw(e);
		}

		// Reached only when no exception was thrown.
		return 1;
	}

	/**
	 * Only the message text can be language-mapped; any other attribute name returns null.
	 */
	public AttributeInfo getLanguageMapAttributeInfo(String p_attributeName) {
		if(ATTR_MESSAGE_TEXT.equals(p_attributeName)) {
			return new AttributeInfo(this, p_attributeName, (String)getAttribute(p_attributeName));
		}

		return null;
	}
}
