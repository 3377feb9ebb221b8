/*
 * Builds a message from a configured text followed by MemUtility's memory statistics. It writes
 * the message to the session's debug output at level 3 or above and to standard output, and can
 * also run garbage collection. The static block registers the two editable attributes, and
 * evaluate always returns 1.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.ConvertUtility;
import com.acquire.util.MemUtility;

/**
 * Custom rule for dumping mem stats.
 *
 */
public class MemStatsRule extends Rule implements IRule, IGenericDialogSpec, ICustomRule
{

    private static final long serialVersionUID = 1L;

    /**
     * Attribute keys; position 0 is the message and position 1 the GC flag in every metadata array
     * of the static block.
     */
    public static final String ATTR_MESSAGE = "Message";
    public static final String ATTR_RUN_GC = "RunGC";
    /**
     * Registry key for the metadata below, also returned by getClassIdentifier.
     */
    public static final String CLASSNAME = "Memory Stats Rule";
    public static String getClassIdentifier()
    {
        return CLASSNAME;
    }
    //------------------------------------------------------------------------------------
    static
    {
        // The arrays that follow are parallel: each must keep the message first and the GC flag
        // second.
        setRequiredAttributesNames( CLASSNAME,
                new String[]
                        {
                                ATTR_MESSAGE,
                                ATTR_RUN_GC
                        }
        );

        setRequiredAttributesLabel( CLASSNAME,
                new String[]
                        {
                                "Message",
                                "Run GC After?"
                        }
        );

        setRequiredAttributesHelpText( CLASSNAME,
                new String[]
                        {
                                "Message",
                                "Run GC after dumping status?"
                        }
        );

        // The GC flag is edited with a checkbox, and evaluate reads its stored value as a boolean.
        setRequiredAttributesComponentType( CLASSNAME,
                new String[]
                        {
                                "javax.swing.JTextField",
                                "com.acquire.util.FocusCheckbox"
                        }
        );

        setRequiredAttributesComponentValue( CLASSNAME,
                new Object[]
                        {
                                "",
                                ""
                        }
        );

        // Only the message is mandatory; an unset GC flag is read as false.
        setRequiredAttributesManadatory( CLASSNAME,
                new boolean[]
                        {
                                true,
                                false
                        }
        );

        setRequiredAttributesEntityDependence( CLASSNAME,
                new Class[]
                        {
                                null,
                                null
                        }
        );

        setRequiredAttributesListener( CLASSNAME,
                new boolean[]
                        {
                                false,
                                false
                        }
        );

        setRequiredAttributesTab( CLASSNAME,
                new String[]
                        {
                                "Details",
                                "Details"
                        }
        );
        setRequiredTabNames(CLASSNAME, new String[] {"Details"});

        /** Set up help file */
        setHelpFile( CLASSNAME, "unknown.htm" );
    }

    //------------------------------------------------------------------------------------
    public MemStatsRule(FormContext p_formContext)
    {
        super(p_formContext);
    }

    //------------------------------------------------------------------------------------
    @Override
    public int evaluate(FormSession p_formSession) throws Exception
    {

        String msg= (String)getAttribute(ATTR_MESSAGE);
        // A missing or unconvertible value is read with false passed as the second argument, so GC
        // runs only when the flag is set.
        boolean runGC = ConvertUtility.convertToBoolean(getAttribute(ATTR_RUN_GC), false);
        try
        {
            /* Dump message with stats */
            msg = msg + " " + MemUtility.getMemStats();
            // The statistics go to debug output only when the session's debug level is at least 3.
            if ( p_formSession.getDebugLevel() >= 3 )
            {
                p_formSession.outputDebugMessage(msg, 3);
            }

            /* Run GC maybe */
            if (runGC) {
                // Announcing the GC run needs the higher debug level 4.
                if (p_formSession.getDebugLevel() >= 4 )
                {
                    p_formSession.outputDebugMessage("Running GC", 4);
                }
                // GC runs after the statistics are gathered, so the printed figures show memory
                // before collection.
                MemUtility.runGC(0L, true);
            }

            /* Output msg to stdout */
            System.out.println(msg);
        }
        catch (Exception e)
        {
            // Any exception from gathering statistics, debug output or GC is written to standard
            // error and swallowed; if it happens before the print, nothing reaches standard
            // output.
            ExceptionUtility.outputErrorToSysErr(p_formSession, e);
        }

        // Returns 1 whether or not an exception was caught.
        return ( 1 );
    }

    //------------------------------------------------------------------------------------
    /**
     * Return a displayable string for this rule.
     * @return displayable string
     */
    @Override
    public String getDisplayString()
    {
        // The display text ignores the message, showing for example "Dump mem stats and run gc
        // afterwards" when the GC flag is set.
        boolean runGC = ConvertUtility.convertToBoolean(getAttribute(ATTR_RUN_GC), false);
        return "Dump mem stats" + (runGC ? " and run gc afterwards" : "");
    }





}
