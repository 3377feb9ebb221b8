/*
 * Estimates how much memory a form session holds and prints the result as an indented tree on
 * standard output. evaluate copies the rule's attributes into the exclusion flags, then calls
 * MemoryCounter.estimate with this object as the IMemoryAnalyser. The counter calls back into
 * newField, skipField, setSize and visitedField, which build MemO nodes under m_formSessionMemO.
 * The MemO tree and the identity map live on the rule instance across evaluations, so setSize
 * records how much each node changed since the previous run, and dumpDetails prints only nodes
 * whose change is nonzero.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.ConvertUtility;
import com.acquire.util.StringUtils;
import com.acquire.util.analysis.IMemoryAnalyser;
import com.acquire.util.analysis.MemoryCounter;
import com.lorlalia.custom.entities.MemO;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A rule that can be used to dump out memory usage for the current session. The
 * results are written to standard output.
 */
public class MemoryAnalyserRule extends Rule implements IRule, IGenericDialogSpec, IMemoryAnalyser, ICustomRule
{
	/**
	 * Registers ten attributes with parallel arrays: entry i of every array describes the
	 * attribute named at index i of the names array, so all arrays keep the same ten-entry order.
	 */
	static
	{
		setRequiredAttributesNames(getClassIdentifier(), new String[]
		{ "Message", "InitStats", "StatsLevel", "MinSize", "IncludeObjectDetails", "ExcludeContexts", "ExcludeEntities",
				"ExcludeConnectTransients", "ExcludeNonConnectTransients", "IncludeErrors", });

		setRequiredAttributesLabel(getClassIdentifier(), new String[]
		{ "Message", "Init stats?", "Stats level", "Min Object Size", "Include Object Details", "Exclude Contexts",
				"Exclude Entities", "Exclude Connect Transients", "Exclude Non-Connect Transients", "Display Errors" });

		setRequiredAttributesHelpText(getClassIdentifier(), new String[]
		{ "Message",
				"Init stats?",
				"Stats level (leave blank for all, otherwise 0 or more)",
				"Min Object Size (leave blank for all)",
				"Include Object Details",
				"Exclude Context Objects",
				"Exclude Entity Objects",
				"Exclude Connect Transient Objects",
				"Exclude Non-Connect Transient Objects",
				"Display Errors", });

		setRequiredAttributesComponentType(getClassIdentifier(), new String[]
		{ "javax.swing.JTextField", "com.acquire.util.FocusCheckbox", "javax.swing.JTextField",
				"javax.swing.JTextField", "com.acquire.util.FocusCheckbox", "com.acquire.util.FocusCheckbox",
				"com.acquire.util.FocusCheckbox", "com.acquire.util.FocusCheckbox", "com.acquire.util.FocusCheckbox",
				"com.acquire.util.FocusCheckbox", });

		setRequiredAttributesComponentValue(getClassIdentifier(), new Object[]
		{ "", "", "", "", "", "", "", "", "", "" });

		// Editor defaults: InitStats off, ExcludeContexts and ExcludeEntities on, the other
		// checkboxes off.
		setRequiredAttributesDefaultValues(getClassIdentifier(), new String[]
		{ "", "N", "", "", "N", "Y", "Y", "N", "N", "N" });

		// Only the Message attribute is mandatory.
		setRequiredAttributesManadatory(getClassIdentifier(), new boolean[]
		{ true, false, false, false, false, false, false, false, false, false });

		setRequiredAttributesEntityDependence(getClassIdentifier(), new Class[]
		{ null, null, null, null, null, null, null, null, null, null });

		setRequiredAttributesListener(getClassIdentifier(), new boolean[]
		{ false, false, false, false, false, false, false, false, false, false });

        setRequiredAttributesTab(getClassIdentifier(), new String[] {"Details","Details","Details","Details","Details","Details","Details","Details","Details","Details"});

        setRequiredTabNames(getClassIdentifier(), new String[] {"Details"});

        setHelpFile(getClassIdentifier(),"unknown.htm");

	}

	// **********************************************************************
	// Constants
	// **********************************************************************

	private static final long		serialVersionUID	= 1L;

	public final static String		ATTR_MESSAGE						= "Message";
	public final static String		ATTR_INIT_STATS						= "InitStats";
	public final static String		ATTR_STATS_LEVEL					= "StatsLevel";
	public final static String		ATTR_MIN_OBJECT_SIZE				= "MinSize";
	public final static String		ATTR_EXCLUDE_CONTEXTS				= "ExcludeContexts";
	public final static String		ATTR_EXCLUDE_ENTITIES				= "ExcludeEntities";
	public final static String		ATTR_EXCLUDE_CONNECT_TRANSIENTS		= "ExcludeConnectTransients";
	public final static String		ATTR_EXCLUDE_NON_CONNECT_TRANSIENTS	= "ExcludeNonConnectTransients";
	public final static String		ATTR_INCL_OBJECT_DETAILS			= "IncludeObjectDetails";
    public final static String      ATTR_INCLUDE_ERRORS                 = "IncludeErrors";

