/*
 * Provides an error-handling rule that clears every message held in the session's feedback-zone
 * MessageList. evaluate looks up the list, writes a debug message at debug level 4 or higher,
 * clears the list, and returns 1.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.errornav.MessageList;

public class ClearFeedbackZone extends Rule implements IRule, IErrorHandlingRule, ICustomRule {
	
	private static final long serialVersionUID = 1L;

	public static final String CLASSNAME = "Clear Feedback Zone";

	public ClearFeedbackZone(ContextObject p_context) {
		super(p_context);
	}

	public static String getClassIdentifier() {
		return CLASSNAME;
	}

	@Override
	public int evaluate(FormSession p_formSession) throws Exception {

    	MessageList messages = MessageList.getMessageList(p_formSession);
    	// If the session has no list, there is nothing to clear, and the rule still returns 1.
    	if(messages != null) {

			if(p_formSession.getDebugLevel() >= 4) {
				p_formSession.outputDebugMessage("Clearing all feedback zone messages.", 4);
			}

			messages.clear();
    	}

		return 1;
	}	
}
