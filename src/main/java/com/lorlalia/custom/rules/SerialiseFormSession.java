package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.PhaseStack;
import com.acquire.intelligentforms.presentation.RunTimeParameters;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.ConvertUtility;
import com.acquire.util.DebugLog;
import com.acquire.util.FileUtility;
import com.acquire.util.IndexList;
import com.acquire.util.Serializer;

import java.io.BufferedReader;
import java.io.File;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

/**
 * Rule which serialises the form session and/or the form context to files.
 */
public class SerialiseFormSession extends Rule implements IRule,
    IGenericDialogSpec, ICustomRule
{
  private static final long serialVersionUID = 1L;

  public static final String CLASSNAME = "Serialise FormSession";

    static
    {
        setRequiredAttributesNames(CLASSNAME, new String[] {"SerialiseFormSession", "FormSessionFile", "SerialiseFormContext", "FormContextFile"});
        setRequiredAttributesLabel(CLASSNAME, new String[] {"Serialise Session", "File to serialise session to", "Serialise Context", "File to serialise context to"});
        setRequiredAttributesHelpText(CLASSNAME, new String[] {"Serialise Session", "File to serialise session to", "Serialise Context", "File to serialise context to"});
        setRequiredAttributesComponentType(CLASSNAME,
                new String[] {JCheckBox.class.getName(), JFileChooser.class.getName(), JCheckBox.class.getName(), JFileChooser.class.getName()});
        setRequiredAttributesComponentValue(CLASSNAME, new Object[] {"", "", "", ""});
        setRequiredAttributesManadatory(CLASSNAME, new boolean[] {false, false, false, false});
        setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {null, null, null, null});
        setRequiredAttributesListener(CLASSNAME, new boolean[] {false, false, false, false});
        setRequiredAttributesTab(CLASSNAME, new String[] {"Details", "Details", "Details", "Details"});
        setRequiredTabNames(CLASSNAME, new String[] {"Details"});
    }

    static public String getClassIdentifier()
    {
        return CLASSNAME;
    }

  /**
   * Constructor.
   */
  public SerialiseFormSession(FormContext p_context)
  {
      super(p_context);
  }

  /**
   * Method evaluate will store the current FormSession and/or the FormContext to the specified
   * files.
   */
  public int evaluate(FormSession p_formSession) throws Exception
  {
    try
    {
      // First check if we need to save off the FormSession.
      boolean serialiseSession = ConvertUtility.convertToBoolean(getAttribute("SerialiseFormSession"), false);
      if (serialiseSession)
      {
        String sessionFileName = (String)getAttribute("FormSessionFile");
        // Check for substitution.
        sessionFileName = checkForSubstitution(sessionFileName, p_formSession, false);

        if (sessionFileName != null && sessionFileName.length() > 0)
        {
          try
          {
            // Serialise the form session
              Serializer.writeObjectToFile(p_formSession, sessionFileName);
            // Show what file size session is.
            File file = FileUtility.newFile(sessionFileName);
            System.out.println("Serialized Session size = " + file.length());
          }
          catch (Exception e)
          {
            ExceptionUtility.outputErrorToSysErr(p_formSession, e);
          }
        }
      }

      // Now check if we need to save off the FormContext.
     boolean serialiseContext = ConvertUtility.convertToBoolean(getAttribute("SerialiseFormContext"), false);
      if (serialiseContext)
      {
        String contextFileName = (String)getAttribute("FormContextFile");
        // Check for substitution.
        contextFileName = checkForSubstitution(contextFileName, p_formSession, false);

        if (contextFileName != null && contextFileName.length() > 0)
        {
          try
          {
            // Serialise the form context.
            Serializer.writeObjectToFile(p_formSession.getFormContext(), contextFileName);
          }
          catch (Exception e)
          {
            ExceptionUtility.outputErrorToSysErr(p_formSession, e);
          }
        }
      }
    }
    catch (Exception ex)
    {
      ExceptionUtility.outputErrorToSysErr(p_formSession, ex);
    }

    // Always return 1.
    return 1;
  }

  /**
   * Method getDisplayString.
   * Return the simple display string when this rule is used in the IDE.
   */
  public String getDisplayString()
  {
    return "Serialise Session";
  }

  /**
   * getAnswer from the console.
   *
   * @param p_in
   * @param p_question
   * @return String
   * @throws Exception
   */
  private static String getAnswer(BufferedReader p_in, String p_question) throws Exception
  {
    String answer = null;

    System.out.print(p_question);
    System.out.flush();
    answer = p_in.readLine();

    return(answer);
  }

  /**
   * Method getNormalisedPath.  Replace the windows path separators with polite unix separators.
   * @param p_path
   * @return String
   */
  public static String getNormalisedPath(String p_path)
  {
    return(p_path == null ? null : p_path.replace('\\', '/'));
  }

  /**
   * Method outputSerialisedFormSession. Outputs the form session in a readable
   * form.
   *
   * @param p_formContext
   * @param p_serialisedSessionName
   * @throws Exception
   */
  private static void outputSerialisedFormSession(FormContext p_formContext,
      String p_serialisedSessionName) throws Exception
  {
    System.out.println("Reading serialised session: " + p_serialisedSessionName);

    FormSession formSession = null;
    DebugLog debugLog = null;

    try
    {
        formSession = (FormSession)Serializer.readObjectFromFile(p_serialisedSessionName);
      // If we have a formSession then set the formContext and output the dictionary.
      if (formSession != null)
      {
        // The formContext is not serialised into the sessions so we'll need to reinstate it.
        formSession.setFormContext(p_formContext);

        // Create the debugLog file to dump the contents to.
        String logFileName = p_serialisedSessionName.substring(0, p_serialisedSessionName.lastIndexOf('.'))
            + ".log";
        debugLog = new DebugLog();
        debugLog.setup(logFileName, "1024", null, 1, 3);

        // Output the dictionary items of interest. These are all the data items and
        // data groups in the session.
        formSession.getSessionDictionary().outputDictionaryValues(debugLog);
        formSession.getSessionDictionary().outputDynamicListValues(debugLog);
        formSession.getSessionDictionary().outputPropertyGroupInstances(debugLog);

        // Also output the phaseStack.
        outputPhaseStack(formSession, debugLog);
      }
    }
    catch (Exception ex)
    {
      ExceptionUtility.outputErrorToSysErr(formSession, ex);
    }
    finally
    {
      if (debugLog != null)
      {
        debugLog.close();
      }
    }
  }

  /**
   * Method outputPhaseStack.
   * @param p_formSession
   * @param p_debugLog
   */
  private static void outputPhaseStack(FormSession p_formSession, DebugLog p_debugLog)
  {
    // The head of the phase stack list is the current phase that the form is on. The
    // phases the form might move on to from there are then built by a recursive method
    // call and the resulting description is written to the debug log.
    IndexList phaseStackList = p_formSession.getPhaseStackList();
    NextPhase subsequentPhase = (NextPhase)phaseStackList.getKey(0);

    StringBuffer phaseStackDesc = new StringBuffer("Phase Stack:");
    // Add in the first phase.
    createPhaseDescription(phaseStackDesc, p_formSession, subsequentPhase, null);
    buildPhaseList(phaseStackDesc, p_formSession, phaseStackList, 0);

    // Log it out.
    p_debugLog.println(phaseStackDesc);
  }

  /**
   * Method buildPhaseList. This method is called recursively to build the phases the
   * form session might go to if walking the form.
   *
   * @param p_phaseStackDesc
   * @param p_formSession
   * @param p_phaseStackList
   * @param p_index
   */
  private static void buildPhaseList(StringBuffer p_phaseStackDesc, FormSession p_formSession,
      IndexList p_phaseStackList, int p_index)
  {
    List<NextPhase> phases =
        ((PhaseStack)p_phaseStackList.getValue(p_index)).getPhaseStack();
    NextPhase addedFromPhase = (NextPhase)p_phaseStackList.getKey(p_index);
    for (int i = 0; i < phases.size(); i++)
    {
      NextPhase subsequentPhase = phases.get(i);
      // Add in the phase, where it was added from and if it was a jump out or a goto phase.
      createPhaseDescription(p_phaseStackDesc, p_formSession, subsequentPhase, addedFromPhase);
      if (p_phaseStackList.getValueByKey(subsequentPhase) != null)
      {
        // There is a phase we might be going to here - let's go deeper.
        int index = p_phaseStackList.getKeyIndex(subsequentPhase);
        buildPhaseList(p_phaseStackDesc, p_formSession, p_phaseStackList, index);
      }
    }
  }

  private static void createPhaseDescription(StringBuffer p_phaseStackDesc, FormSession p_formSession,
      NextPhase p_phaseToAdd, NextPhase p_addedFromPhase)
  {
    p_phaseStackDesc.append("\r\n");
    p_phaseStackDesc.append(p_phaseToAdd.getPhase(p_formSession).getFullKey());
    if (p_addedFromPhase != null)
    {
      p_phaseStackDesc.append(" (");
      if (p_phaseToAdd.getJumpToPhase())
        p_phaseStackDesc.append("jump out ");
      else
        p_phaseStackDesc.append("goto ");

      p_phaseStackDesc.append("from phase ");
      p_phaseStackDesc.append(p_addedFromPhase.getPhase(p_formSession).getFullKey());
      p_phaseStackDesc.append(")");
    }

  }

    private static FormContext readProject(String p_projectFileName) throws Exception
    {
        if (p_projectFileName != null && p_projectFileName.length() > 0)
        {
            FormContext formContext = new FormContext();
            // Set the run time parameters into the formContext which we might need when the deserializer
            // initialised the entities.
            formContext.setRunTimeParameters(new RunTimeParameters());

            // Now read the project into the formContext.
            String projectFileName = getNormalisedPath(p_projectFileName);
            XmlSerialiser xmlSerialiser = new XmlSerialiser();
            xmlSerialiser.readProject(formContext, projectFileName, null, null, true);

            return (formContext);
        }

        return(null);
    }

}