    /**
     * Used by getClassIdentifier as the key under which all the static attribute metadata is
     * registered.
     */
    public final static String      CLASSNAME                            = "Memory Analyser Rule";


	// **********************************************************************
	// Member Variables
	// **********************************************************************

	private MemO					m_formSessionMemO					= new MemO(null);
	/**
	 * Identity-keyed map, so objects are compared by reference rather than equals; it is handed to
	 * MemoryCounter.estimate and kept between evaluations unless InitStats is set.
	 */
	private Map						m_visited							= new IdentityHashMap();

	// Determine what instance variables we are exluding.
	private boolean					m_excludeNonConnectTransients		= true;
	private boolean					m_excludeConnectTransients			= true;
	private boolean					m_excludeEntities					= true;
	private boolean					m_excludeContexts					= true;
    /**
     * Inverse of the IncludeErrors attribute; when false, visitedField prints a line for an object
     * reported as its own parent.
     */
    private boolean                 m_excludeErrors                     = true;
    /**
     * When true, newField stores each new object's toString as the node description printed by
     * dumpDetails.
     */
    private boolean                 m_includeObjectDetails             = true;

	// **********************************************************************
	// Constructors
	// **********************************************************************

	/**
	 * Create an instance. See the super class for more detail.
	 * 
	 * @see com.acquire.intelligentforms.rules.Rule
	 */
	public MemoryAnalyserRule(FormContext p_formContext)
	{
		super(p_formContext);
	}

   // **********************************************************************
   // Public Methods
   // **********************************************************************

   public static String getClassIdentifier()
   {
       return CLASSNAME;
   }


	/**
	 * Evaluate this rule. Writes the memory usage of the session to standard
	 * output.
	 * 
	 * @see com.acquire.intelligentforms.rules.IRule#evaluate(FormSession)
	 */
	public int evaluate(FormSession p_formSession) throws Exception
	{
		final String msg = (String) getAttribute(ATTR_MESSAGE);
		final boolean initStats = ConvertUtility.convertToBoolean(getAttribute(ATTR_INIT_STATS), true);

		m_excludeNonConnectTransients = ConvertUtility.convertToBoolean(getAttribute(ATTR_EXCLUDE_NON_CONNECT_TRANSIENTS), true);
		m_excludeConnectTransients = ConvertUtility.convertToBoolean(getAttribute(ATTR_EXCLUDE_CONNECT_TRANSIENTS), true);
		m_excludeEntities = ConvertUtility.convertToBoolean(getAttribute(ATTR_EXCLUDE_ENTITIES), true);
		m_excludeContexts = ConvertUtility.convertToBoolean(getAttribute(ATTR_EXCLUDE_CONTEXTS), true);
        // Negated because the attribute asks whether to include errors while the field records
        // whether to exclude them.
        m_excludeErrors = !ConvertUtility.convertToBoolean(getAttribute(ATTR_INCLUDE_ERRORS), false);
		m_includeObjectDetails = ConvertUtility.convertToBoolean(getAttribute(ATTR_INCL_OBJECT_DETAILS), false);

        // A value of -1 turns off the depth cutoff in dumpDetails; level 0 prints only the root's
        // direct children, level 1 adds their children.
        final int statsLevel = ConvertUtility.convertToInt(getAttribute(ATTR_STATS_LEVEL), -1) ;
        final long minObjSize = ConvertUtility.convertToLong(getAttribute(ATTR_MIN_OBJECT_SIZE), -1);

		try
		{
			if(initStats)
			{
				// Drops the record of objects seen by earlier runs of this rule instance; the MemO
				// tree itself is kept, so size differences are still computed against the previous
				// run.
				m_visited.clear();
			}

            // The walk starts from the session object with m_formSessionMemO as the root node, and
            // this rule supplies the callbacks that create, skip, size and relink nodes.
            final long size = MemoryCounter.estimate("p_formSession", p_formSession, m_formSessionMemO,
					                          new GenericNode(null), m_visited, this);

            // Concatenation turns a null message into the text "null".
            final String logMsg = msg + " Size = " + size;

            if (p_formSession.getDebugLevel() >= 3)
            {
                p_formSession.outputDebugMessage(logMsg,3);
            }


            System.out.println(logMsg);
            System.out.println("==========================================================");
            // The one-element array is a depth counter shared by every level of the recursion,
            // starting at 0.
            dumpDetails(m_formSessionMemO,new int[1],statsLevel,minObjSize);
            System.out.println("==========================================================");


		}
		catch(Exception e)
		{
			// Failures in the estimate or the dump are written to standard error, and the rule
			// still returns 1.
			ExceptionUtility.outputErrorToSysErr(p_formSession,e);
		}

		return 1;
	}

