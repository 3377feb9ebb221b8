package com.lorlalia.custom.rules.encrypt;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;

/**
 * An encrypter which converts a value to and from its UTF-8 bytes.
 *
 */
public class Base64Encoder extends GenericAttributeNode implements IGenericDialogSpec, IEncrypter {
	public static final String CLASSNAME = "Base64 Encoder"; 

	public static String getClassIdentifier() {
		return CLASSNAME;
	}
	
	/**
	 * Constructor.
	 * @param p_context the context object.
	 */
	public Base64Encoder(ContextObject p_context) {
		super(p_context);
	}
	
	/**
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#canPerformEncryption()
	 */
	public boolean canPerformEncryption() { return true; }
	
	/**
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#canPerformDecryption()
	 */
	public boolean canPerformDecryption() { return true; }

	/**
	 * {@inheritDoc}
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#encryptValue(FormSession, String)
	 */
	@Override
	public byte[] encryptValue(FormSession p_formSession, String p_value) throws Exception {
		//
		// Simply return the data as bytes
		//
		return p_value.getBytes("utf8");
    }

	/**
	 * {@inheritDoc}
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#decryptValue(FormSession, byte[])
	 */
	@Override
	public String decryptValue(FormSession p_formSession, byte[] p_value) throws Exception {
		//
		// Simply return the bytes as a string
		//
		return new String(p_value, "utf8");
    }
}
