/*
 * Models one node of a memory footprint tree as a framework node that holds a size, a size change
 * and a hash code in fields, with field type and description kept as node attributes. The static
 * block registers those attributes for the framework's editing dialog under the class identifier.
 * getDisplayString renders the node as a label showing its share of the parent's size. Removal
 * takes two passes: markToDelete flags nodes reached by a tree-order walk, then removeToDelete
 * deletes every flagged node it reaches, along with its links.
 */
package com.lorlalia.custom.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.IUseNamespace;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.LinkedEntity;
import com.acquire.intelligentforms.entities.util.AbstractGenericNodeProcessor;
import com.acquire.intelligentforms.entities.util.EntityUtility;
import com.acquire.intelligentforms.entities.util.IGenericNodeProcessor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class MemO represents a single node in the memory footprint tree.  
 *
 */
public class MemO extends GenericNode implements IGenericDialogSpec, IUseNamespace
{
    private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances so percentages always print with two decimal places, e.g. 25 becomes
	 * "25.00".
	 */
	private static final DecimalFormat s_numberFormat = new DecimalFormat("#0.00");

	private long m_size = 0;
	private long m_diffSize = 0;
	/**
	 * Stored apart from Object.hashCode and only printed, in hex after '@', by getDisplayString.
	 */
	private int m_hashCode;
	/**
	 * Set by markToDelete and read by removeToDelete, which must run afterwards to act on it.
	 */
	private boolean m_delete = false;
	
	// Custom attributes
	private static final String ATTR_FIELD_TYPE = "FieldType";
	private static final String ATTR_DESCRIPTION = "Description";

	// Declare custom class...
	private static final String CLASSNAME = "Memory Object";
	// Generic attributes from Generic Node...
    static
    {
    	// Each setter below takes arrays in the same order (name, type, description), so all must
    	// keep three entries that line up by index.
    	setRequiredAttributesNames(CLASSNAME, new String[] {"Name", ATTR_FIELD_TYPE, ATTR_DESCRIPTION});
    	setRequiredAttributesLabel(CLASSNAME, new String[] {"Name", "Type", "Description"});
    	setRequiredAttributesHelpText(CLASSNAME, new String[] {"Name of field", "Field Type", "Description"});
    	setRequiredAttributesComponentType(CLASSNAME, new String[] {"com.acquire.util.ui.swing.JTextFieldEx","com.acquire.util.ui.swing.JTextFieldEx",
    																		 "com.acquire.util.ui.swing.JTextFieldEx"});
    	setRequiredAttributesComponentValue(CLASSNAME, new Object[] {"", "", ""});
    	setRequiredAttributesDefaultValues(CLASSNAME, new String[] {"", "", ""});
    	setRequiredAttributesManadatory(CLASSNAME, new boolean[] {true, true, true});
    	setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {null, null, null});
    	setRequiredAttributesListener(CLASSNAME, new boolean[] {false, false, false});
    	setRequiredAttributesTab(CLASSNAME, new String[] {"Details", "Details", "Details"});
    	setRequiredTabNames(CLASSNAME, new String[] {"Details", "Validation"});
    }
	
    public static String getClassIdentifier()
    {
        return CLASSNAME;
    }	
	
	/*
	 * Constructors
	 */	
	public MemO(ContextObject p_context)
	{
		super(p_context);
	}
	
	public long getSize() {
		return m_size;
	}
	public void setSize(long p_size) {
		m_size = p_size;
	}
	
	/**
	 * Resets this node and, recursively, its whole subtree; every child must be a MemO or the cast
	 * throws ClassCastException.
	 */
	public void clearSizes()
	{
		m_size = 0;
		m_diffSize = 0;
		
		ArrayList children = getChildrenList();
        for(Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            MemO memo = (MemO) iterator.next();
            memo.clearSizes();
        }		
	}
	
	
	
	public void setFieldType(String p_fieldType)
	{
		setAttribute(ATTR_FIELD_TYPE, p_fieldType);
	}
	public String getFieldType()
	{
		return (String)super.getAttribute(ATTR_FIELD_TYPE);
	}
	

	

	public void setHashCode(int p_hashCode)
	{
		m_hashCode = p_hashCode;
	}
	public int getHashCode()
	{
		return m_hashCode;
	}
	public void setDescription(String p_description)
	{
		setAttribute(ATTR_DESCRIPTION, p_description);
	}
	public String getDescription()
	{
		return (String)super.getAttribute(ATTR_DESCRIPTION);
	}
	public void setDiffSize(long p_diffSize) {
		
		m_diffSize = p_diffSize;
	}
	public long getDiffSize() {
		return m_diffSize;
	}


	/**
	 * With size 2500, parent size 10000 and diff 500 this gives "name 25.00% (2.5k = +0.5k)
	 * type@hash : description", prefixed by "L2 " when two linked parents exist.
	 */
	@Override
	public String getDisplayString() {

		GenericNode parent = getParent();
		int noOfLinks = getLinkedEntityParents().size();
		
		double size = getSize();
		// A node whose parent is not a MemO, such as the root, is compared with itself and shows
		// 100%.
		double parentSize = parent instanceof MemO ? ((MemO)parent).getSize() : size;
		
		double percent = 100;
		// A zero parent size would divide by zero, so percent keeps its default of 100.
		if (parentSize > 0)
			percent = (size / parentSize) * 100.0;
		
		
		StringBuffer details = new StringBuffer();
		
		// Prefix for number of links
		if (noOfLinks > 0) {
			details.append('L').append(noOfLinks).append(' ');
			
		}
		
		details.append(getName()).append(' ').append(s_numberFormat.format(percent)).append("% (").append(getSize()/1000.0).append("k = ");
		// Negative diffs already print their own minus sign and zero gets no sign, so only
		// positive diffs need an explicit '+'.
		if (getDiffSize() > 0)
			details.append('+');
		details.append(getDiffSize()/1000.0).append("k) ").append(getFieldType()).append('@').append(Integer.toHexString(getHashCode())).append(" : ").append(getDescription());
	
		return details.toString();
	
	}

	
	
	/**
	 * Keeps these nodes out of the framework's version control.
	 */
	@Override
	public boolean canEntityBeVersionControlled()
	{
		return(false);
	}	

	public boolean isToDelete() {
		return m_delete;
	}
	public void setToDelete(boolean p_delete) {
		m_delete = p_delete;
	}
	public void markToDelete() {
		
		// Returns 1 for every visited node, so the walk never removes anything and only sets
		// flags.
		IGenericNodeProcessor processor = new AbstractGenericNodeProcessor()
		{
			public int process(GenericLeafNode p_child, LinkedEntity p_linkedEntity, GenericNode p_parent, Object p_userObject)
			{
				((MemO)p_child).setToDelete(true);
				// Keep the node and continue
				return(1);
			}
		};	

		EntityUtility.processChildrenInTreeOrder(this, processor, true);
		
	}
	
	public void removeToDelete() {
		
		IGenericNodeProcessor processor = new AbstractGenericNodeProcessor()
		{
			public int process(GenericLeafNode p_child, LinkedEntity p_linkedEntity, GenericNode p_parent, Object p_userObject)
			{
				// Nodes whose flag is unset return 1 and stay in the tree.
				if (((MemO)p_child).isToDelete()) {
					System.out.println("Deleting " + p_child.getFullName());
					p_child.deleteEntityAndLinks();
					// Node has been removed
					return 4;
				}
				return(1);
			}
		};	

		EntityUtility.processChildrenInTreeOrder(this, processor, true);
		
	}
	
}