	/**
	 * Display the results for this rule in the form editor.
	 * 
	 * @see com.acquire.intelligentforms.rules.IRule#getDisplayString()
	 */
	public String getDisplayString()
	{
		return (String) getAttribute(ATTR_MESSAGE);
	}

    // **********************************************************************
    // Private Methods
    // **********************************************************************

    private void dumpDetails(MemO p_parentMemO, int[] p_indent, int p_statsLevel, long p_minObjSize)
    {

        // With a limit set, stops once the current depth exceeds it; for example, with level 1,
        // depth 2 returns here.
        if (p_statsLevel > -1 && p_indent[0] > p_statsLevel) return;

        // Depth is raised before the children are printed and lowered after the loop, so siblings
        // share one depth value.
        p_indent[0]++;

        ArrayList children = p_parentMemO.getChildrenList();

        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            MemO memO = (MemO) iterator.next();


            // Nodes below the minimum size are skipped along with their whole subtree, since the
            // recursive call is also bypassed.
            if (p_minObjSize > -1 && memO.getSize() < p_minObjSize) continue;

            // A node whose size did not change since the last setSize is hidden together with its
            // subtree.
            if (memO.getDiffSize() == 0) continue;

            // Share of the parent's size, e.g. a child of 250 under a parent of 1000 gives 25.0; a
            // parent size of 0 gives Infinity or NaN from float division.
            float percent = (float)memO.getSize() / (float)p_parentMemO.getSize() * 100.0f;

            StringBuilder details = new StringBuilder(p_indent[0] * 2 + 100);

            // Two spaces per depth plus two, so depth 1 indents 4 spaces and depth 2 indents 6.
            int indent = p_indent[0] * 2 + 2;

            // Line format: name (type@hexhash) = size (percent%) : DIFF = change : description.
            StringUtils.indent(details, indent, ' ')
                   .append(memO.getName())
                   .append(" (")
                   .append(memO.getFieldType())
                   .append('@')
                   .append(Integer.toHexString(memO.getHashCode()))
                   .append(") = ")
                   .append(memO.getSize())
                   .append(" (").append(percent).append("%)")
                   .append(" : DIFF = ").append(memO.getDiffSize())
                   .append(" : ")
                   .append(memO.getDescription())
                   ;

            System.out.println(details);
            dumpDetails(memO, p_indent, p_statsLevel, p_minObjSize);
        }

