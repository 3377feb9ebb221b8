package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.types.TextType;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

import java.util.UUID;

/**
 * Generates a UUID and saves it to the specified data item.
 *
 */
public class UUIDGeneratorRule extends Rule
   implements IRule, IActionRule, ICustomRule
{
   /**
    * Generates a UUID
    * <p>
    * The configurable attributes are:
    * <ul>
    *       <li><b>Data Item</b></li>
    * </ul>
    */
   public static final String CLASSNAME = "UUID Generator Rule";

   /**
    * Output data item name
    */
   public static final String ATTR_OUTPUT_DATA_ITEM = "OutputDataItem";

   /*
    * Add the required attributes to the class
    * IMPORTANT: ALWAYS Use CONSTANTS to define the attribute names
    */
   static
   {
      // The chooser filter "Property$Text" offers only text data items in the IDE. evaluate still
      // checks the type at run time, because the configured item can change later.
      addRequiredAttribute(
              CLASSNAME,
              ATTR_OUTPUT_DATA_ITEM,
              "Data Item", //$NON-NLS-1$
              null,
              null,
              "Name of the data item to output the UUID to", //$NON-NLS-1$
              "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", //$NON-NLS-1$
              "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property$Text", //$NON-NLS-1$
              true,
              new Class[]{Property.class},
              "Details",
              false,
              null,
              -1,
              false,
              null,
              false,
              false,
              7);
      setRequiredTabNames(
              CLASSNAME,
              new String[]{
                      "Details"});
      setHelpFile(
              CLASSNAME,
              null);
      setClassDisplayName(
              CLASSNAME,
              CLASSNAME);

   }

   public static String getClassIdentifier()
   {
      return(CLASSNAME);
   }

   /**
    * Constructor
    *
    * @param p_context context object
    */
   public UUIDGeneratorRule(ContextObject p_context)
   {
      super(p_context);
   }

   /**
    * Performs the evaluation of the rule.
    *
    * @param p_formSession form session object
    * @throws Exception if an error occurs
    */
   @Override
   public int evaluate(FormSession p_formSession)
           throws Exception
   {
      String dataItemName =
              (String)this.getAttribute(ATTR_OUTPUT_DATA_ITEM);

      // Get the data item
      Property dataItem =
              (Property)p_formSession.getDataDictionary().getProperty(
                      dataItemName,
                      true);

      if (dataItem != null)
      {
         // Only items whose base type is TextType accept the value. Any other type is reported at
         // debug level 2 and nothing is written.
         if (dataItem.getBaseDataType() instanceof TextType)
         {
            // A random UUID as a 36-character string in the 8-4-4-4-12 hexadecimal layout. Each
            // evaluation overwrites any earlier value.
            String valueToSave =
                    UUID.randomUUID().toString();

            if (valueToSave != null)
            {
			      if (p_formSession.getDebugLevel() >= 4)
			      {
				      // Output form debug message
				      p_formSession.outputDebugMessage(
					      "Generated UUID: " + valueToSave + ", saving to data item:" + dataItemName, 4);
			      }

			      // Save the UUID to the data item
                  p_formSession.getSessionDictionary().setSecurePropertyValue(
                          dataItemName,
                          valueToSave,
	      p_formSession.getCurrentAccessViolationPhase(p_formSession));
            }
         }
         else
         {
            if (p_formSession.getDebugLevel() >= 2)
            {
               // Output error message
               this.outputDebugMessage(
                  p_formSession,
                  new StringBuilder("Unable to save a UUID to the data item: ").
                  append(dataItemName).append(" as the type should be of type ").
                  append("Text").
                  toString(),
                  2);
            }
         }
      }
      else
      {
	      if (p_formSession.getDebugLevel() >= 2)
	      {
		      // Output form debug message
		      this.outputDebugMessage(
			      p_formSession,
			      "Unable to find data item; " + dataItemName, 2);
	      }
      }

      // Returns 1 even when nothing was saved, so a missing or wrongly typed data item shows up
      // only in debug output.
      return(
         1);
   }
}
