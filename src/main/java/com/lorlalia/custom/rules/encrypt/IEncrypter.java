package com.lorlalia.custom.rules.encrypt;

import com.acquire.intelligentforms.FormSession;

/**
 * Encrypters can be used to encrypt or decrypt (some can do only one depending on the type).
 * The results of the encryption is the encrypted value, this is always just a byte array,
 * since it could be anything.
 *
 */
public interface IEncrypter {
	/**
	 * @return if this encrypter can perform encryption
	 */
	public boolean canPerformEncryption();
	/**
	 * @return if this encrypter can perform decryption
	 */
	public boolean canPerformDecryption();
	
	/**
	 * @param p_formSession the form session to work with
	 * @param p_value the value in clear text (unencrypted)
	 * @return the bytes making up the encrypted value
	 * @throws Exception if anything goes wrong
	 */
	public byte[] encryptValue(FormSession p_formSession, String p_value) throws Exception;
	/**
	 * @param p_formSession the form session to work with
	 * @param p_value the value as encrpyed bytes
	 * @return a string representing the decrypted value
	 * @throws Exception if anything goes wrong
	 */
	public String decryptValue(FormSession p_formSession, byte[] p_value) throws Exception;
}
