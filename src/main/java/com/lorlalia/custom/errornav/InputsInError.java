package com.lorlalia.custom.errornav;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.data.DictionaryAccessManager;
import com.acquire.intelligentforms.data.filters.exceptions.AccessViolationException;
import com.acquire.intelligentforms.entities.IInputDisplayElement;
import com.acquire.intelligentforms.entities.IPhaseProcessor;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.presentation.IPresentationInputPhaseElement;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.util.PresentationUtility;
import com.acquire.intelligentforms.entities.util.PhaseHelper;
import com.acquire.intelligentforms.presentation.PresentationEngine;
import com.acquire.intelligentforms.presentation.engine.elements.ElementUtils;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.IWorkerProcessor;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.presentation.workers.util.WorkerUtility;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.intelligentforms.util.TokenReplacer;
import com.acquire.util.ConvertUtility;
import com.acquire.util.IndexList;
import com.acquire.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*****************************************************************************************************
* InputsInError, records inputs currently displayed on the screen that are in error (Mandatories & filters).
* Used by the error feedback renderer and error navigation functionality.
******************************************************************************************************/
public class InputsInError implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * This is the project attribute read by isProjectFeedbackZoneComponent to decide which sessions
   * are repainted.
   */
  private final static String ATTR_FEEDBACK_ZONE_COMPONENT = "FeedbackZoneComponent";

  /**
   * Key to indicate that an InputsInError is being processed on the Main Session.
   */
  private final static String SESSION_WITH_IIE =  InputsInError.class.getName() + ":" + "SESSION_WITH_IIE";

  /**
   * Identifies the IIE object held on the current session.
   */
  private final static String INPUTS_IN_ERROR_OBJECT =  InputsInError.class.getName() + ":" + "INPUTS_IN_ERROR_OBJECT";

  /**
   * Flag, that when a value is held under this key in a FormSession, it will disable the useage
   * of Inputs In Error functionality.
   */
  private final static String DISABLE_CHECK_FOR_INPUTS_IN_ERROR =
      InputsInError.class.getName() + ":" + "DISABLE_CHECK_FOR_INPUTS_IN_ERROR";

  /**
   * Constants for numerically defining the level/type of item in the Browser based TreeView.
   */
  private static final int PARENT_LEVEL = 1;
  /**
   * PARENT_LEVEL and CHILD_LEVEL are written into the second slot of each node row built by
   * addErrorNode.
   */
  private static final int CHILD_LEVEL = 2;

  /**
   * List containing the actual items in error.
   */
  private final List<InputInError> m_inputsInError = new ArrayList<InputInError>();

  /**
   * HashMap for ensuring a unique version of each type of field in error is inserted into the inputs in error list.
   * Property names are inserted into the hash map when a value is added to the list.
   */
  private final Map<String, String> m_inputsInErrorCheck = new HashMap<String, String>();

  /**
   * Instances are created only by getInputsInErrorFromMainSession with p_createNew set.
   */
  private InputsInError() {}

  /**
   * {@link InputsInError} instances are created on the highest entity level main session.<br>
   * This method will retrieve a reference to it.
   * @param p_formSession FormSession
   * @param p_createNew boolean
   * @return InputsInError
   */
  public static InputsInError getInputsInErrorFromMainSession(FormSession p_formSession, boolean p_createNew) {
    FormSession sessionWithInputsInError = null;
    InputsInError iie = null;

    // A new object replaces any existing one. The session is registered on the main worker, and
    // the object is stored on p_formSession, not on its main session.
    if ( p_createNew ) {
      sessionWithInputsInError = p_formSession;
      iie = new InputsInError();
      p_formSession.getWorker().getMainWorker().setWeakVariable(SESSION_WITH_IIE, sessionWithInputsInError);
      p_formSession.setSystemVariable(INPUTS_IN_ERROR_OBJECT, iie);
    } else {
      // This returns null when no session has been registered on the main worker.
      sessionWithInputsInError = getSessionWithQie(p_formSession);

      if ( sessionWithInputsInError != null ) {
        iie = (InputsInError)sessionWithInputsInError.getSystemVariable(INPUTS_IN_ERROR_OBJECT);
      }
    }
    // If either lookup finds nothing, the registration and the published error variables are
    // cleared and null is returned.
    if ( sessionWithInputsInError == null || iie == null ) {
      remove(p_formSession);
      iie = null;
    }
    return iie;
  }

  /**
   * Add a new input in error to this {@link InputsInError} object if it does not already exist.
   * @param p_presElementID
   * @param p_inputInErrorEID InputDisplayElement's EID.
   * @param p_processedDataItemName
   * @param p_inputElementDescription InputElement's description
   * @param p_groupingParentDescription String description of the group this error belongs to
   * @param p_workerInError Worker
   * @param p_nextPhaseInError NextPhase
   * @param p_errorMessage String
   * @param p_topPhaseInError NextPhase
   */
  public void addInputInError(String p_presElementID, String p_inputInErrorEID, String p_processedDataItemName,
      String p_inputElementDescription, String p_groupingParentDescription, Worker p_workerInError, NextPhase p_nextPhaseInError,
      String p_errorMessage, NextPhase p_topPhaseInError) {
    // p_workerInError must be non-null because its form context is used to build the key.
    StringBuilder checkKey = new StringBuilder();

    // Now check that it has not been added before (to prevent duplicates appearing for errors added because of reversible
    // dependencies within components).
    checkKey.append(p_processedDataItemName).append(p_workerInError.getFormContext().getProject().getFileName());

    if ( p_workerInError instanceof ComponentWorker ) {
      // Retrieve the real component that is in error (not its IRD because of dual dependencies).
      // Need this, so that individual items in error on multiple IRDs do not result in multiple error messages.
      if ( !p_workerInError.getFormContext().getProject().isStatefulLibrary() ) {
        checkKey.append(((ComponentWorker)p_workerInError).getComponent().getEID());
      }
    }
    String checkKeyStr = checkKey.toString();

    // m_inputsInError and m_inputsInErrorCheck must stay in step: every entry in the list has its
    // key in the map, so clear() empties both.
    if ( !m_inputsInErrorCheck.containsKey(checkKeyStr) ) {
      InputInError itemInError = new InputInError(p_presElementID, p_inputInErrorEID, p_processedDataItemName, p_inputElementDescription, p_groupingParentDescription, p_workerInError, p_nextPhaseInError,
          p_errorMessage, p_topPhaseInError);
      m_inputsInError.add(itemInError);

      m_inputsInErrorCheck.put(checkKeyStr, checkKeyStr);
    }
  }

  /**
   * Given a session (which is a component) determine whether or not it is currently displayed.
   * @param p_session FormSession
   * @return boolean true if it is currently displayed, otherwise false
   */
  boolean isComponentCurrentlyDisplayed(FormSession p_session)    {
    /**
     * WorkerProcessor for determining whether a component is currently displayed.
     */
    class DisplayProcessor implements IWorkerProcessor    {
      private boolean m_itIsDisplayed = false;
      private final String m_phaseName;

      public DisplayProcessor(FormSession theSessionToFind)    {
        m_phaseName = theSessionToFind.getCurrentPhase().getPhaseName();
      }

      public boolean isItCurrentlyDisplayed()    {
        return(m_itIsDisplayed);
      }

      /**
       * Process the worker
       */
      public EResult processWorker(Worker p_worker)    {
        String phaseToTest = p_worker.getFormSession().getCurrentPhase().getPhaseName();
        // A match needs a displayed worker whose current phase has the same name as the
        // component's current phase. Only the phase name is compared, and the first match stops
        // the walk.
        if ( p_worker.isDisplayed() && phaseToTest.equals(m_phaseName) ) {
          // A displayed worker on the same phase means it is currently displayed.
          m_itIsDisplayed = true;
          return(EResult.FINISHED_PROCESSING);
        }
        return(EResult.CONTINUE_PROCESSING);
      }
    }
    DisplayProcessor processor = new DisplayProcessor(p_session);
    // The walk starts at the main worker of p_session.
    WorkerUtility.processWorkerInCurrentPhase(p_session.getWorker().getMainWorker(), true, processor);
    return(processor.isItCurrentlyDisplayed());
  }

  /**
   * Generates a JSON string representing the errors on the current screen
   * @param p_formSession FormSession
   * @param p_count int[]
   * @return String A JSON String representation of the errors.
   */
  private String generateItemsInError(FormSession p_formSession, int[] p_count) {
    StringBuilder buff = new StringBuilder(100);
    // Generate form level messages.
    MessageList messageList = MessageList.getMessageList(p_formSession);

    if ( messageList != null && messageList.size() > 0 ) {
      // Remove all out of scope messages
      messageList.removeOutOfScopeMessage();
    }
    // Generate form level messages.
    if ( messageList != null && messageList.size() > 0 ) {
      ArrayList<Message> messagesToRemove = null;

      // Form messages parent
      addErrorNode(buff, -1, PARENT_LEVEL, "General Messages", 0, null, null);

      for (Message message : messageList) {
        // SCREEN messages for a session that is not currently displayed are neither output nor
        // counted.
        if ( message.getScope() == Scope.SCREEN && !isComponentCurrentlyDisplayed(message.getFormSession()) ) {
          continue; // Skip SCREEN messages whose session is not currently displayed.
        }
        addErrorNode(buff, -1, CHILD_LEVEL, message.getText(), message.getLevelAsInt(), null, null);
        p_count[0]++;
        // ONCE_OFF messages are output once and then removed. They are collected and removed after
        // the loop so the list is not changed while it is being iterated.
        if ( message.getScope() == Scope.ONCE_OFF ) {
          if ( messagesToRemove == null ) {
            messagesToRemove = new ArrayList<Message>();
          }
          messagesToRemove.add(message);
        }
      }
      if ( messagesToRemove != null ) {
        messageList.removeAll(messagesToRemove);
      }
    }
    // When any critical message exists, no input errors are output, and p_count includes only the
    // general messages counted above.
    if ( messageList != null && messageList.anyCriticalMessages() ) {
      // If there are any critical messages, only the general messages are returned
      return("[" + buff.toString() + "]");
    }
    // Now output node for each input in error
    String lastGroupingParentDesc = null;

    for (int i = 0; i < m_inputsInError.size(); i++) {
      InputInError itemInError = m_inputsInError.get(i);

      // A parent node is written only when the group description differs from the previous item's.
      // Items of one group that are not adjacent therefore produce repeated parent nodes. The
      // description must be non-null because equals is called on it.
      if ( !itemInError.getGroupingParentDescription().equals(lastGroupingParentDesc) ) {
        // Add a "parent" node for the question being asked.
        addErrorNode(buff, i, PARENT_LEVEL, itemInError.getGroupingParentDescription(), 0, null, null);
        lastGroupingParentDesc = itemInError.getGroupingParentDescription();
      }
      // Add a child node for the error message.
      addErrorNode(buff, i, CHILD_LEVEL, itemInError.getErrorMessage(), MessageLevel.ERROR.getLevel(), itemInError.getPresElementID(),
          itemInError.getInputElementDescription());
      p_count[0]++;
    }
    // With no nodes at all this returns an empty string, not "[]".
    return(buff.length() > 0 ? "[" + buff.toString() + "]" : "");
  }

  private static void addErrorNode(StringBuilder p_buffer, int p_id, int p_parentInd, String p_errorMessage, int p_level, String p_elemId, String p_inputDescription) {
    if ( p_buffer.length() > 0 ) {
      // There is already something in the buffer to separate
      p_buffer.append(",");
    }
    // Backslashes must be escaped first; escaping them after the quotes would double the
    // backslashes just added. For example, say "hi" becomes say \"hi\". Only backslash, double
    // quote, newline, carriage return and tab are escaped.
    p_errorMessage = StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(p_errorMessage, "\\", "\\\\"), "\"", "\\\""), "\n", "\\n"), "\r", "\\r"), "\t", "\\t");
    p_inputDescription = (p_inputDescription == null ? "" : StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(p_inputDescription, "\\", "\\\\"), "\"", "\\\""), "\n", "\\n"), "\r", "\\r"), "\t", "\\t"));

    // [<node id>, <parent id>, <message>, <level>, "<inputID>", "<inputDescription>"]
    p_buffer.append("[");
    // The row is [id, level, "message", messageLevel, "elementId", "description"]. For example,
    // the general messages parent is [-1,1,"General Messages",0,"",""]. The second slot holds
    // PARENT_LEVEL or CHILD_LEVEL.
    p_buffer.append(p_id);
    p_buffer.append(',');
    p_buffer.append(p_parentInd);
    p_buffer.append(",\"");
    p_buffer.append(p_errorMessage);
    p_buffer.append("\",");
    p_buffer.append(p_level);
    p_buffer.append(",\"");
    p_buffer.append(StringUtils.isNotEmpty(p_elemId) ? p_elemId : "");
    p_buffer.append("\",\"");
    p_buffer.append(p_inputDescription);
    p_buffer.append("\"]");
  }

  /**
   * Called to remove an IIE structure from the FormSession.
   * @param p_formSession FormSession
   */
  public static void remove(FormSession p_formSession) {
    // This clears the main worker's registration and both published variables. The InputsInError
    // object stored on the session itself is left in place.
    p_formSession.getWorker().getMainWorker().setWeakVariable(SESSION_WITH_IIE, null);
    updateErrorDetailsInMainSession(p_formSession, null);
  }

  /**
   * Clears all the Inputs in Error from this object.
   */
  public void clear() {
    m_inputsInError.clear();
    m_inputsInErrorCheck.clear();
  }

  /**
   * Number of input in Error Nodes in this {@link InputsInError} object.
   * @return int
   */
  public int size() {
    return(m_inputsInError.size());
  }

  /**
   * Retrieve the InputInError at a specific index.
   * @param p_index int
   * @return InputInError
   */
  public InputInError getInputInError(int p_index) {
    return(m_inputsInError.get(p_index));
  }

  /**
   * Check the current NextPhase and all of its components.
   * @param p_workerToCheck Worker
   * @param p_topNextPhase NextPhase
   * @param p_inputsInError InputsInError
   * @param p_nextPhaseToCheck NextPhase
   * @param p_performMandatoryFilterCheck boolean
   */
  private static void checkForErrorsOnNextPhase(Worker p_workerToCheck, NextPhase p_topNextPhase, InputsInError p_inputsInError,
      NextPhase p_nextPhaseToCheck, boolean p_performMandatoryFilterCheck) {
    // Check that current NextPhase and all of its components
    if ( !p_nextPhaseToCheck.getPhase(p_workerToCheck.getFormSession()).processRulesOnly() ) {
      // Iterate over each input in the NextPhase looking for fields that are in error.
      // (Currently does not process non-input items in error, for example errors on tables.)
      try {
        Phase phaseToCheck = p_nextPhaseToCheck.getPhase(p_workerToCheck.getFormSession());

        if ( p_performMandatoryFilterCheck ) {
          // Apply filters (which will set invalid properties MAP on current session).
          PresentationPhase presPhaseToCheck = PresentationEngine.getPresentationPhase(p_workerToCheck.getFormSession(),
              p_workerToCheck.getFormSession().getCurrentPresentationType(), phaseToCheck);
          DictionaryAccessManager manager = p_workerToCheck.getFormContext().getDictionaryAccessManager(
              p_workerToCheck.getFormSession(), phaseToCheck, presPhaseToCheck);
          IndexList userValues = PhaseHelper.getUserValues(p_workerToCheck.getFormSession(), phaseToCheck, true,
              new IndexList());

          Map<String, AccessViolationException> invalidProperties = manager.applyFilters(p_workerToCheck.getFormSession(),
              userValues, 1024, null);
          // Replace the invalid property map so that filters on the current session are not carried forward
          p_workerToCheck.getFormSession().setInvalidPropertiesMap(invalidProperties);

          // clear any existing validation errors for the phase.
          p_nextPhaseToCheck.getErrorTracker().clearValidationErrors();

          p_nextPhaseToCheck.getErrorTracker().setInvalidPhaseElements(p_workerToCheck.getFormSession(), invalidProperties);
        }

        // Process each input.
        PhaseErrorProcessor processor = new PhaseErrorProcessor(p_inputsInError, p_topNextPhase, p_workerToCheck, p_nextPhaseToCheck);
        phaseToCheck.iterateOverInputs(p_workerToCheck.getFormSession(), processor, false, false, false, true, -1, null);
      } catch (AccessViolationException e) {
        p_workerToCheck.getFormSession().outputDebugMessage("Unexpected Access Violation: " + e.getMessage(),
            2);
      }
      // Process Components that appear as parts of the NextPhase being checked.
      for (ComponentWorker componentWorker : p_nextPhaseToCheck.getComponents()) {
        // Components are checked recursively with their own worker and current phase.
        // p_topNextPhase is passed through unchanged, so every error records the outermost visited
        // phase. This loop runs even when the try block above caught an access violation.
        checkForErrorsOnNextPhase(componentWorker, p_topNextPhase, p_inputsInError, componentWorker.getFormSession()
            .getCurrentPhase(), p_performMandatoryFilterCheck);
      }
    }
  }

  /**
   * Each InputsInError object will hold a set of InputInError items.
   * These correspond to NextPhase objects hosting an input that has a fault on it.
   * @param p_formSession FormSession
   * @param p_inputsInError InputsInError
   * @param p_performMandatoryFilterCheck boolean
   * @throws Exception
   */
  public static void checkForInputsInError(FormSession p_formSession, InputsInError p_inputsInError, boolean p_performMandatoryFilterCheck)
      throws Exception {
    try {
      // Errors from the previous check are cleared before rebuilding. If any step fails, the
      // object is detached from the session by remove() and the exception is rethrown, so partial
      // results are not published.
      p_inputsInError.clear();

      for (Iterator<NextPhase> iterator = p_formSession.getCurrentVisitedPhasesIterator(); iterator.hasNext();) {
        NextPhase nextPhase = iterator.next();
        // Each visited phase acts as its own top phase for the errors found on it and its
        // components.
        checkForErrorsOnNextPhase(p_formSession.getWorker(), nextPhase, p_inputsInError, nextPhase, p_performMandatoryFilterCheck);
      }
    } catch (Exception p_ex) {
      remove(p_formSession);
      throw p_ex;
    }
  }

  /**
   * This returns the session registered under SESSION_WITH_IIE on the main worker, or null.
   */
  public static FormSession getSessionWithQie(FormSession p_formSession) {
    return((FormSession)p_formSession.getWorker().getMainWorker().getWeakVariable(SESSION_WITH_IIE));
  }

  /**
   * Refreshes the details regarding which questions are in error on the main session.
   * @param p_formSession FormSession
   */
  public static void updateErrorDetailsInMainSession(FormSession p_formSession) {
    try {
      InputsInError inputsInError = InputsInError.getInputsInErrorFromMainSession(p_formSession, false);

      if ( inputsInError != null ) {
        updateErrorDetailsInMainSession(p_formSession, inputsInError);
      }
    } catch (Exception p_ex) {
      // Failures are logged and not rethrown, so callers such as the feedback zone repaint carry
      // on.
      ExceptionUtility.outputErrorToLog(p_formSession, p_ex, "Error generating questions in error");
    }
  }

  /**
   * Stores the details regarding which questions are in error as system variables on the main session.
   * @param p_formSession FormSession
   * @param p_iie InputsInError
   */
  public static void updateErrorDetailsInMainSession(FormSession p_formSession, InputsInError p_iie) {
    // Form a JavaScript array tree object to represent what is in error and push it to the main session.
    if ( p_iie != null ) {
      int[] count = new int[1];
      // INPUTS_IN_ERROR and INPUTS_IN_ERROR_COUNT are always set or cleared together on the main
      // session. The count is an empty string rather than "0" when there is nothing to show.
      p_formSession.getMainSession().setSystemVariable("INPUTS_IN_ERROR", p_iie.generateItemsInError(p_formSession, count));
      // Set the number of errors in total.
      p_formSession.getMainSession().setSystemVariable("INPUTS_IN_ERROR_COUNT", (count[0] > 0 ? String.valueOf(count[0]) : ""));
    } else {
      // Passing null clears both variables, which is how remove() hides the error tree.
      p_formSession.getMainSession().setSystemVariable("INPUTS_IN_ERROR", null);
      p_formSession.getMainSession().setSystemVariable("INPUTS_IN_ERROR_COUNT", null);
    }
  }

  /**
   * Instances of this class will hold information about a specific input in error.
   */
  public static class InputInError implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Presentation element ID for the input field.
     */
    private final String m_presElementID;

    /**
     * String EID for the InputElement.
     */
    private final String m_inputElementEID;

    /**
     * String description for the InputElement.
     */
    private final String m_inputElementDescription;

    /**
     * Description of the group that this error belongs to.
     */
    private final String m_groupingParentDescription;

    /**
     * Worker currently in error
     */
    private final Worker m_workerInError;

    /**
     * NextPhase containing the input that is in error.
     */
    private final NextPhase m_nextPhaseInError;

    /**
     * Name of the processed data item that is in error.
     */
    private final String m_processedDataItemName;

    /**
     * String error message to be displayed if the processedDataItemName has an error.
     */
    private final String m_errorMessage;

    /**
     * Outermost phase that allows this error to be addressed.
     */
    private final NextPhase m_topPhaseInError;

    public InputInError(String p_presElementID, String p_inputElementEID, String p_processedDataItemName, String p_inputElementDescription, String p_groupingParentDescription,
        Worker p_workerInError, NextPhase p_nextPhaseInError, String p_errorMessage, NextPhase p_topPhaseInError) {
      m_presElementID = p_presElementID;
      m_inputElementEID = p_inputElementEID;
      m_processedDataItemName = p_processedDataItemName;
      m_inputElementDescription = p_inputElementDescription;
      m_groupingParentDescription = p_groupingParentDescription;
      m_workerInError = p_workerInError;
      m_nextPhaseInError = p_nextPhaseInError;
      m_errorMessage = p_errorMessage;
      m_topPhaseInError = p_topPhaseInError;
    }

    /**
     * Obtain the inputs EID as a String
     * @return String
     */
    public String getInputElementEID() {
      return(m_inputElementEID);
    }

    /**
     * Obtain the input element's description.
     * @return String
     */
    public String getInputElementDescription() {
      return(m_inputElementDescription);
    }

    /**
     * Obtain the description of the group that this error belongs to.
     * @return String
     */
    public String getGroupingParentDescription() {
      return(m_groupingParentDescription);
    }

    /**
     * Obtain the Worker that is currently in error.
     * This could be the main worker but if a component is causing the error, it will be the ComponentWorker.
     * @return Worker
     */
    public Worker getWorkerInError() {
      return(m_workerInError);
    }

    /**
     * Returns the NextPhase currently active for the Worker in error.
     * @return NextPhase
     */
    public NextPhase getNextPhaseInError() {
      return(m_nextPhaseInError);
    }

    /**
     * This is the name of the processed data item that is in error.
     * @return String
     */
    public String getProcessedDataItemName() {
      return(m_processedDataItemName);
    }

    /**
     * This is the error message for the input.
     * @return String
     */
    public String getErrorMessage() {
      return(m_errorMessage);
    }

    /**
     * This is the top phase that can be navigated to to correct the error.
     * @return NextPhase
     */
    public NextPhase getTopPhaseInError() {
      return(m_topPhaseInError);
    }

    /**
     * Obtain the presentation element ID.
     * @return String
     */
    public String getPresElementID() {
      return(m_presElementID);
    }
  }

  /**
   * Phase processor called for each input element on the phase being checked.
   * Its purpose is to determine if any inputs in error caused a message to be set on the NextPhase
   * If any are found, then it retrieves the relevant error.
   */
  public static class PhaseErrorProcessor implements IPhaseProcessor {

    private final static String ATTR_DESCRIPTION = "Description";

    /**
     * Holds a reference to the InputsInError object that is to contain the items found on a specific phase.
     */
    private final InputsInError m_phaseInputsInError;

    /**
     * Worker that may be in error.
     */
    private final Worker m_workerToCheck;

    /**
     * Next phase in which errors may have occurred
     */
    private final NextPhase m_nextPhaseToCheck;

    /**
     * Description of NextPhase being checked (if available).
     */
    private String m_phaseDescription;

    /**
     * Save a reference to the original top phase in error.
     */
    private final NextPhase m_topNextPhase;

    public PhaseErrorProcessor (InputsInError p_inputsInError, NextPhase p_topNextPhase, Worker p_workerToCheck, NextPhase p_nextPhaseToCheck) {
      m_phaseInputsInError = p_inputsInError;
      m_topNextPhase = p_topNextPhase;
      m_workerToCheck = p_workerToCheck;
      m_nextPhaseToCheck = p_nextPhaseToCheck;
    }

    /**
     * Process an InputDisplayElement.
     * @param p_formSession FormSession
     * @param p_userFlag int
     * @param p_userObject Object
     * @param p_processedPropertyName String
     * @param p_inputDisplayElement IinputDisplayElement
     * @see com.acquire.intelligentforms.entities.IPhaseProcessor#processInputDisplayElement(com.acquire.intelligentforms.FormSession,
     *      int, java.lang.Object, java.lang.String,
     *      com.acquire.intelligentforms.entities.IInputDisplayElement)
     */
    public void processInputDisplayElement(FormSession p_formSession, int p_userFlag, Object p_userObject,
        String p_processedPropertyName, IInputDisplayElement p_inputDisplayElement) {
      // Retrieve validation error for the phase element
      String errorMessage = m_nextPhaseToCheck.getErrorTracker().getErrorMessage(p_formSession, p_inputDisplayElement,
          p_processedPropertyName);

      // A blank message means the input is not in error, so nothing is added.
      if ( !StringUtils.isBlank(errorMessage) ) {
        // Only compute Phase desription if and when needed.
        if ( StringUtils.isEmpty(m_phaseDescription) ) {
          m_phaseDescription = getPhaseDescription(m_workerToCheck.getFormSession(), m_nextPhaseToCheck.getPhase(m_workerToCheck.getFormSession()));
        }

        // Add an input in error entry to the IIE object.
        IPresentationInputPhaseElement presInput = (IPresentationInputPhaseElement)PresentationUtility
            .getPresentationObjectForType(p_formSession.getCurrentPresentationType(), (IPresentationConfigurable)p_inputDisplayElement, false);

        // The element ID is resolved against the checked worker's session, while the presentation
        // type comes from p_formSession.
        String presElementID = ElementUtils.getInputElementID(m_workerToCheck.getFormSession(), presInput);
        m_phaseInputsInError.addInputInError(presElementID, p_inputDisplayElement.getEID(), p_processedPropertyName,
            getInputDisplayElementDescription(m_workerToCheck.getFormSession(), p_inputDisplayElement), m_phaseDescription,
            m_workerToCheck, // Worker
            m_nextPhaseToCheck, // NextPhase
            errorMessage, // Error message for the input
            m_topNextPhase); // NextPhase
      }
    }

    /**
     * Obtain the description associated with a inputDisplayElement.
     * @param p_formSession FormSession
     * @param p_inputDisplayElement IInputDisplayElement
     * @return String
     */
    private String getInputDisplayElementDescription(FormSession p_formSession, IInputDisplayElement p_inputDisplayElement) {
      IPresentationInputPhaseElement presInput = (IPresentationInputPhaseElement)PresentationUtility
          .getPresentationObjectForType(p_formSession.getCurrentPresentationType(), (IPresentationConfigurable)p_inputDisplayElement, false);

      String inputElementDescription = p_formSession.mapLanguageString((PresentationObject)presInput, ATTR_DESCRIPTION, presInput.getInputElementText());

      // Tokens are replaced only when a description was found; otherwise null is passed on as the
      // description.
      if ( inputElementDescription != null ) {
        inputElementDescription = TokenReplacer.replaceSafely(inputElementDescription, p_formSession);
      }
      return(inputElementDescription);
    }

    /**
     * Return the description for a given phase.
     * @param p_formSession FormSession
     * @param p_phase Phase
     * @return String
     */
    private String getPhaseDescription(FormSession p_formSession, Phase p_phase) {
      String groupingText;

      PresentationPhase presPhase = PresentationUtility.getPresentationPhaseForCurrentType(p_formSession, p_phase);

      // If Presentation Phase Level map and use specified description
      groupingText = p_formSession.mapLanguageString(presPhase, ATTR_DESCRIPTION, null);

      // When no mapped description exists, the phase name split into words is used instead.
      if ( StringUtils.isBlank(groupingText) ) {
        groupingText = StringUtils.getWords(p_phase.getName(), StringUtils.DEFAULT_WORD_SEPARATORS);
      }
      return(groupingText);
    }
  }

  /**
   * Enables or disables the check for inputs in error.
   * @param p_formSession FormSession
   * @param p_performCheckForInputsInError boolean
   */
  public static void setPerformCheckForInputsInError(FormSession p_formSession, boolean p_performCheckForInputsInError) {
    // Any non-null value disables the check. "Y" is stored only so that the value is non-null, and
    // enabling removes it by storing null.
    p_formSession.getMainSession().setSystemVariable(DISABLE_CHECK_FOR_INPUTS_IN_ERROR, (p_performCheckForInputsInError ? null : "Y"));
  }

  /**
   * Determines whether the check for inputs in error is enabled.
   * @param p_formSession FormSession
   */
  public static boolean performCheckForInputsInError(FormSession p_formSession) {
    return(p_formSession.getMainSession().getSystemVariable(DISABLE_CHECK_FOR_INPUTS_IN_ERROR) == null);
  }

  /**
   * Mark the Feedback Zone Component for re-display
   * @param p_formSession FormSession
   */
  public static void markFeedbackZoneComponentForRepaint(FormSession p_formSession) {
    FormSession mainSession = p_formSession.getMainSession();

    // Repainting and refreshing happen only for Ajax requests on the main session. Otherwise
    // nothing is done here.
    if ( mainSession.isFromAjax() ) {
      markFeedbackZoneComponentForRepaintInternal(p_formSession.getMainSession());
      InputsInError.updateErrorDetailsInMainSession(p_formSession);
    }
  }

  /**
   * Worker function to checks if project feedback zone exists; if it does, it will be marked for paint.
   * @param p_formSession FormSession
   */
  private static void markFeedbackZoneComponentForRepaintInternal(FormSession p_formSession) {
    // Every session in the tree whose project has the feedback zone attribute is marked, not just
    // the first one found.
    if ( isProjectFeedbackZoneComponent(p_formSession) ) {
      p_formSession.setRepaintRequired();
    }
    NextPhase currentPhase = p_formSession.getCurrentPhase();
    if ( currentPhase != null ) {
      // The walk recurses through the components on each session's current phase. A session with
      // no current phase ends that branch.
      for (Iterator<ComponentWorker> componentsIterator = currentPhase.getComponentsIterator(); componentsIterator.hasNext();) {
        ComponentWorker componentWorker = componentsIterator.next();
        markFeedbackZoneComponentForRepaintInternal(componentWorker.getFormSession()); // <<== RECURSIVE CALL
      }
    }
  }

  /**
   * Checks whether the project of the given session hosts the feedback zone.
   * @param p_formSession FormSession
   * @return true is project hosts the feedback zone, otherwise false.
   */
  private static boolean isProjectFeedbackZoneComponent(FormSession p_formSession) {
    // A null session, context or project gives false.
    if ( p_formSession != null ) {
      FormContext formContext = p_formSession.getFormContext();
      if ( formContext != null ) {
        Project project = formContext.getProject();
        if ( project != null ) {
          return(ConvertUtility.convertToBoolean(project.getAttribute(ATTR_FEEDBACK_ZONE_COMPONENT), false));
        }
      }
    }
    return(false);
  }
}
