package com.lorlalia.custom.rules.encrypt;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.lorlalia.custom.rules.EncryptionRule;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * An encrypter which uses RSA public and private key files to encrypt and decrypt values.
 * 
 */
@SuppressWarnings("restriction")
public class RSAEncrypter extends BaseJavaEncrpyter implements IGenericDialogSpec, IEncrypter {
	public static final String CLASSNAME = "RSA"; 
	/** The attribute name for the information label. */
	public static final String ATTR_INFO 				= "RSAInfo";
	
	/** The tab name for used to declare attributes into giving strong hint about their use. */
	public static final String TAB_RSA = "RSA";

	static {
		EncryptionRule.addInfoLabel(getClassIdentifier(), ATTR_INFO, 	
				"<html><b>RSA</b> involves a pair of matched keys, a public key and a private key.<br>" +
				"<br>" +
				"The <b>public key</b> can be known by everyone and is used for encrypting messages.<br>" +
				"The <b>private key</b> should remain secret and is used for decrypting messages.<br>" +
				"<br>" +
				"Messages encrypted with the public key can only be decrypted using the matching private key.<br>" +
				"<br>" +
				"</html>", 
				TAB_RSA
		);
		
		addPublicPrivateKeyAttrs(getClassIdentifier(), TAB_RSA, "com.lorlalia.custom.ide.ruleseditor.dialoghandlers.FileHandlingDialogHandler");
		//
		// Declare the tabs used by the attributes
		//
		setRequiredTabNames(getClassIdentifier(), 
			new String[] 	{TAB_RSA});
	}

	/**
	 * @return the class identifier for this class.
	 */
	public static String getClassIdentifier() {
		return CLASSNAME;
	}
	
	/**
	 * Constructor.
	 *
	 * @param p_context the context object
	 */
	public RSAEncrypter(ContextObject p_context) {
		super(p_context);
	}
	
	/**
	 * @return the name for the transformation used to perform the cipher
	 * encryption/decryption operation so a Cipher can be created via {@link javax.crypto.Cipher#getInstance(String)}
	 */
	public String getCipherTransformationName() {
		return "RSA";
	}
	/**
	 * @return the name of the key algorithm to be used.
	 */
	public String getKeyAlgorithmName() {
		return "RSA";
	}
	
	/**
	 * @return the key spec to the public key
	 */
	public KeySpec getPublicKeySpec(ObjectInputStream p_ois) throws IOException, ClassNotFoundException {
        BigInteger m = (BigInteger) p_ois.readObject();
        BigInteger e = (BigInteger) p_ois.readObject();
        return new RSAPublicKeySpec(m, e);
	}
	
	/**
	  * @return the key spec for the private key
	 */
	public KeySpec getPrivateKeySpec(ObjectInputStream p_ois) throws IOException, ClassNotFoundException {
        BigInteger m = (BigInteger) p_ois.readObject();
        BigInteger e = (BigInteger) p_ois.readObject();
        return new RSAPrivateKeySpec(m, e);
    }
}
