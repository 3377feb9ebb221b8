/*
 * Reorders the instances of a data group by the value of one data item in them, ascending or
 * descending. A static block registers the two attributes that the rule editor shows, and evaluate
 * reads them back through the same constant keys. At run time the data group is derived from the
 * data item name by cutting it at its last '['. Sorting is handed to SessionDataSortingUtility
 * only when that group has more than one populated instance. evaluate returns 1 after a sort and 0
 * whenever it skips one.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.data.SessionDataSortingUtility;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

public class SortDataGroup extends Rule implements IRule, IGenericDialogSpec, ICustomRule
{
    private static final long serialVersionUID = 1L;
    
    /* 
     * Add the required attributes to the class
     * IMPORTANT: ALWAYS Use CONSTANTS to define the attribute names
     */ 
    static
    {
        // Every array in this block has one entry per attribute in the same order, index 0 for the
        // data item and index 1 for the sort direction, so adding or moving an attribute means
        // changing each array at the same position.
        setRequiredAttributesNames(
            SortDataGroup.getClassIdentifier(),
            new String[]{             
                SortDataGroup.ATTR_DATA_ITEM_TO_SORT_ON, 
                SortDataGroup.ATTR_SORT_DIRECTION});
                
        setRequiredAttributesLabel(
            SortDataGroup.getClassIdentifier(),
            new String[]{               
                "Data Item to Sort On",
                "Sort Direction"});
                
        setRequiredAttributesHelpText(
            SortDataGroup.getClassIdentifier(),
            new String[]{
                "The Data Item that you want to sort on - the parent data group will be sorted based on the values of this data item",
                ""});

        setRequiredAttributesComponentType(
            SortDataGroup.getClassIdentifier(),
            new String[]{
                "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                "javax.swing.JComboBox"});                 
        
        // The direction is offered as the choices Ascending and Descending, and evaluate passes
        // the chosen text unchanged to the sorting utility.
        setRequiredAttributesComponentValue(
            SortDataGroup.getClassIdentifier(),
            new Object[]{
                "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
                "Ascending|Descending"});

        setRequiredAttributesManadatory(
            SortDataGroup.getClassIdentifier(), 
            new boolean[]{
                true, true});
                
      // Only the data item attribute is tied to an entity type, Property; the direction is plain
      // text, so its slot is null.
      setRequiredAttributesEntityDependence(
         SortDataGroup.getClassIdentifier(),
         new Class[]{
             Property.class, 
             null});
         
      setRequiredAttributesDefaultValues(
         SortDataGroup.getClassIdentifier(),
         new String[] {             
             "",
             "Ascending"});
         
      setRequiredAttributesListener(
         SortDataGroup.getClassIdentifier(),
         new boolean[] {             
             false,
             false});
                  
      setRequiredAttributesTab(
         SortDataGroup.getClassIdentifier(),
         new String[] {                   
             "Details",
             "Details"});
        
        setRequiredTabNames(
            SortDataGroup.getClassIdentifier(),
            new String[]{
                "Details"});               
    }

//------------------------------------------------------------------------------
// CONSTRUCTOR
//------------------------------------------------------------------------------   
    public SortDataGroup(FormContext p_context) 
    {
        super(p_context);    
    } 
//------------------------------------------------------------------------------
// CONSTANTS
//------------------------------------------------------------------------------ 
    public static final String CLASSNAME = 
        "Sort Data Group Rule";
        
    /**
     * These keys are shared by the registration arrays above and by the getAttribute calls in
     * evaluate and getDisplayString, so they must stay identical in both places.
     */
    public static final String ATTR_DATA_ITEM_TO_SORT_ON = 
        "DataItemToSortOn";
        
    public static final String ATTR_SORT_DIRECTION = 
        "SortDirection";
        
//------------------------------------------------------------------------------
// METHODS 
//------------------------------------------------------------------------------     

 // ===========================================================================
 //  public methods
 // ===========================================================================   

    public static String getClassIdentifier()
    {
        // The returned name is the key under which the static block registers the attribute
        // metadata, and it tags this rule's debug messages.
        return(SortDataGroup.CLASSNAME);
    }

    /**
     * Token substitution is applied to the data item name but not to the direction, which is read
     * as stored. For a name such as Orders[1].Amount the last '[' is at index 6, so the group to
     * sort is Orders; for A[1].B[2].C it is A[1].B.
     */
    @Override
    public int evaluate(FormSession p_formSession)
        throws Exception
    {   
        String dataItemToSortOnName = 
            this.checkForSubstitution(
                (String)this.getAttribute(
                    SortDataGroup.ATTR_DATA_ITEM_TO_SORT_ON), 
                    p_formSession,
                    false);
                    
        String sortDirection =
            (String)this.getAttribute(
                SortDataGroup.ATTR_SORT_DIRECTION);          
        
        // Check the data item exists 
        Property dataItemToSortOn = 
            (Property)p_formSession.getFormContext().getEntity(
                dataItemToSortOnName, Property.class);   
                                                     
        // A name that matches no Property entity stops the rule here with result 0 and a level 2
        // debug message.
        if(dataItemToSortOn != null)
        {
            // check that there's a parent data group
            int lastBracketIndex = 
                dataItemToSortOnName.lastIndexOf("[");    
                
            // A name without any '[' has no parent group to sort, so the rule returns 0.
            if(lastBracketIndex > -1)
            {
                String dataGroupToSortName = 
                    dataItemToSortOnName.substring(0, lastBracketIndex);
                
                // check that parent data group has more than one populated instance
                int lastPopulatedInstance = 
                    p_formSession.getSessionDictionary().getLastInstance(dataGroupToSortName);
                    
                // A last instance of 1, 0 or a negative value leaves nothing to reorder and takes
                // the else branch. The sort itself is keyed by the full data item name, not by the
                // group name.
                if(lastPopulatedInstance > 1)
                {
                    // we have a last populated instance, and it's greater than 1, so sort
                    p_formSession.outputDebugMessage(
                       "Sorting data group " + 
                       dataGroupToSortName + 
                       " by " + 
                       dataItemToSortOnName +
                       " in " + 
                       sortDirection +
                       " order.", 
                       this.getClassIdentifier(),
                       4);
        
                    SessionDataSortingUtility.sortDataGroupByDataItem(
                       p_formSession, 
                       dataItemToSortOnName, 
                       sortDirection);
                }
                else
                {
                    p_formSession.outputDebugMessage(
                       "Not sorting data group " + dataGroupToSortName + " as there is only " + lastPopulatedInstance + " populated instance.",
                       this.getClassIdentifier(),
                       4);

                    // A skipped sort returns 0, the same result as the two branches below, but it
                    // is logged only at level 4.
                    return(0);
                }
            }
            else
            {
                p_formSession.outputDebugMessage(
                   "Not sorting on data item " + dataItemToSortOnName + " as there is no parent data group.",
                   this.getClassIdentifier(),
                   2);

                return(0);
            }
        }
        else
        {
            p_formSession.outputDebugMessage(
               "Not sorting on data item " + dataItemToSortOnName + " as the data item does not exist.",
               this.getClassIdentifier(),
               2);

            return(0);
        }
 
        // This line is reached only after sortDataGroupByDataItem returned without throwing.
        return(1);
    }


    /**
     * 
     * Returns a descriptive string representing
     * the configuration of the current rule ...
     */
    public String getDisplayString()
    {
        // Shows the raw attribute values, so an unsubstituted token in the data item name appears
        // here as written.
        return(
            "Sort data group by " + this.getAttribute(SortDataGroup.ATTR_DATA_ITEM_TO_SORT_ON) + " in " + this.getAttribute(SortDataGroup.ATTR_SORT_DIRECTION) + " order." );
    }  
	 
} // End of SortDataGroup