        p_indent[0]--;
    }


	/**
	 * @see com.acquire.util.analysis.IMemoryAnalyser#newField
	 */
	public Object newField(String p_fieldName, String p_fieldType, Object p_fieldObj, Object p_parentAnalyserObject, Field p_field)
	{
        // Looks up an existing child by field name, so a repeated run reuses the same node and
        // setSize can compare against its old size.
        MemO memO = (MemO) ((GenericNode)p_parentAnalyserObject).getChildWithName(p_fieldName);

        try
        {

            if (memO == null)
            {
                boolean gotNullEx = false;

                int hashCode = -1;

                // A null field value makes hashCode throw; the flag marks the type with ":ERROR"
                // and the hash stays -1. A hashCode override that throws is treated the same way.
                try { hashCode = p_fieldObj.hashCode(); } catch (RuntimeException ex) { gotNullEx = true; }    // Catch null ptr ex.

                memO = new MemO(null);
                memO.setName(p_fieldName);

                final StringBuffer fieldType = new StringBuffer(p_fieldType);

                // Transient fields are tagged, e.g. "java.util.HashMap:TRANSIENT".
                if (p_field != null && Modifier.isTransient(p_field.getModifiers())) fieldType.append(":TRANSIENT");
                if (gotNullEx) fieldType.append(":ERROR");

                memO.setHashCode(hashCode);
                memO.setFieldType(fieldType.toString());

                // toString runs only when details are requested; if it throws, the description
                // records the exception message instead.
                try { if (m_includeObjectDetails) memO.setDescription(p_fieldObj.toString()); }
                catch (RuntimeException ex) { memO.setDescription("@INTERNAL ERROR@" + ex.getMessage()); }

                ((GenericNode)p_parentAnalyserObject).addChild(memO);

                return memO;
            }

            // An existing node keeps its earlier type, hash and description; only its delete flag
            // is cleared.
            memO.setToDelete(false);

            return memO;

        } catch (RuntimeException e)
        {
            // On a runtime failure the method falls through and returns whatever memO holds, which
            // can be null or a node not yet added to the parent.
            ExceptionUtility.outputErrorToSysErr(null,e,"Ex on " + p_fieldName);
        }

        return memO;
	}

	/**
	 * @see com.acquire.util.analysis.IMemoryAnalyser#setSize(java.lang.Object,
	 *      long)
	 */
	public void setSize(Object p_analyserObject, long p_size)
	{
        // Keeps the old size to derive the change, e.g. a previous size of 800 and a new size of
        // 1000 give a DIFF of 200.
        long currentSize = ((MemO)p_analyserObject).getSize();

        ((MemO)p_analyserObject).setSize(p_size);

        ((MemO)p_analyserObject).setDiffSize(p_size-currentSize);

        ((MemO)p_analyserObject).setToDelete(false);
	}

	/**
	 * @see com.acquire.util.analysis.IMemoryAnalyser#skipField
	 */
	public Object skipField(String p_fieldName, Field p_field, Object p_fieldObj, Object p_parentAnalyserObject)
	{
		// Soft references get a skip node whatever the flags; for every other value a non-null
		// return means a skip node was recorded, and null means no skip applied.
		if(p_fieldObj instanceof SoftReference)
		{
			return newField(p_fieldName,"SKIP_SOFT_REFERENCE" + ':' + p_fieldObj.getClass().getName(),p_fieldObj,p_parentAnalyserObject,p_field);
		}

		// Conditions are tested in order and the first match wins; the two transient cases differ
		// only by whether the value's class name starts with "com.acquire.". For example, a
		// transient field holding a java.util.HashMap gives the type
		// "SKIP_TRANSIENT:java.util.HashMap".
		if(m_excludeNonConnectTransients && p_field != null
				&& !p_fieldObj.getClass().getName().startsWith("com.acquire.") && Modifier.isTransient(p_field.getModifiers()))
		{

		    return newField(p_fieldName,"SKIP_TRANSIENT" + ':' + p_fieldObj.getClass().getName(),p_fieldObj,p_parentAnalyserObject,p_field);

		}
		else if(m_excludeConnectTransients && p_field != null
				&& p_fieldObj.getClass().getName().startsWith("com.acquire.")
				&& Modifier.isTransient(p_field.getModifiers()))
		{
            return newField(p_fieldName,"SKIP_CONNECT_TRANSIENT" + ':' + p_fieldObj.getClass().getName(),p_fieldObj,p_parentAnalyserObject,p_field);
		}
		else if(m_excludeContexts && p_fieldObj instanceof ContextObject)
		{
            return newField(p_fieldName,"SKIP_CONTEXT" + ':' + p_fieldObj.getClass().getName(),p_fieldObj,p_parentAnalyserObject,p_field);
		}
		else if(m_excludeEntities && p_fieldObj instanceof GenericEntity)
		{
            return newField(p_fieldName,"SKIP_ENTITY" + ':' + p_fieldObj.getClass().getName(),p_fieldObj,p_parentAnalyserObject,p_field);
		}

        // No exclusion matched.
        return null;
	}

    /**
     * @see com.acquire.util.analysis.IMemoryAnalyser#visitedField
     */
    public void visitedField(Object p_analyserObject, Object p_parentAnalyserObject)
    {

        // Called with a node for an object already visited, to relink it under the current parent.
        String name = ((MemO)p_analyserObject).getName();

        ((MemO)p_analyserObject).setToDelete(false);

        // A node reported as its own parent is not linked, and is only printed when errors are
        // included.
        if (p_analyserObject == p_parentAnalyserObject)
        {
            if (!m_excludeErrors) System.out.println("Error SAME OBJECT: " + name);
            return;
        }

        // Adds the node under this parent only when the parent has no child of that name and
        // isChildOf is false in both directions between the two nodes, so neither ends up beneath
        // the other twice.
        if (((MemO)p_parentAnalyserObject).getChildWithName(name) == null)
        {
            if (!((MemO)p_parentAnalyserObject).isChildOf((MemO)p_analyserObject,true))
            {
                if (!((MemO)p_analyserObject).isChildOf((MemO)p_parentAnalyserObject,true))
                {
                    ((GenericNode)p_parentAnalyserObject).addChild(((MemO)p_analyserObject),true);
                }
            }
        }

    }


}
