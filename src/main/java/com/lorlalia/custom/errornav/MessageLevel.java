package com.lorlalia.custom.errornav;

import java.io.Serializable;

/**
 * Message levels.
 * The levels are ordered where the lowest enumeration is the lowest severity and the highest being the most severe.
 */
public enum MessageLevel implements Serializable {
    INFO(0, "InformationLevel", "Information"),
    WARNING(4,"WarningLevel","Warning"),
    ERROR(8,"ErrorLevel","Error"),
    CRITICAL(16,"CriticalLevel","Critical");

    /** Define the serial version UID for serialization */
    private static final long serialVersionUID = 1L;

    /**
     * Build a pipe separated string of the available messageLevels.
     * @return Pipe separated string of message levels.
     */
    static public String buildPipeSeparatedMessageLevelsStr() {
        StringBuilder buffer = new StringBuilder();
        for (MessageLevel messageLevel : MessageLevel.values()) {
            if (buffer.length()>0) {
                buffer.append('|');
            }
            buffer.append(messageLevel.getUIDescription());
        }
        return buffer.toString();
    }

    /**
     * Convert the UI string to a message level.
     *
     * @param uilevel The user interface message level.
     * @return The message level represented by the string.
     */
    static public MessageLevel parseUIMessageLevel(String uilevel) {
        for (MessageLevel messageLevel : MessageLevel.values()) {
            if (messageLevel.getUIDescription().equals(uilevel)) {
                return messageLevel;
            }
        }
        throw new RuntimeException("No such message level: "+uilevel);
    }


	/** The numerical severity of the message level. */
	private int level = 0;

	/** The style class used to display the message. */
	private String styleClass = null;

	/** The user interface description of the message level. */
	private String uiDescription = "";
	
	/** Construct an enumerated type. */
	private MessageLevel(int level, String styleClass, String uiText) {
		this.level = level;
		this.styleClass = styleClass;
		uiDescription = uiText;
	} /* MessageLevel. */

	/**
	 * Answer the severity level to provide a canonical integer for performing greater than, lower than criteria.
	 * 
	 * @return The severity level.
	 */
	public int getLevel() {
		return level;
	} // getLevel().

	/**
	 * Answer the style class of the enumeration used to identify display style from a style sheet for the message Level.
	 * 
	 * @return The style class name.
	 */
	public String getStyleClass() {
		return styleClass;
	} // getStyleClass().

	/**
	 * Answer the user interface description for the enumerated value.
	 * 
	 * @return The user Interface description.
	 */
	public String getUIDescription() {
		return uiDescription;
	} // getUIDescription().
} // enum MessageLevel.
