package com.lorlalia.custom.rules;

import com.acquire.encoding.Base64;
import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.Embedded;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RuleException;
import com.acquire.util.FileUtility;
import com.acquire.util.StringUtils;
import com.lorlalia.custom.rules.encrypt.Base64Encoder;
import com.lorlalia.custom.rules.encrypt.GenericCertificateBasedEncrypter;
import com.lorlalia.custom.rules.encrypt.IEncrypter;
import com.lorlalia.custom.rules.encrypt.RSAEncrypter;
import com.lorlalia.custom.rules.encrypt.X509CertRSAEncrypter;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class EncryptionRule extends Rule implements IRule, IActionRule, IGenericDialogSpec, IErrorHandlingRule, ICustomRule {

    public static final String CLASSNAME = "Encryption Rule";
    public static final String ATTR_INFO = "EncryptionInfo";
    public static final String ATTR_INPUT_VALUE = "InputValue";
    public static final String ATTR_ENCRYPTION_TYPE = "EncryptionType";
    public static final String ATTR_OPERATION = "Operation";
    public static final String ATTR_BASE64_DECODE = "Base64Decode";
    public static final String ATTR_BASE64_ENCODE = "Base64Encode";
    public static final String ATTR_OUTPUT_DATA_ITEM = "OutputDataItem";
   
    /** Encryption engine entry for choosing a custom class. */
    public static final String TYPE_CUSTOM = "- Browse Class";
    
    public static final String OPERATION_ENCRYPT = "Encrypt";
    public static final String OPERATION_DECRYPT = "Decrypt";
    
    private static final String DIALOG_HANDLER="com.lorlalia.custom.ide.ruleseditor.dialoghandlers.EncryptionRuleDialogHandler";
    public static final String FILE_DIALOG_HANDLER = "com.lorlalia.custom.ide.ruleseditor.dialoghandlers.FileHandlingDialogHandler";
    

    static {

        addInfoLabel(getClassIdentifier(), ATTR_INFO, "<html>This rules allows you to encrypt or decrypt a value and save the output value to the user's session.<br><br>" +
        		"You can choose a pre-built encryption engine or use a custom one of your own.<br><br>" +
        		"When the value is encrypted the value will be Base64 encoded before being saved to " +
        		"ensure the consistency of the characters.<br>" +
        		"Similarly with decryption the value from the session will be Base64 decoded before " +
        		"the decryption is applied.<br><br></html>", "Details");
        setRequiredAttributesNames(CLASSNAME, new String[]{
                ATTR_INPUT_VALUE, 
        		ATTR_ENCRYPTION_TYPE, 
        		ATTR_OPERATION, 
        		ATTR_OUTPUT_DATA_ITEM});
        setRequiredAttributesLabel(CLASSNAME, new String[]{ 
                "Input Value", 
        		"Encryption Engine",
        		"Operation", 
        		"Output Data Item"});
        setRequiredAttributesHelpText(CLASSNAME, new String[]{ 
                "The value you want to encrypt", 
                "The type of encryption to use",
                "What type of operation do you want to perform?",
                "The name of the data item to output the encrypted value to"});
        setRequiredAttributesComponentType(CLASSNAME, new String[]{ 
                "com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES",
                "com.acquire.intelligentforms.ide.dialogs.DialogSpecComboBox",
                "javax.swing.JComboBox",
                "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});
        setRequiredAttributesComponentValue(CLASSNAME, new Object[]{ 
        		"", // Input
                X509CertRSAEncrypter.class.getCanonicalName() + "|"
                + RSAEncrypter.class.getCanonicalName() + "|"
                + GenericCertificateBasedEncrypter.class.getCanonicalName() + "|"
                + Base64Encoder.class.getCanonicalName() + "|"
                + TYPE_CUSTOM, // Algorithm
        		OPERATION_ENCRYPT + "|" + OPERATION_DECRYPT, // Operation
                "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property$Text"}); // Output

        setRequiredAttributesDefaultValues(CLASSNAME, new String[]{
                "",
        		"",
                OPERATION_ENCRYPT,
        		""});

        setRequiredAttributesManadatory(CLASSNAME, new boolean[]{true, true, true, true});
        setRequiredAttributesEntityDependence(CLASSNAME, new Class[]{Property.class, Embedded.class, null, Property.class});
        setRequiredGenericDialogHandler(CLASSNAME, new String[]{DIALOG_HANDLER,DIALOG_HANDLER,DIALOG_HANDLER,DIALOG_HANDLER});
        setRequiredAttributesListener(CLASSNAME, new boolean[] {false, true, true, false});

        setRequiredAttributesTab(CLASSNAME, new String[]{
                "Details",
                "Details",
                "Details",
                "Details"});

        setRequiredTabNames(CLASSNAME, new String[]{"Details"});
        setHelpFile(CLASSNAME, "unknown.htm");
    }


    /**
     * Returns the class identifier.
     * @return the class identifier.
     */
    public static String getClassIdentifier() {
        return CLASSNAME;
    }

    /**
     * Adds an information label attribute to the given rule class.
     * @param p_className the classe name.
     * @param p_attrName the attribute name.
     * @param p_labelText the label text.
     * @param p_tabName the tab name.
     */
    public static void addInfoLabel(String p_className, String p_attrName, String p_labelText, String p_tabName) {

        GenericAttributeNode.addRequiredAttribute(
                p_className,
                p_attrName,
                p_labelText,
                null, //help text
                null, //attribute to group against
                null, //attribute value
                "com.acquire.util.ui.swing.JHTMLCopyableLabel", //component type
                "", //component constructor parameters
                false, //editable
                null, //dialog handler
                p_tabName, //tab
                false, //enable name
                "", //cannot validate chars
                -1, //maximum size
                false, //maximum size longer prohibited
                null, //map path
                false,
                false,
                17);
    }

    /**
     * Class constructor.
     * @param p_context the context.
     */
    public EncryptionRule(ContextObject p_context) {
        super(p_context);
    }

    /**
     * Returns a string to describe this rule for the user.
     * Overridden.
     * @return string describing this rule.
     */
    @Override
    public String getDisplayString() {
        Object encType = this.getAttribute(ATTR_ENCRYPTION_TYPE);
        if (encType instanceof GenericEntity) {
            encType = ((GenericEntity) encType).getDisplayString();
        }
        return this.getAttribute(ATTR_OPERATION) + " '" 
        	+ this.getAttribute(ATTR_INPUT_VALUE) + "' with " 
        	+ encType;
    }

    /**
     * Evaluates the rule, performing the operation and saving the result to the session.
     * Overridden.
     * @param p_formSession the form session object to be used during the evaluation.
     * @exception Exception if the system encounters any internal problems during the evaluation.
     * @return 1 if the operation was performed, 0 if the input value was empty.
     */
    @Override
    public int evaluate(FormSession p_formSession) throws Exception {
    	
    	// Get the input value.
    	String inputValue = (String) this.getAttribute(ATTR_INPUT_VALUE);
    	inputValue = GenericAttributeNode.checkForSubstitution(inputValue, p_formSession, false);
    	
        // Check the input value is not empty.
        if (! StringUtils.isNotEmpty(inputValue)) { 
        	return 0; 
        }
        
    	// Get the operation to perform.
    	String operation = (String) this.getAttribute(ATTR_OPERATION);
        
    	// Get the encryption type.
    	Object encryptionType = this.getAttribute(ATTR_ENCRYPTION_TYPE);
    	
        // Check for debugging.
        if (p_formSession.getDebugLevel() >= 4) {
        	String encTypeAsStr = "";
        	if (encryptionType instanceof GenericEntity) {
        		encTypeAsStr = ((GenericEntity) encryptionType).getDisplayString();
        	} else if (encryptionType != null) {
        		encTypeAsStr = encryptionType.toString();
        	}
            p_formSession.outputDebugMessage(operation.substring(0, operation.length()-1) + "ing value with " + encTypeAsStr, 4);
        }
        
        // Perform the operation.
        String outputValue = this.performOperation(p_formSession, inputValue, encryptionType, operation);

        // Save the output value to the user's session.
        String outputDataItem = (String) this.getAttribute(ATTR_OUTPUT_DATA_ITEM);
        
        // Check for debugging.
        if (p_formSession.getDebugLevel() >= 4) {
            p_formSession.outputDebugMessage("Saving " + (operation.toLowerCase()) + "d value to " + outputDataItem, 4);
        }
        
        // Save the value.
        p_formSession.getSessionDictionary().setSecurePropertyValue(outputDataItem, outputValue, p_formSession.getCurrentAccessViolationPhase(p_formSession));
        
        return 1;
    }

    
    /**
     * Perform the encryption or decryption.
     * @param p_formSession the session object.
     * @param p_inputValue the input value.
     * @param p_encryptionType the encryption type.
     * @param p_operation the operation.
     * @return the encrypted or decrypted value.
     * @exception Exception if the system encounters any internal problems during the evaluation.
     */
    public String performOperation(
    		FormSession p_formSession, 
    		String p_inputValue, 
    		Object p_encryptionType, 
    		String p_operation) throws Exception {
       
    	// Load the encryption class.
    	IEncrypter encryptionClass = this.getEncryptionClass(p_formSession, p_encryptionType);
        
        // Check it was loaded.
        if (encryptionClass != null) {
            
        	// How to handle the encryption?
            if (OPERATION_ENCRYPT.equals(p_operation)) {
            	byte[] encData = encryptionClass.encryptValue(p_formSession, p_inputValue);
            	return Base64.encode(encData);
            } else {
            	byte[] valueToDecrypt = Base64.decode(p_inputValue);
            	return encryptionClass.decryptValue(p_formSession, valueToDecrypt);
            }
        
        } else {
            p_formSession.outputDebugMessage("Unable to load encryption class for type: " + p_encryptionType, 2);
        }
        return p_inputValue;
    }
    
    
    /**
     * Returns the given type as an IEncrypter instance.
     * @param p_formSession the form session.
     * @param p_encryptionType the encryption type.
     * @return the encryption type as an IEncrypter.
     * @exception Exception if the type is not an IEncrypter.
     */
    public IEncrypter getEncryptionClass(FormSession p_formSession, Object p_encryptionType) throws Exception {
    	if (p_encryptionType instanceof IEncrypter) {
    		return (IEncrypter) p_encryptionType;
    	}
    	throw new RuleException(this, "Unknown encryption type.");
    }
    
    /**
     * Load the file from within a jar or from the file system.
     * @param p_fileName the file name.
     * @return the stream to load.
     * @exception FileNotFoundException if the file was not found on the JAR or the file system.
     */
    public static InputStream loadFile(String p_fileName) throws FileNotFoundException {
        // Try the JAR first.
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(p_fileName);
        // Try external.
        if (in == null) {
            in = FileUtility.newFileInputStream(FileUtility.newFile(p_fileName));
        }
        return in;
    }
}
