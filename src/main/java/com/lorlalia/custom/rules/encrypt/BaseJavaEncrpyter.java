package com.lorlalia.custom.rules.encrypt;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.IBaseClass;
import com.acquire.intelligentforms.entities.Property;
import com.lorlalia.custom.rules.EncryptionRule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;

/**
 * A shared base class for key file based encrypters for providing a common way
 * of providing access to a public and a private key.
 *
 */
@SuppressWarnings("restriction")
public abstract class BaseJavaEncrpyter extends GenericAttributeNode implements IBaseClass, IEncrypter {
	/** The attribute name of the public key file. */
	public static final String ATTR_PUBLIC_KEY 	= "PublicKey";
	/** The attribute name of the private key file. */
	public static final String ATTR_PRIVATE_KEY 	= "PrivateKey";
	
	/**
	 * @param p_className
	 * @param p_tabName
	 * @param p_dialogHandler
	 */
	public static void addPublicPrivateKeyAttrs(String p_className, String p_tabName, String p_dialogHandler) {
		setRequiredAttributesNames(p_className, 		
				new String[] {ATTR_PUBLIC_KEY, ATTR_PRIVATE_KEY});
		setRequiredAttributesLabel(p_className, 		
				new String[] {"Public Key", "Private Key"});
		setRequiredAttributesHelpText(p_className, 	
				new String[] {
						"The file to read for the public key when encrypting a value", 
						"The file to read for the private key when decrypting a value",
					});
		setRequiredAttributesComponentType(p_className,	
				new String[] {
					"javax.swing.JFileChooser|RICH_VALUES",
					"javax.swing.JFileChooser|RICH_VALUES"
					});
		setRequiredAttributesComponentValue(p_className,	
				new Object[] {
					"Choose Public Key File|FILES_ONLY|key|Key File|Select|Project dir", /* knownLocs */ 
					"Choose Private Key File|FILES_ONLY|key|Key File|Select|Project dir", /* knownLocs */ 
					});		
		setRequiredAttributesDefaultValues(p_className,	
				new String[] {
						"", /* Default */
						"" 	/* Default */
						});
		setRequiredAttributesManadatory(p_className, 	
				new boolean[] {true, true});
		setRequiredAttributesEntityDependence(p_className, 
				new Class[] {Property.class, Property.class});
		setRequiredGenericDialogHandler(p_className, 	
				new String[] {p_dialogHandler, p_dialogHandler});
		setRequiredAttributesListener(p_className, 		
				new boolean[] {true, true});
		setRequiredAttributesTab(p_className, 			
				new String[] {p_tabName, p_tabName});
		setRequiredAttributesUsage(	p_className,
				new int[] 	{7, 
							7
						});
	}

	/**
	 * Constructor.
	 *
	 * @param p_context the context object
	 */
	public BaseJavaEncrpyter(ContextObject p_context) {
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
	 * @return the name for the transformation used to perform the cipher
	 * encryption/decryption operation so a Cipher can be created via {@link Cipher#getInstance(String)}
	 */
	public abstract String getCipherTransformationName();
	/**
	 * @return the name of the key algorithm to be used.
	 */
	public abstract String getKeyAlgorithmName();
	/**
	 * @param p_ois the input stream
	 * @return the key spec for the public key
	 */
	public abstract KeySpec getPublicKeySpec(ObjectInputStream p_ois) throws IOException, ClassNotFoundException;
    /**
	 * @param p_ois the input stream
	 * @return the key spec for the private key
	 */
	public abstract KeySpec getPrivateKeySpec(ObjectInputStream p_ois) throws IOException, ClassNotFoundException;

	/**
	 * {@inheritDoc}
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#encryptValue(FormSession, String)
	 */
	@Override
	public byte[] encryptValue(FormSession p_formSession, String p_value) throws Exception {
		//
		// Get the public key file to load
		//
		String publicKey = checkForSubstitution((String)getAttribute(ATTR_PUBLIC_KEY), p_formSession, /* encrypted */ false);
		//
		// Lets read the public key from the file so we can initialize the cipher
		//
		PublicKey pubKey = readPublicKey(publicKey);
		//
		// Create the cipher
		//
		Cipher cipher = Cipher.getInstance(getCipherTransformationName());
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		//
		// Lets do the encryption which in this case is basically the value bytes
		//
		return cipher.doFinal(p_value.getBytes());
    }

	/**
	 * {@inheritDoc}
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#decryptValue(FormSession, byte[])
	 */
	@Override
	public String decryptValue(FormSession p_formSession, byte[] p_value) throws Exception {
		//
		// Get the private key file to load
		//
		String privateKey = checkForSubstitution((String)getAttribute(ATTR_PRIVATE_KEY), p_formSession, /* encrypted */ false);
		//
		// Lets read the private key from the file so we can initialize the cipher
		//
	    PrivateKey priKey = readPrivateKey(privateKey);
		//
		// Create the cipher
		//
		Cipher cipher = Cipher.getInstance(getCipherTransformationName());
	    cipher.init(Cipher.DECRYPT_MODE, priKey);
		//
		// Lets do the decryption
		//
        byte[] decData = cipher.doFinal(p_value);
        //
        // Return the decrpyted string
        //
        return new String(decData);
	}
	
	/**
	 * @param p_keyFileName the name of the file to read and return the public key from
	 */
	protected PublicKey readPublicKey(String p_keyFileName) throws IOException, CertificateException {
		//
		// Look up and load the file from external to the session
		//
		InputStream in = EncryptionRule.loadFile(p_keyFileName);
		ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(in));
		try {
	        KeyFactory keyFactory = KeyFactory.getInstance(getKeyAlgorithmName());
	        return keyFactory.generatePublic(getPublicKeySpec(ois));
	    } catch (Exception e) {
	        throw new RuntimeException(e);
	    } finally {
	        ois.close();
	    }
	}
	/**
	 * @param p_keyFileName the name of the file to read and return the private key from
	 */
	protected PrivateKey readPrivateKey(String p_keyFileName) throws IOException {
		//
		// Look up and load the file from external to the session
		//
		InputStream in = EncryptionRule.loadFile(p_keyFileName);
		ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(in));
		try {
	        KeyFactory keyFactory = KeyFactory.getInstance(getKeyAlgorithmName());
	        return keyFactory.generatePrivate(getPrivateKeySpec(ois));
	    } catch (Exception e) {
	        throw new RuntimeException(e);
	    } finally {
	        ois.close();
	    }
	}
}
