package com.lorlalia.custom.errornav;

import com.acquire.intelligentforms.FormSession;
import com.acquire.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of messages. This class also contains helper methods to manage the messages in the collection of messages.
 * The messages are serialised.
*/
public class MessageList extends ArrayList<Message> implements Serializable {
    /** The version number. Define the serial version UID for serialization. */
    private static final long serialVersionUID = 1L;
    private final static String __FEEDBACK_ZONE_VAR_NAME__ = "__FZ__";

    public boolean anyCriticalMessages() {
        for (Message message : this) {
            if (message.getLevel() == MessageLevel.CRITICAL) {
                return true;
            }
        }
        return false;
    }


    /**
	 * Add a message to the list.
	 * 
	 * @param p_formSession The FormSession associated with the message.
	 * @param p_msgLevel The message level associated with the error message.
	 * @param p_msgText The error message
	 * @param p_msgScope Scope of user correction that is required.
	 * @return True if the message was added successfully, false if the message was suppressed.
	 */
	public boolean addMessage(FormSession p_formSession, MessageLevel p_msgLevel, String p_msgText, Scope p_msgScope) {
        Message newMessage = new Message(p_formSession, p_msgLevel, p_msgText, p_msgScope);
        if (p_msgLevel == MessageLevel.CRITICAL) {
            // A critical error replaces all other messages.
            removeRange(0,size());
        }
        else {
            for (Message message : this) {
                // If there is already a critical message, then there is no point to add any other messages. The end user must fix that error.
                if (message.getLevel() == MessageLevel.CRITICAL) {
                    return false;
                }
                // Don't add duplicate messages.
                if (message.getText().equalsIgnoreCase(newMessage.getText())) {
                    return false;
                }
            }
        }
		add(newMessage);
		return true;
	}

	/**
	 * Remove screen scoped messages that are no longer on their originating screen.
	 */
	public void removeOutOfScopeMessage() {
		for (int i = 0, x = size(); i < x; ) {
			Message message = get(i);
			if (message.getScope() == Scope.SCREEN && (! message.isMessageOnOriginatingScreen())) {
				remove(message);
				x--;
			} // if - out-of-scope message found.
			else {
				i++;
			} // else - increment i to the next row
		} // for - each message.
	} // removeOutOfScopeMessage().

	/**
	 * Retrieve a list of messages from the variable cache area.
	 * 
	 * @param p_formSession Get the message list associated with the session.
	 */
	public static MessageList getMessageList(FormSession p_formSession) {
        return (MessageList)p_formSession.getWorker().getMainWorker().getFormSession().getVariable(__FEEDBACK_ZONE_VAR_NAME__);
	} // getMessageList().

	/**
	 * Store a list of messages in the variable cache area.
	 * 
	 * @param session Store the message list associated with the session.
	 * @param messageList The message list to store.
	 */
	public static void storeMessageList(FormSession session, MessageList messageList) {
	    session.getWorker().getMainWorker().getFormSession().setVariable(__FEEDBACK_ZONE_VAR_NAME__,messageList);
	} // storeMessageList().

    /**
     * Remove any messages if they match the following criteria:
     * 1. The message matches the message text.
     * 2. The message matches the message level.
     * 3. The message matches the message scope.
     *
     * @param p_msgText The text to match a message. If empty string, then this is ignored.
     * @param p_msgLevel The level of the messages to remove. If null, then this is ignored.
     * @param p_msgScope The scope of the message to remove. If null, then this is ignored.
     * @return True if messages were removed, false if no messages were removed.
     */
	public boolean removeMessages(String p_msgText, MessageLevel p_msgLevel, Scope p_msgScope) {
		boolean msgRemoved = false;

		// Remove all messages.
		if (StringUtils.isEmpty(p_msgText) && (p_msgLevel == null) && (p_msgScope == null)) {
            if (size() > 0) {
                clear();
                return true;
            }
		} // if
		else {
			for (Iterator<Message> msgIter = iterator(); msgIter.hasNext(); ) {
				Message msg = msgIter.next();

				// If the message text, level and scope match, then this is the message to delete
				if (  ( (StringUtils.isEmpty(p_msgText) || p_msgText.replace(",", "&#44;").replace('|', '-').replace('\n', ' ').replace('\r', ' ').equalsIgnoreCase(msg.getText())) &&
						( (p_msgLevel == null) || (p_msgLevel == msg.getLevel()) ) &&
						( (p_msgScope == null) || (p_msgScope == msg.getScope() ) ) ) ) {
					msgIter.remove();
					msgRemoved = true;
				} // if - remove the message.
			} // for - each message.
		} // else

		return msgRemoved;
	} // removeMessages().
} // class MessageList.
