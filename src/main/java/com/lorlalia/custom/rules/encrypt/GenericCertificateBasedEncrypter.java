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
 * An encrypter which encrypts values with the public key of a certificate file,
 * using a configurable certificate type and cipher transformation.
 *
 * http://docs.oracle.com/javase/7/docs/technotes/guides/security/StandardNames.html#impl
 * http://en.wikipedia.org/wiki/X.509
 */
public class GenericCertificateBasedEncrypter extends GenericAttributeNode implements IGenericDialogSpec, IEncrypter {
	public static final String CLASSNAME = "Generic Certificate"; 
	/** The attribute name for the information label. */
	public static final String ATTR_INFO 				= "CertInfo";
	/** The attribute name for the certificate file. */
	public static final String ATTR_CERT_FILE 			= "CertificateFile";
	/** The attribute name for the type of certificate. */
	public static final String ATTR_CERT_TYPE 			= "CertificateType";
	/** The attribute name for the cipher transformation. */
	public static final String ATTR_CIPHER_TRANS 		= "CipherTransformation";
	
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
		//
		// Add the help information label which is a good place to put big lumps of text in
		//
		String certTypes = "<html>A certificate is a sequence of bytes which contains a name and a public key, over which a digital signature is computed and embedded in the certificate.<br>" +
			"<br>" +
			"Please indicate what type your certificate is, most are normally of a type called <b>X.509</b>.<br>" +
			"A cipher transformation can be of the form: <b>algorithm/mode/padding</b> or <b>algorithm</b><br>" +
			"<br>" +
			"Examples can be found in here<br>" +
			"&nbsp;&nbsp;http://docs.oracle.com/javase/7/docs/technotes/guides/security/StandardNames.html#impl<br><br>" +
			"</html>";


		
		EncryptionRule.addInfoLabel(p_className, ATTR_INFO, certTypes, p_tabName);
		
		setRequiredAttributesNames(p_className, 		
				new String[] {ATTR_CERT_FILE, ATTR_CERT_TYPE, ATTR_CIPHER_TRANS});
		setRequiredAttributesLabel(p_className, 		
				new String[] {"Certificate File", "Certificate Type", "Cipher Transformation"});
		setRequiredAttributesHelpText(p_className, 	
				new String[] {
						"The certificate file to read to get the public key from",
						"The certificate type, for example X.509",
						"The transformation to use, this can be of the format - algorithm/mode/padding or algorithm"
					});
		setRequiredAttributesComponentType(p_className,	
				new String[] {
					"javax.swing.JFileChooser|RICH_VALUES",
					"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES",
					"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES"
					});
		setRequiredAttributesComponentValue(p_className,	
				new Object[] {
					"Choose Certificate File|FILES_ONLY|cer,crt|Certificate|Select|Project dir", /* knownLocs */ 
					"", /* knownLocs */ 
					"", /* knownLocs */ 
					});		
		setRequiredAttributesDefaultValues(p_className,	
				new String[] {
						"", /* Certificate location */
						"X.509", /* Default */
						"RSA" 	/* Default */
					});
		setRequiredAttributesManadatory(p_className, 	
				new boolean[] {true, true, true});
		setRequiredAttributesEntityDependence(p_className, 
				new Class[] {Property.class, Property.class, Property.class});
		setRequiredGenericDialogHandler(p_className, 	
				new String[] {p_dialogHandler, p_dialogHandler, p_dialogHandler});
		setRequiredAttributesListener(p_className, 		
				new boolean[] {true, false, false});
		setRequiredAttributesTab(p_className, 			
				new String[] {p_tabName, p_tabName, p_tabName});
	}

	/**
	 * Constructor.
	 * @param p_context the context object.
	 */
	public GenericCertificateBasedEncrypter(FormContext p_context) {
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
	public String getCertificateType(FormSession p_formSession) {
		return checkForSubstitution((String)getAttribute(ATTR_CERT_TYPE), p_formSession, /* encrypted */ false);
	}
	/**
	 * @return the java name for the transformation used to perform the cipher
	 * encryption/decryption operation so a Cipher can be created via {@link Cipher#getInstance(String)}
	 */
	public String getCipherTransformationName(FormSession p_formSession) {
		return checkForSubstitution((String)getAttribute(ATTR_CIPHER_TRANS), p_formSession, /* encrypted */ false);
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
			CertificateFactory cf = CertificateFactory.getInstance(getCertificateType(p_formSession));
			Certificate cert = cf.generateCertificate(in);
			//
			// Create the cipher
			//
			Cipher cipher = Cipher.getInstance(getCipherTransformationName(p_formSession));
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
