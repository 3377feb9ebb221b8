package com.lorlalia.custom.errornav;

import java.io.Serializable;

/**
 * The scope of a message.
*/
public enum Scope implements Serializable {
	/**
	 * Codes are not consecutive, and parseUIScope matches on the description, so each description
	 * must stay unique.
	 */
	FIELD(0,"Field"), SCREEN(2,"Screen"), TRANSACTION(4,"Transaction"), ONCE_OFF(8,"Once Off");

	/** Define the serial version UID for serialization */
	private static final long serialVersionUID = 1L;

	/** Unique identifier for message scope. */
	int code;

	/** A description of the enumerated type that is descriptive. */
	String description = null;

	/** Construct an enumerated type. */
	Scope(int code, String description)
	{
		this.code = code;
		this.description = description;
	} // Scope().

	/**
	 * Answer the canonical code for the scope.
	 * 
	 * @return The identifier for the scope.
	 */
	public int getCode()
	{
		return code;
	} // getCode().
	
	/**
	 * Answer the UI Description of the enumeration.
	 * 
	 * @return Description for a scope.
	 */
	public String getUIDescription()
	{
		return description;
	} // getUIDescription().

	/**
	 * Build a pipe separated string of the available message scopes.
	 * @return Pipe separated string of message scopes.
	 */
	static public String buildPipeSeparatedScopesStr() {
		StringBuilder buffer = new StringBuilder();
		// values() runs in declaration order, which gives "Field|Screen|Transaction|Once Off".
		for (Scope scope : Scope.values()) {
			if (buffer.length()>0) {
				buffer.append('|');
			}
			buffer.append(scope.getUIDescription());
		}
		return buffer.toString();
	}
	
    /**
     * Convert the UI string to a message scope.
     *
     * @param uiscope The user interface message scope.
     * @return The message scope represented by the string.
     */
    static public Scope parseUIScope(String uiscope) {
        for (Scope scope : Scope.values()) {
            // This is an exact, case-sensitive match, so a null argument matches nothing and
            // reaches the throw below.
            if (scope.getUIDescription().equals(uiscope)) {
                return scope;
            }
        }
        // The exception is unchecked, so callers that pass free text must catch it themselves.
        throw new RuntimeException("No such message level: "+uiscope);
    }

	
} // enum Scope
