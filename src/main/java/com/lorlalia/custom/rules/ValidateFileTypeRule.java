/*
 * Registers a custom form rule that checks whether an uploaded file's leading bytes agree with its
 * extension. Depending on the result, it moves, copies or deletes the file, and it can flag the
 * data item or reject the upload. A static block declares the rule's ten configurable attributes
 * for the editor. It also fills a shared extension-to-signature table from a built-in list plus an
 * optional classpath properties file. On each evaluate call a per-form properties file is read
 * into a local table, the file path is checked against local entries before shared ones, and the
 * outcome selects the valid or invalid branch.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ClassWrapperFactory;
import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.filters.exceptions.AccessViolationException;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.types.FileType;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IEvaluationRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.FileUtility;
import com.acquire.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@SuppressWarnings({"unused", "nls", "serial", "unchecked", "rawtypes"})
public class ValidateFileTypeRule extends Rule implements IRule, IEvaluationRule, ICustomRule {
    
    private static final long serialVersionUID = 1L;
    
    // Key under which every static registration call below files this rule's metadata; it is also
    // the base name of both properties files.
    public static final String CLASSNAME = "ValidateFileTypeRule";
    
    // Used only when a security error is thrown and no error message attribute is configured.
    private static final String DEFAULT_ERROR_MESSAGE = "Uploaded file extension does not match the file signature.";
    
    // Each name's position in the name array of the static block fixes the index it takes in every
    // other metadata array there.
    public static final String ATTR_DATA_ITEM_TO_TEST = "DataItemToTest";
    public static final String ATTR_VALID_ACTION = "ValidAction";
    public static final String ATTR_MATCH_FOLDER = "MatchFolder";
    public static final String ATTR_MATCH_FILE_PREFIX = "MatchFilePrefix";
    public static final String ATTR_INVALID_ACTION = "InvalidAction";
    public static final String ATTR_QUARANTINE_FOLDER = "QuarantineFolder";
    public static final String ATTR_QUARANTINE_FILE_PREFIX = "QuarantineFilePrefix";
    public static final String ATTR_ERROR_MESSAGE = "InvalidFileTypeErrorMessage";
    public static final String ATTR_THROW_SECURITY_ERROR = "ThrowSecurityError";
    
    // Compared in evaluate; the same strings appear before each '^' in the combo option lists of
    // the static block, so renaming one means editing both.
    public static final String ACTION_NOTHING = "Nothing";
    public static final String ACTION_MOVE_QUARANTINE = "MoveQuarantine";
    public static final String ACTION_COPY_QUARANTINE = "CopyQuarantine";
    public static final String ACTION_DELETE = "Delete";
    public static final String ACTION_MOVE = "Move";
    public static final String ACTION_COPY = "Copy";
    
    // Each attribute is placed on one of these by the tab array, and setRequiredTabNames fixes the
    // order the tabs are listed in.
    public static final String DETAILS_TAB = "Details";
    public static final String VALID_TAB = "For Valid File";
    public static final String INVALID_TAB = "For Invalid File";
    
    // Size of the header buffer and of the first read; the buffer never grows past this.
    private static final int BUFFER_SIZE = 1024;
    // Longest signature length across the loaded tables; it starts at the length of the longest
    // built-in entry (twelve) and only grows. It must stay declared above the static block,
    // because static initialisers run in textual order and a later initialiser would reset the
    // value raised during loading.
    private static int s_maxSignatureSize = 12;
    
    // Shared table keyed by lowercase extension, filled once during class initialisation; each int
    // holds one expected leading byte in the range 0 to 255.
    private static final Map<String, int[]> s_extensionToSignatureMap = new HashMap<String, int[]>();
    
    // Must stay above the static block, which reads it through
    // loadGlobalSignaturesFromPropertiesFile; declared below, it would still be null there and the
    // concat call would throw.
    private static final String PROPS_FILE_NAME = getClassIdentifier() + ".props";
    
    static {
        
        // The ten-element arrays passed below are parallel: index 0 is the information label and
        // indexes 1 to 9 follow the ATTR_ constants in order. Adding or reordering an attribute
        // means changing every array at the same index.
        setRequiredAttributesNames(CLASSNAME, 
                new String[]{"InfoLabel1",
                   ATTR_DATA_ITEM_TO_TEST,
                   ATTR_VALID_ACTION,
                   ATTR_MATCH_FOLDER,
                   ATTR_MATCH_FILE_PREFIX,
                   ATTR_INVALID_ACTION,
                   ATTR_QUARANTINE_FOLDER,
                   ATTR_QUARANTINE_FILE_PREFIX,
                   ATTR_ERROR_MESSAGE,
                   ATTR_THROW_SECURITY_ERROR});
        
        setRequiredAttributesLabel(CLASSNAME,
                new String[]{"",
                   "File Data Item to Test",
                   "Valid Action",
                   "Match Folder",
                   "Match File Prefix",
                   "Invalid Action",
                   "Quarantine Folder",
                   "Quarantine File Prefix",
                   "Error Message",
                   "Throw Security Error"});
        
        setRequiredAttributesHelpText(CLASSNAME,
                new String[]{"",
                   "The file based data item to test",
                   "If the file extension and the actual file type do match what would you like to do",
                   "If you want to move/copy the file if it is valid where do you want to move/copy it to",
                   "Do you want to prefix the file being moved/copied",
                   "If the file extension and the actual file type do not match what would you like to do",
                   "If you want to quarantine the file if it is not valid where do you want to move it to",
                   "Do you want to prefix the file being quarantined",
                   "The error message that will be set on the data item if extension and type fail to match",
                   "If there is a mismatch in types then do you want to throw a security exception"});
        
        setRequiredAttributesComponentType(CLASSNAME,
                new String[]{"javax.swing.JLabel",
                   "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser|RICH_VALUES",
                   "javax.swing.JComboBox",
                   "javax.swing.JFileChooser|RICH_VALUES",
                   "com.acquire.intelligentforms.ide.dialogs.RichTextField",
                   "javax.swing.JComboBox",
                   "javax.swing.JFileChooser|RICH_VALUES",
                   "com.acquire.intelligentforms.ide.dialogs.RichTextField",
                   "com.acquire.intelligentforms.ide.dialogs.RichTextField",
                   "com.acquire.util.FocusCheckbox"});
        
        setRequiredAttributesComponentValue(CLASSNAME,
                new Object[]{"<HTML><BODY><B>Validate File Type Rule</B><br><br>This rule will test the actual file signature of the recently uploaded file to ensure that its type does match<br>the specified file extension.<br><br>You can choose what to do if the extension and signature do not match, whether to delete, move or copy the file<br>into a quarantine folder.<br>You can also choose what to do if the file is valid, whether to copy or move the file into another folder.<br><br></BODY></HTML>",
                   "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property$File",
                   "Nothing^Do Nothing|Move^Move File|Copy^Copy File",
                   "Select Match Folder|DIRECTORIES_ONLY|*|folder|Select|Project dir",
                   "",
                   "Nothing^Do Nothing|MoveQuarantine^Move to Quarantine Folder|CopyQuarantine^Copy to Quarantine Folder|Delete^Delete File",
                   "Select Quarantine Folder|DIRECTORIES_ONLY|*|folder|Select|Project dir",
                   "",
                   "",
                   ""});
        
        // These match how evaluate reads attributes through getAttributeOrDefaultValue: with
        // nothing configured, a valid file is left in place, an invalid one is moved to
        // quarantine, and no security error is thrown.
        setRequiredAttributesDefaultValues(CLASSNAME, new String[]{
              "",
              "",
              ACTION_NOTHING,
              "",
              "",
              ACTION_MOVE_QUARANTINE,
              "",
              "",
              "",
              "N"
        });
        
        // Both folder attributes are marked mandatory here, yet copyOrMoveFile still checks at run
        // time that the resolved folder name is non-empty.
        setRequiredAttributesManadatory(CLASSNAME,  new boolean[]{false,true,true,true,false,true,true,false,false,false});
        
        setRequiredAttributesUsage(CLASSNAME,       new int[]{23,
                                                                  7,
                                                                  7,
                                                                  7,
                                                                  7,
                                                                  7,
                                                                  7,
                                                                  7,
                                                                  15,
                                                                  7});
        
        setRequiredAttributesEntityDependence(CLASSNAME,   new Class[]{null,Property.class,null,Property.class,Property.class,null,Property.class,Property.class,Property.class,null});
        
        setRequiredAttributesListener(CLASSNAME,           new boolean[]{false,false,true,true,false,true,true,false,false, false});
        
        setRequiredAttributesTab(CLASSNAME,                new String[]{DETAILS_TAB,
                                                                      DETAILS_TAB,
                                                                      VALID_TAB,
                                                                      VALID_TAB,
                                                                      VALID_TAB,
                                                                      INVALID_TAB,
                                                                      INVALID_TAB,
                                                                      INVALID_TAB,
                                                                      INVALID_TAB,
                                                                      INVALID_TAB});
        
        setRequiredTabNames(CLASSNAME, new String[]{DETAILS_TAB,VALID_TAB,INVALID_TAB});
        
        setGenericDialogHandler(CLASSNAME, "com.lorlalia.custom.ide.dialoghandler.ValidateFileTypeRuleDialogHandler");
        
        setClassDisplayName(CLASSNAME, "Validate File Type Rule");
        
        setHelpFile(CLASSNAME, "unknown.htm");
        
        // Runs last in the block, so the table and the signature length are complete before any
        // instance can evaluate.
        loadExtensionsToFileSignatures();
        
    }
    
    public static String getClassIdentifier() {
        return CLASSNAME;
    }
    
    // Fills the shared table with built-in signatures, then lets the global properties file add or
    // replace entries, since a later put on the same key wins. An empty array, as for txt, matches
    // any file content, including an empty file.
    private static void loadExtensionsToFileSignatures() {
        
        s_extensionToSignatureMap.put("txt", new int[]{});
        s_extensionToSignatureMap.put("bmp", new int[]{0x42, 0x4D});
        s_extensionToSignatureMap.put("class", new int[]{0xCA, 0xFE, 0xBA, 0xBE});
        s_extensionToSignatureMap.put("jpg", new int[]{0xFF, 0xD8, 0xFF});
        s_extensionToSignatureMap.put("gif", new int[]{0x47, 0x49, 0x46, 0x38});
        s_extensionToSignatureMap.put("png", new int[]{0x89, 0x50, 0x4E, 0x47});
        s_extensionToSignatureMap.put("mp3", new int[]{0x49, 0x44, 0x33});
        s_extensionToSignatureMap.put("mp4", new int[]{0x00, 0x00, 0x00, 0x18, 0x66, 0x74, 0x79, 0x70});
        s_extensionToSignatureMap.put("mov", new int[]{0x00, 0x00, 0x00, 0x14, 0x66, 0x74, 0x79, 0x70, 0x71, 0x74, 0x20, 0x20});
        s_extensionToSignatureMap.put("zip", new int[]{0x50, 0x4B, 0x03, 0x04});
        s_extensionToSignatureMap.put("exe", new int[]{0x4D, 0x5A});
        s_extensionToSignatureMap.put("pdf", new int[]{0x25, 0x50, 0x44, 0x46});
        s_extensionToSignatureMap.put("doc", new int[]{0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1});
        s_extensionToSignatureMap.put("xls", new int[]{0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1});
        s_extensionToSignatureMap.put("ppt", new int[]{0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1});
        s_extensionToSignatureMap.put("vsd", new int[]{0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1});
        s_extensionToSignatureMap.put("docx", new int[]{0x50, 0x4B, 0x03, 0x04});
        s_extensionToSignatureMap.put("xlsx", new int[]{0x50, 0x4B, 0x03, 0x04});
        s_extensionToSignatureMap.put("pptx", new int[]{0x50, 0x4B, 0x03, 0x04});
        
        loadGlobalSignaturesFromPropertiesFile();
        
    }
    
    // Looks for the properties file in up to four places and loads only the first one found. It
    // tries an absolute classpath path via this class, then the same path via the platform's
    // entity class, then the thread context loader, then the factory's loader. The last two take
    // resource names without the leading slash. If none is found, the built-in table stands alone.
    private static void loadGlobalSignaturesFromPropertiesFile() {
        
        InputStream propsResource = ValidateFileTypeRule.class.getResourceAsStream("/".concat(PROPS_FILE_NAME));
        
        if (propsResource == null) {
            
            propsResource = GenericAttributeNode.class.getResourceAsStream("/".concat(PROPS_FILE_NAME));
            
            if (propsResource == null) {
                
                propsResource = Thread.currentThread().getContextClassLoader().getResourceAsStream(PROPS_FILE_NAME);
                
                if (propsResource == null) {
                    
                    // Called with a null context here, whereas the per-session lookup passes the
                    // session's form context.
                    ClassLoader classLoader = ClassWrapperFactory.getClassLoader(null);
                    
                    if (classLoader != null) {
                        propsResource = classLoader.getResourceAsStream(PROPS_FILE_NAME);
                    }
                    
                }
                
            }
            
        }
        
        if (propsResource != null) {
            loadFileSignatureList(propsResource, s_extensionToSignatureMap);
        }
        
    }
    
    // Reads the same-named properties file through the class loader of the session's form context
    // into a fresh map, on every evaluation, so each form can override signatures. Returns null
    // when there is no session, loader or file, which makes isFileSignatureValid use the shared
    // table alone. Loading it can still raise the shared s_maxSignatureSize.
    private static Map<String, int[]> loadLocalSignaturesFromPropertiesFile(FormSession p_formSession) {
        
        if (p_formSession != null) {
            
            ClassLoader classLoader = ClassWrapperFactory.getClassLoader(p_formSession.getFormContext());
            
            if (classLoader != null) {
                
                InputStream propsResource = classLoader.getResourceAsStream(getClassIdentifier() + ".props");
                
                if (propsResource != null) {
                    
                    Map<String, int[]> localExtensionToSignatureMap = new HashMap<String, int[]>();
                    
                    loadFileSignatureList(propsResource, localExtensionToSignatureMap);
                    
                    return localExtensionToSignatureMap;
                    
                }
                
            }
            
        }
        
        return null;
        
    }
    
    // Parses each property as extension=signature, with the signature written as bytes separated
    // by single spaces. A token longer than two characters that starts with 0x goes through
    // Integer.decode; any other token is read as hex, so both '0x1F AB' and '1F AB' give {31,
    // 171}. An empty value stores an empty array. The stream is closed here in every case, so
    // callers must not reuse it.
    @SuppressWarnings("deprecation")
    private static void loadFileSignatureList(InputStream p_propertiesStream, Map<String, int[]> p_extensionToSignatureMap) {
        
        try {
            
            if (p_propertiesStream != null) {
                
                Properties properties = new Properties();
                properties.load(p_propertiesStream);
                
                if (properties.size() > 0) {
                    
                    String fileExt, fileSig;
                    int[] fileSigHex;
                    String[] splitSig;
                    char[] asChars;
                    
                    // Properties has already collapsed duplicate keys within one file to the last
                    // value read; across files, the later put replaces the earlier entry.
                    for (Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry<Object, Object> entry = iterator.next();
                        if (entry != null) {
                            
                            fileExt = (String) entry.getKey();
                            fileSig = (String) entry.getValue();
                            
                            // Each entry is parsed inside its own try, so a bad entry is logged
                            // and skipped while the rest of the file still loads; an empty token
                            // left by two adjacent spaces makes parseInt throw and skips that
                            // entry.
                            try {
                                
                                if (StringUtils.isEmpty(fileSig)) {
                                    p_extensionToSignatureMap.put(fileExt, new int[]{});
                                }
                                else {
                                    
                                    splitSig = fileSig.split(" ");
                                    fileSigHex = new int[splitSig.length];
                                    
                                    for (int i = 0; i < splitSig.length; i++) {
                                        
                                        asChars = splitSig[i].toCharArray();
                                        
                                        // A bare '0x' has length two and falls through to
                                        // parseInt, which throws, so that whole entry is skipped.
                                        if (asChars.length > 2 && asChars[0] == '0' && asChars[1] == 'x') {
                                            fileSigHex[i] = Integer.decode(splitSig[i]).intValue();
                                        }
                                        else {
                                            fileSigHex[i] = Integer.parseInt(splitSig[i], 16);
                                        }
                                        
                                    }
                                    
                                    // Keeps the read loop in isFileSignatureValid buffering enough
                                    // bytes for the longest entry; the field is static, so a
                                    // per-form file raises it for all later evaluations of every
                                    // form.
                                    if (fileSigHex.length > s_maxSignatureSize) {
                                        s_maxSignatureSize = fileSigHex.length;
                                    }
                                    
                                    p_extensionToSignatureMap.put(fileExt, fileSigHex);
                                    
                                }
                                
                            }
                            catch (Exception ex) {
                                System.err.println("Error parsing: " + fileExt + "=" + fileSig);
                                ex.printStackTrace();
                            }
                            
                        }
                    }
                    
                }
                
            }
            
        }
        catch (Exception ex) {
            // Reached only for failures outside the per-entry try, such as an error while loading
            // the stream itself.
            ex.printStackTrace();
        }
        finally {
            // Runs on success and failure alike; an exception from close is ignored.
            try {
                if (p_propertiesStream != null) {
                    p_propertiesStream.close();
                }
            }
            catch (Exception ex) {}
        }
        
    }
    
    public ValidateFileTypeRule(ContextObject p_context) {
        super(p_context);
    }
    
    // Returns 1 when isFileSignatureValid reports true and the valid branch has run. Returns 0
    // when the check fails, when the data item is missing or not of file type, or when its value
    // is not a String. When configured to, it throws AccessViolationException, but only after any
    // delete, move or copy has already run.
    @Override
    public int evaluate(FormSession p_formSession) throws Exception {
        
        Map<String, int[]> localSignatureMap = loadLocalSignaturesFromPropertiesFile(p_formSession);
        
        // The attribute may hold a substitution expression, so it is resolved against the session
        // before the entity lookup.
        String dataItemName = GenericAttributeNode.checkForSubstitution((String) getAttribute(ATTR_DATA_ITEM_TO_TEST), p_formSession, false);
        
        Property fileDataItem = (Property) p_formSession.getFormContext().getEntity(dataItemName, Property.class);
        
        if (fileDataItem != null && fileDataItem.getDataType() instanceof FileType) {
            
            // Clears any message left by an earlier failed evaluation, so a now-valid upload is
            // not still flagged.
            p_formSession.getSessionDictionary().setDataItemAttributeValue(dataItemName, "ErrorMessage", null);
            
            Object dataItemValue = p_formSession.getSessionDictionary().getPropertyValue(dataItemName);
            
            // The instanceof test also rules out null, so isFileSignatureValid always receives a
            // path; any other value ends with a silent return of 0.
            if (dataItemValue instanceof String) {
                
                String fileName = (String) dataItemValue;
                
                boolean isValidType = isFileSignatureValid(localSignatureMap, p_formSession, fileName);
                
                if (p_formSession.getDebugLevel() >= 4) {
                    p_formSession.outputDebugMessage("Validating file type for file: " + fileName + ", returned: " + (isValidType ? " true" : " false"), 4);
                }
                
                if (isValidType) {
                    
                    String validAction = (String) getAttributeOrDefaultValue(ATTR_VALID_ACTION);
                    
                    // Any other value, including the default Nothing, leaves the file where it is;
                    // the boolean is true for Copy and false for Move.
                    if (ACTION_MOVE.equals(validAction) || ACTION_COPY.equals(validAction)) {
                        copyOrMoveFile(p_formSession, fileName, ACTION_COPY.equals(validAction), ATTR_MATCH_FOLDER, ATTR_MATCH_FILE_PREFIX);
                    }
                    
                }
                else {
                    
                    String invalidAction = (String) getAttributeOrDefaultValue(ATTR_INVALID_ACTION);
                    
                    if (ACTION_DELETE.equals(invalidAction)) {
                        
                        // Deletes at the uploaded path itself; a failed delete is only logged, and
                        // evaluation goes on to the error message and security error steps.
                        boolean deletedFile = FileUtility.deleteFile(fileName);
                        
                        if (deletedFile) {
                            if (p_formSession.getDebugLevel() >= 4) {
                                p_formSession.outputDebugMessage("Successfully deleted file: " + fileName,
                                        4);
                            }
                        }
                        else {
                            if (p_formSession.getDebugLevel() >= 3) {
                                p_formSession.outputDebugMessage("Unable to delete file: " + fileName,
                                        3);
                            }
                        }
                        
                    }
                    else if (ACTION_MOVE_QUARANTINE.equals(invalidAction) || ACTION_COPY_QUARANTINE.equals(invalidAction)) {
                        // MoveQuarantine passes false and moves the file; CopyQuarantine passes
                        // true and leaves the original in place.
                        copyOrMoveFile(p_formSession, fileName, ACTION_COPY_QUARANTINE.equals(invalidAction), ATTR_QUARANTINE_FOLDER, ATTR_QUARANTINE_FILE_PREFIX);
                    }
                    
                    // Read without a default, so an empty setting leaves the data item unflagged;
                    // a set message goes through language mapping first and substitution second.
                    String errorMessage = (String) getAttribute(ATTR_ERROR_MESSAGE);
                    if (StringUtils.isNotEmpty(errorMessage)) {
                        
                        errorMessage = p_formSession.mapLanguageString(this, ATTR_ERROR_MESSAGE, errorMessage);
                        errorMessage = GenericAttributeNode.checkForSubstitution(errorMessage, p_formSession, true);
                        
                        if (p_formSession.getDebugLevel() >= 4) {
                            p_formSession.outputDebugMessage("Setting error message: '" + errorMessage + "' on data item: " + dataItemName, 4);
                        }
                        
                        p_formSession.getSessionDictionary().setDataItemAttributeValue(dataItemName, "ErrorMessage", errorMessage);
                        
                    }
                    
                    // Defaults to N, so by default an invalid file only makes evaluate return 0.
                    // When thrown, the exception carries the current phase and lists this one data
                    // item; an empty message is replaced by DEFAULT_ERROR_MESSAGE.
                    if (getAttributeOrDefaultValueAsBoolean(ATTR_THROW_SECURITY_ERROR)) {
                        
                        if (StringUtils.isEmpty(errorMessage)) {
                            errorMessage = DEFAULT_ERROR_MESSAGE;
                        }
                        
                        List<String> invalidDataItems = new ArrayList<String>();
                        invalidDataItems.add(dataItemName);
                        
                        throw new AccessViolationException(errorMessage, p_formSession.getCurrentPhase().getPhase(p_formSession),
                                null, "FormatViolation", 0, invalidDataItems);
                        
                    }
                    
                }
                
                return isValidType ? 1 : 0;
                
            }
            
        }
        else if (p_formSession.getDebugLevel() >= 3) {
            // Only reached at debug level 3 or above; at lower levels a missing or non-file data
            // item returns 0 without any message.
            if (fileDataItem == null) {
                p_formSession.outputDebugMessage("Unable to locate data item: " + dataItemName, 3);
            }
            else {
                p_formSession.outputDebugMessage("Specified data item: " + dataItemName + " is not of type File", 3);
            }
        }
        
        return 0;
        
    }
    
    // Copies or moves the file into the folder named by one attribute, prefixing its name with
    // another attribute's value. Taking attribute names lets evaluate share it between the valid
    // and quarantine settings. Unresolved or unwritable folders and failed copies or moves are
    // logged at debug level 3 rather than thrown; IOException propagates to evaluate.
    private void copyOrMoveFile(FormSession p_formSession, String p_inputFileName,
            boolean p_copyFile, String p_targetFolderAttrName, String p_targetPrefixAttrName) throws IOException {
        
        String folderName = GenericAttributeNode.checkForSubstitution((String) getAttribute(p_targetFolderAttrName), p_formSession, false);
        
        if (StringUtils.isNotEmpty(folderName)) {
            
            File targetFolder = FileUtility.newFile(folderName);
            
            // Creates any missing folders first so the writability check below tests the actual
            // target; the result of mkdirs itself is not checked.
            targetFolder.mkdirs();
            
            if (FileUtility.canWriteToFolder(targetFolder)) {
                
                String filePrefix = GenericAttributeNode.checkForSubstitution((String) getAttributeNotNull(p_targetPrefixAttrName), p_formSession, false);
                
                File inputFile = FileUtility.newFile(p_inputFileName);
                // Example: folder /q, prefix bad_ and input /up/a.pdf give /q/bad_a.pdf; with an
                // empty prefix the original file name is kept.
                File outputFile = FileUtility.newFile(targetFolder.getAbsolutePath() + "/" + filePrefix + inputFile.getName());
                
                if (p_copyFile) {
                    
                    // Success is judged by the target existing afterwards, not by a return value.
                    FileUtility.copyFile(inputFile, outputFile, 0, true);
                    
                    if (FileUtility.exists(outputFile)) {
                        if (p_formSession.getDebugLevel() >= 4) {
                            p_formSession.outputDebugMessage("Successfully copied file: " + p_inputFileName + ", to: " + outputFile.getAbsolutePath(), 4);
                        }
                    }
                    else {
                        if (p_formSession.getDebugLevel() >= 3) {
                            p_formSession.outputDebugMessage("Unable to copy file: " + p_inputFileName + ", to: " + outputFile.getAbsolutePath(), 3);
                        }
                    }
                    
                }
                else {
                    
                    // The returned flag only decides which debug message is written.
                    boolean movedFile = FileUtility.moveFile(inputFile, outputFile, true);
                    
                    if (movedFile) {
                        if (p_formSession.getDebugLevel() >= 4) {
                            p_formSession.outputDebugMessage("Successfully moved file: " + p_inputFileName + ", to: " + outputFile.getAbsolutePath(), 4);
                        }
                    }
                    else {
                        if (p_formSession.getDebugLevel() >= 3) {
                            p_formSession.outputDebugMessage("Unable to move file: " + p_inputFileName + ", to: " + outputFile.getAbsolutePath(), 3);
                        }
                    }
                    
                }
                
            }
            else {
                if (p_formSession.getDebugLevel() >= 3) {
                    p_formSession.outputDebugMessage("Unable to write to folder: " + folderName, 3);
                }
            }
            
        }
        else {
            if (p_formSession.getDebugLevel() >= 3) {
                p_formSession.outputDebugMessage("Unable to resolve folder: " + getAttribute(p_targetFolderAttrName), 3);
            }
        }
        
    }
    
    // Returns false only when an entry exists for the extension and the file's leading bytes do
    // not match it. It returns true when the name has no dot, when neither table has the
    // extension, when the file does not exist, or when reading fails with an IOException. For the
    // same extension, a local-table entry takes precedence over the shared one.
    public static boolean isFileSignatureValid(Map<String, int[]> p_localSignatureMap, FormSession p_formSession, String p_fileName) {
        
        int lastDotIndex = p_fileName.lastIndexOf(".");
        
        if (lastDotIndex > -1) {
            
            // Only the text after the last dot counts, and case is ignored: report.Final.PDF gives
            // pdf. A trailing dot gives an empty extension, which matches no built-in key.
            String fileExtension = p_fileName.substring(lastDotIndex + 1);
            fileExtension = fileExtension.toLowerCase();
            
            int[] requiredSignature = null;
            
            if (p_localSignatureMap != null) {
                requiredSignature = p_localSignatureMap.get(fileExtension);
            }
            
            if (requiredSignature == null) {
                requiredSignature = s_extensionToSignatureMap.get(fileExtension);
            }
            
            if (requiredSignature != null) {
                
                File fileToTest = FileUtility.newFile(p_fileName);
                
                if (FileUtility.exists(fileToTest)) {
                    
                    byte[] buffer = new byte[BUFFER_SIZE];
                    
                    InputStream inputStream = null;
                    
                    try {
                        
                        inputStream = FileUtility.newFileInputStream(fileToTest);
                        
                        // On an empty file read returns -1, so m becomes 0 and the loop below
                        // never runs; only an empty signature can then match.
                        int n = inputStream.read(buffer, 0, BUFFER_SIZE);
                        int m = Math.max(n, 0);
                        
                        // keep reading until enough bytes for the longest known signature are buffered
                        while (m < s_maxSignatureSize && n > 0) {
                            // Example: a stream that returns 5 bytes and then 7 ends with m = 12
                            // and stops; a read of 0 or -1 also stops it, keeping whatever is
                            // already buffered.
                            n = inputStream.read(buffer, m, BUFFER_SIZE - m);
                            if (n > 0) {
                                m += n;
                            }
                        }
                        
                        // Only the first signature.length bytes are compared, so any extra
                        // buffered bytes never affect the result.
                        return matchesSignature(requiredSignature, buffer, m);
                        
                    }
                    catch (IOException ex) {
                        // Logged; the method then falls through to return true.
                        ExceptionUtility.outputErrorToSysErr(p_formSession, ex);
                    }
                    finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            }
                            catch (IOException ex) {
                                ExceptionUtility.outputErrorToSysErr(p_formSession, ex);
                            }
                        }
                    }
                    
                }
                
            }
            
        }
        
        return true;
        
    }
    
    // Compares the signature against the start of the buffer. Masking with 0xFF turns the signed
    // byte into a value from 0 to 255, so a stored byte of -1 compares as 255 and equals a table
    // entry of 0xFF. Fewer buffered bytes than the signature length fail at once, and an empty
    // signature always matches.
    private static boolean matchesSignature(int[] signature, byte[] buffer, int size) {
        
        if (size < signature.length) {
            return false;
        }
        
        boolean matchesSignature = true;
        
        for (int i = 0; i < signature.length; i++) {
            if (signature[i] != (0xFF & buffer[i])) {
                matchesSignature = false;
                break;
            }
        }
        return matchesSignature;
        
    }
    
}
