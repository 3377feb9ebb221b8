package com.lorlalia.custom.rules.encrypt;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.Property;
import com.lorlalia.custom.rules.EncryptionRule;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

/**
 * An encrypter which encrypts values with RSA using the public key of an X.509 certificate file.
 *
 */
public class X509CertRSAEncrypter extends GenericAttributeNode implements IGenericDialogSpec, IEncrypter {
	public static final String CLASSNAME = "X.509 Certificate with RSA"; 
	/** The attribute name for the information label. */
	public static final String ATTR_INFO 				= "CertInfo";
	/** The attribute name for the certificate file. */
	public static final String ATTR_CERT_FILE 			= "CertificateFile";
	
	/** The tab name for used to declare attributes into giving strong hint about their use. */
	public static final String TAB_CERTIFICATE = "Certificate";

	static {
		addCertificateAttrs(getClassIdentifier(), TAB_CERTIFICATE, "com.lorlalia.custom.ide.ruleseditor.dialoghandlers.FileHandlingDialogHandler");
		//
		// Declare the tabs used by the attributes
		//
		setRequiredTabNames(getClassIdentifier(), 
			new String[] 	{TAB_CERTIFICATE});
	}

	/**
	 * @return the class identifier for this class.
	 */
	public static String getClassIdentifier() {
		return CLASSNAME;
	}
	
	/**
	 * @param p_className the class name being declared.
	 */
	public static void addCertificateAttrs(String p_className, String p_tabName, String p_dialogHandler) {
		EncryptionRule.addInfoLabel(p_className, ATTR_INFO,
				"<html><b>X.509</b> is a format for a certificate.<br>" +
				"<br>" +
				"A certificate is a sequence of bytes which contains a name and a public key, over which a digital signature is computed and embedded in the certificate.<br>" +
				"<br>" +
				"An RSA ciper is then used with the public key to encrypt the value.<br>" +
				"<br>" +
				"</html>", 
				p_tabName
		);
		
		setRequiredAttributesNames(p_className, 		
				new String[] {ATTR_CERT_FILE});
		setRequiredAttributesLabel(p_className, 		
				new String[] {"X.509 Certificate"});
		setRequiredAttributesHelpText(p_className, 	
				new String[] {
						"The X509 certificate file to read to get the RSA public key from",
					});
		setRequiredAttributesComponentType(p_className,	
				new String[] {
					"javax.swing.JFileChooser|RICH_VALUES"
					});
		setRequiredAttributesComponentValue(p_className,	
				new Object[] {
					"Choose Certificate File|FILES_ONLY|cer,crt|X.509 Certificate|Select|Project dir", /* knownLocs */ 
					});		
		setRequiredAttributesDefaultValues(p_className,	
				new String[] {
						"", /* Certificate location */
					});
		setRequiredAttributesManadatory(p_className, 	
				new boolean[] {true});
		setRequiredAttributesEntityDependence(p_className, 
				new Class[] {Property.class});
		setRequiredGenericDialogHandler(p_className, 	
				new String[] {p_dialogHandler});
		setRequiredAttributesListener(p_className, 		
				new boolean[] {true});
		setRequiredAttributesTab(p_className, 			
				new String[] {p_tabName});
	}

	/**
	 * Constructor.
	 * @param p_context the context object.
	 */
	public X509CertRSAEncrypter(FormContext p_context) {
		super(p_context);
	}
	
	/**
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#canPerformEncryption()
	 */
	public boolean canPerformEncryption() { return true; }
	
	/**
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#canPerformDecryption()
	 */
	public boolean canPerformDecryption() { return false; }
	
	/**
	 * @return the type of certificate
	 */
	public String getCertificateType() {
		return "X.509";
	}
	/**
	 * @return the java name for the transformation used to perform the cipher
	 * encryption/decryption operation so a Cipher can be created via {@link Cipher#getInstance(String)}
	 */
	public String getCipherTransformationName() {
		return "RSA";
	}

	/**
	 * {@inheritDoc}
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#encryptValue(FormSession, String)
	 */
	@Override
	public byte[] encryptValue(FormSession p_formSession, String p_value) throws Exception {
		//
		// Get the certificate file to load
		//
		String certFile = checkForSubstitution((String)getAttribute(ATTR_CERT_FILE), p_formSession, /* encrypted */ false);
		//
		// Look up the file
		//
		InputStream in = EncryptionRule.loadFile(certFile);
		try {
			//
			// Now lets use it to create the certificate
			//
			CertificateFactory cf = CertificateFactory.getInstance(getCertificateType());
			Certificate cert = cf.generateCertificate(in);
			//
			// Create the cipher
			//
			Cipher cipher = Cipher.getInstance(getCipherTransformationName());
			cipher.init(Cipher.ENCRYPT_MODE, cert);
			//
			// Lets do the encryption
			//
			return cipher.doFinal(p_value.getBytes());
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			in.close();
		}				
    }

	/**
	 * {@inheritDoc}
	 * @see com.lorlalia.custom.rules.encrypt.IEncrypter#decryptValue(FormSession, byte[])
	 */
	@Override
	public String decryptValue(FormSession p_formSession, byte[] p_value) throws Exception {
		//
		// Cannot decrypt, we don't have the private key
		//
		return null;
	}
}
