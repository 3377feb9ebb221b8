/*
 * Computes a digest of some text and stores it as a hex string in a session data item. The static
 * block registers six designer attributes with the framework under the class identifier, and
 * evaluate reads them back when the rule runs. The source type decides whether the text comes from
 * a file's contents, another data item's value or a literal with substitution applied. The hash
 * type then picks one of four digest classes to run over the text's bytes. Any exception during
 * this is logged and turns the result into 0.
 */
package com.lorlalia.custom.rules;

import com.acquire.crypto.MD5;
import com.acquire.crypto.RIPEM160;
import com.acquire.crypto.SHA0;
import com.acquire.crypto.SHA1;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.FileUtility;
import com.acquire.util.Hex;

/**
 * Writes a hash of a file, data item or value to a data item.
 */
public class HashRule
        extends Rule
        implements IRule, IGenericDialogSpec, ICustomRule
{
    private static final long serialVersionUID = 1L;
    private static final String HASH_TYPE_SHA_1 = "SHA-1";
    private static final String HASH_TYPE_SHA_0 = "SHA-0";
    private static final String HASH_TYPE_MD5 = "MD5";
    private static final String HASH_TYPE_RIPEM160 = "RIPEM160";

    /**
     * <br> Use this method to return the key name for the class.
     * <br> This key will serve as the primary key for caches.
     * <br> Do not use something that uniquely identifies the instance.
     * <br> Don't use non-static fields or methods as this method will be used by static methods.
     *
     * @return The name that identifies the class, not the instance.
     */
    public static String getClassIdentifier()
        {
        return CLASSNAME;
        }

    /**
     * Keys under which the designer stores each setting; evaluate and getDisplayString read them
     * back with getAttribute, so they must match the names registered in the static block.
     */
    public static final String ATTR_HASH_TYPE = "HashType";
    public static final String ATTR_HASH_TO_TYPE = "HashToType";
    public static final String ATTR_FILE_TO_HASH = "FileToHash";
    public static final String ATTR_DATA_ITEM_TO_HASH = "DataItemToHash";
    public static final String ATTR_VALUE_TO_HASH = "ValueToHash";
    public static final String ATTR_VARIABLE_TO_HASH = "VariableToHash";
    public static final String ATTR_OUTPUT_DATA_ITEM = "OutputDataItem";

    public static final String CLASSNAME = "Hash Rule";

    static
        {
        // CLASSNAME is a compile-time constant, so it already holds its value here even though its
        // declaration comes later in the class.
        String l_className = getClassIdentifier();
        // The arrays passed in the calls that follow are parallel: index i of each describes the
        // attribute at index i here, so every one must keep six entries in this same order.
        setRequiredAttributesNames(l_className, new String[]{ATTR_HASH_TYPE, ATTR_HASH_TO_TYPE, ATTR_FILE_TO_HASH, ATTR_DATA_ITEM_TO_HASH, ATTR_VALUE_TO_HASH, ATTR_OUTPUT_DATA_ITEM});
        setRequiredAttributesLabel(l_className, new String[]{"Type of Hash", "Type of Value to Hash", "File to Hash", "Data Item To Hash", "Value to Hash", "Ouptut Data Item"});
        setRequiredAttributesHelpText(l_className, new String[]{"Type of Hash", "Type of Value to Hash", "File to read and create a Hash of the contents", "Data item to read and create a Hash of the contents", "Value to read and create a Hash of the contents", "Ouptut Data Item"});
        setRequiredAttributesComponentType(l_className, new String[]{javax.swing.JComboBox.class.getName(), javax.swing.JComboBox.class.getName(), javax.swing.JFileChooser.class.getName() + "|MULTI_RICH_VALUES", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "com.acquire.intelligentforms.ide.dialogs.RichTextField" + "|MULTI_RICH_VALUES", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});
        // The first two entries are the pipe-separated option lists for the two combo boxes;
        // evaluate compares against these exact strings, so renaming an option here must be
        // matched there.
        setRequiredAttributesComponentValue(l_className, new Object[]{HASH_TYPE_RIPEM160 + '|' + HASH_TYPE_MD5 + '|' + HASH_TYPE_SHA_0 + '|' + HASH_TYPE_SHA_1,
                                                                      "File|Data Item|Value",
                                                                      "",
                                                                      "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property",
                                                                      "ALL_CHARS",
                                                                      "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property$Text"});
        // Only hash type, source type and output are mandatory, because evaluate reads just one of
        // the three source attributes, chosen by the source type.
        setRequiredAttributesManadatory(l_className, new boolean[]{true, true, false, false, false, true});
        setRequiredAttributesEntityDependence(l_className, new Class[]{null, null, Property.class, Property.class, Property.class, Property.class});
        setRequiredAttributesListener(l_className, new boolean[]{false, false, false, false, false, false});
        setRequiredAttributesTab(l_className, new String[]{"Details", "Details", "Details", "Details", "Details", "Details"});
        setRequiredTabNames(l_className, new String[]{"Details"});
        }

    /**
     * Constructor.
     *
     * @param p_context FormContext
     */
    public HashRule(FormContext p_context)
        {
        super(p_context);
        }

    /**
     * Perform the evaluation of the hash
     *
     * @param p_app FormSession
     * @return 1, or 0 if there was nothing to hash or the hash failed
     */
    public int evaluate(FormSession p_app) throws Exception
        {
        try
            {
            String fileNameToHash = null;
            String l_stringToHash = null;
            String l_hashToType = (String)getAttribute(ATTR_HASH_TO_TYPE);
            if ("File".equals(l_hashToType))
                {
                fileNameToHash = (String)getAttribute(ATTR_FILE_TO_HASH);
                fileNameToHash = checkForSubstitution(fileNameToHash, p_app, false);
                // A null or empty path after substitution skips the read, leaving the text null.
                if (fileNameToHash != null && fileNameToHash.length() > 0)
                    {
                    l_stringToHash = FileUtility.readFile(fileNameToHash, null, false, false);
                    }
                }
            else if ("Data Item".equals(l_hashToType))
                {
                Object l_dataItemValue = p_app.getSessionDictionary().getPropertyValue((String)getAttribute(ATTR_DATA_ITEM_TO_HASH));
                // A data item with no value also leaves the text null.
                if (l_dataItemValue != null)
                    {
                    l_stringToHash = l_dataItemValue.toString();
                    }
                }
            else if ("Value".equals(l_hashToType))
                {
                Object l_value = checkForSubstitution((String)getAttribute(ATTR_VALUE_TO_HASH), p_app, false);
                if (l_value != null)
                    {
                    l_stringToHash = l_value.toString();
                    }
                }

            // When no branch set the text (an unknown source type, a blank path or an empty data
            // item), this call throws a NullPointerException. The catch below turns that into a
            // return of 0, and nothing is written. The bytes use the platform default charset.
            byte[] tmp = l_stringToHash.getBytes();
            String hashedContents = null;
            String hashType = (String)getAttribute(ATTR_HASH_TYPE);
            // Each branch feeds every byte in a single update, replaces tmp with the digest and
            // hex-encodes it. A hash type matching none of the four leaves hashedContents null,
            // and that null is still written out.
            if (HASH_TYPE_RIPEM160.equals(hashType))
                {
                RIPEM160 hash = new RIPEM160();
                hash.update(tmp, 0, tmp.length);
                tmp = hash.digest();
                hashedContents = Hex.toString(tmp, 0, tmp.length);
                }
            else if (HASH_TYPE_MD5.equals(hashType))
                {
                MD5 hash = new MD5();
                hash.update(tmp, 0, tmp.length);
                tmp = hash.digest();
                hashedContents = Hex.toString(tmp, 0, tmp.length);
                }
            else if (HASH_TYPE_SHA_0.equals(hashType))
                {
                SHA0 hash = new SHA0();
                hash.update(tmp, 0, tmp.length);
                tmp = hash.digest();
                hashedContents = Hex.toString(tmp, 0, tmp.length);
                }
            else if (HASH_TYPE_SHA_1.equals(hashType))
                {
                SHA1 hash = new SHA1();
                hash.update(tmp, 0, tmp.length);
                tmp = hash.digest();
                hashedContents = Hex.toString(tmp, 0, tmp.length);
                }

            // The output is set only after hashing completes; an exception thrown earlier leaves
            // the output data item with its previous value.
            p_app.getSessionDictionary().setPropertyValue((String)getAttribute(ATTR_OUTPUT_DATA_ITEM), hashedContents);
            }
        catch (Exception ex)
            {
            ExceptionUtility.outputErrorToSysErr(p_app, ex);
            // A result of 0 marks failure to the caller; the error itself goes to standard error
            // through the framework utility.
            return 0;
            }
        return 1;
        }

    /**
     * Return a display string for this rule
     *
     * @return String the label to display
     */
    public String getDisplayString()
        {
        StringBuffer l_returnString = new StringBuffer();
        // The label always shows the file attribute, whatever the source type. For example, MD5
        // with file report.txt and output HashOut gives "MD5 Hash file: report.txt to data item:
        // HashOut".
        l_returnString.append(getAttribute(ATTR_HASH_TYPE));
        l_returnString.append(" Hash ");
        l_returnString.append("file: " + getAttribute(ATTR_FILE_TO_HASH));
        l_returnString.append(" to data item: ");
        l_returnString.append(getAttribute(ATTR_OUTPUT_DATA_ITEM));
        return l_returnString.toString();
        }
    }
