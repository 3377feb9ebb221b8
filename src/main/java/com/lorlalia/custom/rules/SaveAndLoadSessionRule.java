/*
 * Saves a running worker into a session data item and loads it back: either the worker that owns
 * the current form session, or a phase component worker found on the current phase. evaluate reads
 * the configured attributes and picks one of four paths: saveCompleteSession,
 * savePhaseComponentSession, loadCompleteSession or loadPhaseComponentSession. Before saving, the
 * code cuts the worker's links to its neighbours so the serialised graph stops there, and a
 * finally block puts the links back. A complete load swaps the deserialised session onto the
 * current worker, runs the true rules against it, moves past a rules-only phase, then stops
 * processing by throwing. serialiseWorker and loadSerialisedWorker read the same XStream and
 * Encode attributes, so a data item must be loaded with the options it was saved with.
 */
package com.lorlalia.custom.rules;

import com.acquire.encoding.Base64;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.ComponentPhase;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.entities.component.ComponentSession;
import com.acquire.intelligentforms.presentation.MainController;
import com.acquire.intelligentforms.presentation.RedisplayException;
import com.acquire.intelligentforms.presentation.ajax.util.AjaxUtility;
import com.acquire.intelligentforms.presentation.util.ServerUtility;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.presentation.workers.IWorkerProcessor;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.presentation.workers.util.EndProcessingException;
import com.acquire.intelligentforms.presentation.workers.util.WorkerUtility;
import com.acquire.intelligentforms.rules.IAjaxPageRefreshRule;
import com.acquire.intelligentforms.rules.IComplexRule;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IEvaluationRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RuleList;
import com.acquire.intelligentforms.rules.RuleResult;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.ConvertUtility;
import com.lorlalia.custom.xstream.converters.AcquireCalendarConverter;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Rule allows saving a session to a data item as a serialised object, and loading it back again.
 */
public class SaveAndLoadSessionRule extends Rule implements IRule, IComplexRule, IEvaluationRule, IGenericDialogSpec,
									IAjaxPageRefreshRule, IErrorHandlingRule, ICustomRule {
	
	private static final String SAVE_SESSION_KEY = "SaveSession";
	private static final String SAVE_SESSION_VALUE = "Save Session";

	private static final String LOAD_SESSION_KEY = "LoadSession";
	private static final String LOAD_SESSION_VALUE = "Load Session";
	
	private static final long serialVersionUID = 1L;
	public static final String CLASSNAME  = "Save & Load Session";	
	public static final String ATTR_INFO_LABEL1 = "InfoLabel1";  
	public static final String ATTR_INFO_LABEL2 = "InfoLabel2";
	public static final String ATTR_CURRENT_SESSION = "CurrentSession";
	public static final String ATTR_ACTION_TO_PERFORM = "ActionToPerform";
	public static final String ATTR_USE_XSTREAM = "UseXStream";
	public static final String ATTR_ENCODE = "Encode";
	public static final String ATTR_COMPONENT_PHASE = "ComponentPhase";	
	public static final String ATTR_DATA_ITEM = "DataItem";
	
	static {	
		// Every setter in this block takes parallel arrays with one entry per attribute, in the
		// order given here, so adding or moving an attribute means changing the same index in
		// every array.
		setRequiredAttributesNames(CLASSNAME,             				new String[] { ATTR_INFO_LABEL1, ATTR_INFO_LABEL2, ATTR_CURRENT_SESSION, ATTR_ACTION_TO_PERFORM, ATTR_USE_XSTREAM, ATTR_ENCODE, ATTR_COMPONENT_PHASE, ATTR_DATA_ITEM }); 
		setRequiredAttributesLabel(CLASSNAME, 							new String[] { "", "", "Process the current session?", "Select action to perform", "Use XStream?", "Encoded?", "Component Phase", "Data Item" });
		setRequiredAttributesHelpText(CLASSNAME,		                new String[] { "", "", "Tick to save/load the current session, otherwise will save/load the session for the specified phase component", "Select option to load the session from the data item or to save the session to the data item", "Tick to use XStream instead of standard serialisation. NB: Use same option when loading as saved", "Tick to use GZip/Base64 encoding. NB: Use same option when loading as saved", "Component Phase to Save or Load - use same mapped component for saving/loading", "Data item to save or load session data from"  });
		setRequiredAttributesComponentType(CLASSNAME,                   new String[] { "javax.swing.JLabel", "javax.swing.JLabel", "com.acquire.util.FocusCheckbox", "javax.swing.JComboBox", "com.acquire.util.FocusCheckbox", "com.acquire.util.FocusCheckbox", "com.acquire.intelligentforms.ide.producteditor.PhaseChooser", "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser" }); 
		setRequiredAttributesComponentValue(CLASSNAME, 					new Object[] { "<HTML><BODY><B>Save & Load Session</B></BODY></HTML>", "<HTML><BODY>This rule will allow you to save/load either the current session or a specific session for a phase component.<br><br>The default mechanism for saving uses standard java serialization which will then be encoded using gzip and base 64,<br>otherwise using XStream you may optionally choose to encode it.<br><br>You may also attach true rules which for a load of the current session, will be run against the restored session<br>and at the end will terminate further rule processing, otherwise the rules will run and continue as normal against the current session.<br><br></BODY></HTML>", "", SAVE_SESSION_KEY+"^"+SAVE_SESSION_VALUE+"|"+LOAD_SESSION_KEY+"^"+LOAD_SESSION_VALUE, "", "", "Component Phase Chooser|3|true|false|com.acquire.intelligentforms.entities.ComponentPhase", "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property" });
		setRequiredAttributesManadatory(CLASSNAME,         				new boolean[]  { false,      false,    false,     		   true,                   false,           false,       	true,                	  	true });
		setRequiredAttributesEntityDependence(CLASSNAME,         		new Class[]  { null,      null,    null,            		null,                      null,         	  null,           ComponentPhase.class,    	   Property.class });
		setRequiredAttributesListener(CLASSNAME,                        new boolean[]  { false,      false,    true,     		   false,                   true,         	  false,      		false,			        false });		
		setRequiredAttributesTab(CLASSNAME,								new String[] { "Details", 	"Details",  "Details",				"Details", 		         "Details", 	    "Details", 			"Details",				"Details"});
		setRequiredAttributesDefaultValues(getClassIdentifier(),		new String[] { "",      	"",   "",							SAVE_SESSION_VALUE,		         "",		        "",          "",							"" });
		setRequiredAttributesUsage(getClassIdentifier(),                new int[]    { 17,  17,  1,                  1,          1,           1,       1,	                1 });
		setRequiredTabNames(CLASSNAME, 								new String[] { "Details" });  
		setGenericDialogHandler(CLASSNAME, "com.lorlalia.custom.ide.ruleseditor.dialoghandlers.SaveAndLoadSessionDialogHandler");		
		setHelpFile(CLASSNAME, "unknown.htm");
	}
	
	public static String getClassIdentifier() {
		return SaveAndLoadSessionRule.CLASSNAME;
	}	
	
	public SaveAndLoadSessionRule(FormContext p_formContext) {
		super(p_formContext);
	}
	
	/**
	 * @see com.acquire.intelligentforms.rules.IEvaluationRule#evaluate(FormSession)
	 */
	public int evaluate(FormSession p_formSession) throws Exception {
		// Delegates to the complex evaluate with no phase or rule list and returns only its
		// integer result, which is 1 whenever that method returns rather than throws.
		RuleResult ruleResult = evaluate(p_formSession, null, null, p_formSession.getCurrentRuleType());
		return ruleResult.getResult();
	}

	/**
	 * @see com.acquire.intelligentforms.rules.IComplexRule#evaluate(FormSession, NextPhase, RuleList, int)
	 */
	public RuleResult evaluate(FormSession p_formSession, NextPhase p_currentPhase, RuleList p_ruleList, int p_ruleType) throws Exception {
		Collection<ComponentWorker> currentChildWorkers = null;
		
		if (p_formSession.getDebugLevel() >= 4)
			p_formSession.outputDebugMessage(getDetailedDisplayString(), 4);
		
		// Set before any branch runs, so the flag is raised for saves as well as loads, and also
		// when a later step throws.
		AjaxUtility.setAjaxRequiresPageRefresh(p_formSession);
		
		// CurrentSession ticked selects the whole current worker; unticked selects the component
		// worker for the configured ComponentPhase. ActionToPerform then chooses between load and
		// save.
		if (processCompleteSession()) {
			if (isLoadingSession()) {
				// kept so the child workers can be put back if the load fails below
				currentChildWorkers = p_formSession.getWorker().getChildWorkers();				
				loadCompleteSession(p_formSession);
			}
			else
				saveCompleteSession(p_formSession);
		} else {
			if (isLoadingSession())
				loadPhaseComponentSession(p_formSession);
			else
				savePhaseComponentSession(p_formSession);
		}
		
		// important to take the formSession again here as load would have set a new one for it
		FormSession realSession = p_formSession.getWorker().getFormSession();		
		// Of the four paths, only a complete load replaces the worker's form session, so on the
		// other paths realSession is the same object as p_formSession.
		RulesEngine.runRuleList(realSession, getTrueRules());

		// Reached only after a complete load: the restored session continues from its saved phase
		// and must not fall back into the rest of the rule list.
		if ((processCompleteSession()) && (isLoadingSession())) {
			String exMessage = null;
			try {
				// A restored phase that only processes rules would show nothing, so nextPhase
				// moves on, and components for the new phase run only if it has displayable ones.
				// Any exception here is turned into a message and triggers the rollback below.
				if (realSession.getCurrentPhase().getPhase(realSession).processRulesOnly()) {
					MainController.nextPhase(realSession, false);
					Phase currentPhase = realSession.getCurrentPhase().getPhase(realSession);			
					if (MainController.hasDisplayableComponents(realSession, realSession.getCurrentPhase()))
						MainController.runComponentsOnNextPhase(realSession, realSession.getCurrentPhase(), realSession.getCurrentPresentationType(), currentPhase);
				}	
			} catch (Exception p_ex) {
				// Some exceptions carry no message, for example a NullPointerException created
				// without one, so toString gives at least the exception class.
				exMessage = p_ex.getMessage() != null ? p_ex.getMessage() : p_ex.toString();
			}
			
			// Rollback puts back the session and child workers captured before
			// loadCompleteSession, then reports the failure as a new exception carrying the
			// original message.
			if (exMessage != null) {
				// put the original session and child workers back on the current worker
				Worker currentWorker = p_formSession.getWorker();
				currentWorker.setFormSession(p_formSession);
				// A stateful component's session is also registered in the parent worker's form
				// session under this worker's ID, so that entry must point back at the original
				// session as well.
				if (currentWorker.isStatefulComponent()) {
					currentWorker.getParentWorker().getFormSession().setStatefulComponentSession(((ComponentWorker)currentWorker).getWorkerID(), (ComponentSession)currentWorker.getFormSession());
				}	
				currentWorker.replaceChildWorkers(currentChildWorkers);
				throw new Exception("Error during load: "+exMessage);
			}
			
			// Reached only when advancing succeeded; the form context is told about the restored
			// session, not the one the rule started with.
			realSession.getFormContext().alertResumedWorking(realSession);
			  
			// Both throws end rule processing after the load; AJAX requests get a redisplay, and
			// other requests end processing.
			if (realSession.isFromAjax()) {
				RedisplayException.throwStaticException();
			} else
				EndProcessingException.throwStaticException();
		}
		
		// Returned only by saves and phase-component loads, passing the caller's rule list
		// through.
		return new RuleResult(1, true, p_ruleList);
	}
	
	private void savePhaseComponentSession(FormSession p_formSession) throws Exception {
		// The entity is looked up by name as a Phase and then cast, so a name that resolves to a
		// phase which is not a ComponentPhase fails with ClassCastException rather than reaching
		// the null check.
		ComponentPhase componentPhase = (ComponentPhase)p_formSession.getFormContext().getEntity(getComponentPhase(), Phase.class);
		if (componentPhase == null) {
			if (p_formSession.getDebugLevel() >= 2)
				p_formSession.outputDebugMessage("Invalid component phase: "+getComponentPhase(), 2);
			throw new RuntimeException("Could not locate component phase: "+getComponentPhase());
		}

		NextPhase currentPhase = p_formSession.getCurrentPhase();
		// Only component workers on the current phase are searched. Matching is by object identity
		// against the looked-up entity, and only the first match is saved.
		if (currentPhase.hasPresentationComponents()) {
			Iterator<ComponentWorker> iterator = currentPhase.getComponentsIterator();
			while(iterator.hasNext()) {
				ComponentWorker compWorker = iterator.next();
				if (compWorker.isPhaseComponent())
					if (compWorker.getComponentPhase().getPhase(compWorker.getFormSession()) == componentPhase) {
						saveFirstPhaseComponentWorker(p_formSession, compWorker);
						return;
					}
			}
		}
		// Also reached when the current phase has no presentation components at all.
		throw new RuntimeException("Could not locate a currently running phase component of "+getComponentPhase());
	}

	/**
	 * Saves the component worker with the start of its worker chain detached from the current worker,
	 * so that on loading the chain can be attached to whichever worker is then current.
	 * The link is restored after saving.
	 * 
	 * @param p_currentSession
	 * @param p_compWorker
	 * @throws Exception
	 */
	private void saveFirstPhaseComponentWorker(FormSession p_currentSession, ComponentWorker p_compWorker) throws Exception {
		Worker firstWorkerInChain = findFirstWorkerInChain(p_currentSession, p_compWorker);
		Worker previousWorker = firstWorkerInChain.getPreviousWorker();
		try {
			// Cutting this link keeps serialisation from following the chain back into the current
			// worker; on load, the head of the chain is re-attached to whichever worker is current
			// then.
			firstWorkerInChain.setPreviousWorker(null);
			serialiseWorker(p_currentSession, p_compWorker);
		} finally {
			firstWorkerInChain.setPreviousWorker(previousWorker);
		}
	}
	
	/**
	 * Returns the first worker in the chain defined by the specified component worker (which will be equal to the component worker if it is not part of any chain or
	 * if it is the first worker in a chain). Can only locate the first worker in the chain if there is a current worker.
	 */
	protected Worker findFirstWorkerInChain(FormSession p_currentSession, ComponentWorker p_compWorker) throws Exception {
		// Walks back along previous links until it finds a worker whose previous is the session's
		// current worker C. Example: with X.prev=B, B.prev=A and A.prev=C, it steps X then B,
		// stops at A and returns A; if X.prev is C, X is returned. If the walk reaches null, the
		// last non-null worker visited is returned.
		Worker worker, firstWorkerInChain;
		int cnt;
		firstWorkerInChain = p_compWorker;
		worker = p_compWorker;
		cnt = 1000;
		while ((worker != null) && (worker.getPreviousWorker() != p_currentSession.getWorker())) {
			// The counter stops a cycle in previous links: the 1000th pass throws, so at most 999
			// steps are taken.
			if (--cnt == 0) throw new Exception("Possible infinite loop");
			firstWorkerInChain = worker;
			worker = worker.getPreviousWorker();
		}
		return worker != null ? worker : firstWorkerInChain;
	}
	
	private void saveCompleteSession(FormSession p_formSession) throws Exception {
		// All three links are saved first so that the finally block can restore them exactly, even
		// when serialisation throws.
		Worker worker = p_formSession.getWorker();
		
		Worker previousWorker = worker.getPreviousWorker();
		Worker parentWorker = worker.getParentWorker();
		Worker nextWorker = worker.getNextWorker();
		
		try {
			worker.setPreviousWorker(null);
			worker.setNextWorker(null);
			worker.setParentWorker(null);

			serialiseWorker(p_formSession, worker);
		} finally {
			// restore worker
			worker.setPreviousWorker(previousWorker);
			worker.setNextWorker(nextWorker);
			worker.setParentWorker(parentWorker);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void serialiseWorker(FormSession p_currentSession, Worker p_workerToSerialise) throws Exception {
		// XStream output is XML, which is encoded only if Encode is ticked. Without XStream the
		// worker itself always goes through encodeObject, because a raw object graph needs Java
		// serialisation.
		Object serialisedWorker;
		if (isUsingXStream()) {
			XStream xstream = getXStream();
			serialisedWorker = xstream.toXML(p_workerToSerialise);
			if (useEncoded())
				serialisedWorker = encodeObject(p_currentSession, serialisedWorker);;
		} else
			serialisedWorker = encodeObject(p_currentSession, p_workerToSerialise);;
		// The data item ends up holding either the XML or the Base64 result of encodeObject;
		// loadSerialisedWorker reverses the same choices.
		p_currentSession.getSessionDictionary().setPropertyValue(getDataItem(), serialisedWorker);
	}
	
	private XStream getXStream() {
		// A new instance is built on every call with the calendar converter registered, so save
		// and load always use the same XStream setup.
		XStream xstream = new XStream();
		xstream.registerConverter(new AcquireCalendarConverter());
		return xstream;
	}
	
	/**
	 * Loads the phase component worker from the data item, attaches its worker chain and itself to the current worker,
	 * and adds a next phase for the component phase containing the loaded worker.
	 * 
	 * @throws IOException if there is a problem deserialising the Worker
	 * @throws ClassNotFoundException is there is a problem deserialising the Worker
	 */
	private void loadPhaseComponentSession(FormSession p_currentSession) throws Exception {
		// A chain saved by saveFirstPhaseComponentWorker has a null previous link at its head, so
		// walking back to that null finds the head to attach. The 1000-pass guard matches
		// findFirstWorkerInChain.
		ComponentWorker compWorker = (ComponentWorker)loadSerialisedWorker(p_currentSession);
		
		Worker worker = compWorker;
		int cnt = 1000;
			while ((worker != null) && (worker.getPreviousWorker() != null)) {
				if (--cnt == 0) throw new Exception("Possible infinite loop");
				worker = worker.getPreviousWorker();
			}	
			if (worker != null)
				worker.setPreviousWorker(p_currentSession.getWorker()); // attach the component worker chain (for the phase component) to the current workers chain
		
		// Order matters: the worker must be a child of the current worker before
		// restoreChildComponentWorkers runs over the current worker's children and before the new
		// phase references it.
		p_currentSession.getWorker().addChildWorker(compWorker);		// add the component worker as a child of the current worker
		ServerUtility.restoreChildComponentWorkers(p_currentSession.getWorker().getMainWorker(), p_currentSession.getWorker());
		// The new phase is added for the configured component phase name, so loading needs the
		// same component phase that was used when saving.
		NextPhase phase = p_currentSession.addNextPhase(getComponentPhase(), true, false, false);  // add a next phase for the component phase
		phase.addNewComponent(compWorker);	// add the component to the phaseComponent details for the new phase
	}
	
	/**
	 * Loads a complete session into the current worker.
	 * The current worker takes over the form session and child workers of the deserialised worker,
	 * and any links in the child worker tree that point at the deserialised worker are changed to point at the current worker.
	 * 
	 * @param p_currentSession
	 * @throws IOException if there is a problem deserialising the Worker
	 * @throws ClassNotFoundException is there is a problem deserialising the Worker
	 */
	private void loadCompleteSession(FormSession p_currentSession) throws Exception {
		final Worker currentWorker = p_currentSession.getWorker();
		// Only the deserialised worker's form session and child workers are carried over; the
		// worker object itself is dropped, which is why links to it are repointed below.
		final Worker serialisedWorker = (Worker)loadSerialisedWorker(p_currentSession);

		// use the loaded session on the current worker
		currentWorker.setFormSession(serialisedWorker.getFormSession());
		// Keeps the parent's stateful-component entry for this worker ID in step with the newly
		// loaded session.
		if (currentWorker.isStatefulComponent())
			currentWorker.getParentWorker().getFormSession().setStatefulComponentSession(((ComponentWorker)currentWorker).getWorkerID(), (ComponentSession)currentWorker.getFormSession());
		
		currentWorker.restore(p_currentSession.getFormContext());		
		// The current worker's own children are replaced; evaluate holds the previous children in
		// currentChildWorkers so they can be put back if later steps fail.
		currentWorker.replaceChildWorkers(serialisedWorker.getChildWorkers());
		ServerUtility.restoreChildComponentWorkers(currentWorker.getMainWorker(), currentWorker);
		if (currentWorker.isStatefulComponent())
			ComponentManager.updateParentForSessionComponents(currentWorker, currentWorker.getFormSession());
		
		// repoint previous/next links from the deserialised worker to the current worker and notify each child of the parent change
		WorkerUtility.processChildWorkersInTreeOrder(currentWorker, true, new IWorkerProcessor() {
			public IWorkerProcessor.EResult processWorker(Worker p_worker) {
				// Comparisons are by identity with the discarded deserialised object, so only
				// links that still point at it change.
				if (p_worker.getPreviousWorker() == serialisedWorker)
					p_worker.setPreviousWorker(currentWorker);
				if (p_worker.getNextWorker() == serialisedWorker)
					p_worker.setNextWorker(currentWorker);
				p_worker.workerChanged(Worker.ChangeType.PARENT_CHANGED);
				return IWorkerProcessor.EResult.CONTINUE_PROCESSING;
			}
		});
	}
	
	protected Object loadSerialisedWorker(FormSession p_formSession) throws Exception, IOException, ClassNotFoundException {
		Object serialisedWorker = p_formSession.getSessionDictionary().getPropertyValue(getDataItem());
		// A missing value fails here with the data item name, before any decoding is tried.
		if (serialisedWorker == null)
			throw new Exception("Data item is blank: "+getDataItem());

		// Steps run in reverse of serialiseWorker: Base64/gzip decoding first, then XStream
		// parsing of the decoded XML string.
		if (useEncoded())
			serialisedWorker = decodeObject(serialisedWorker);;
		if (isUsingXStream()) {
			XStream xstream = getXStream();
			serialisedWorker = xstream.fromXML((String)serialisedWorker);
		}
		
		return serialisedWorker;
	}
	
	/**
	 * @see java.io.ObjectOutputStream
	 */	
	private Object encodeObject(FormSession p_formSession, Object p_object) throws IOException {
		// Pipeline is object, then ObjectOutputStream, then GZIP, then byte array, then Base64.
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oout = null;
		GZIPOutputStream gout = null;
		try {
			bos = new ByteArrayOutputStream();
			gout = new GZIPOutputStream(bos);
			oout = new ObjectOutputStream(gout);
			oout.writeObject(p_object);
			oout.flush();
			// finish writes the gzip trailer into bos; without it, toByteArray would return
			// incomplete gzip data that decodeObject could not read.
			gout.finish();
			return Base64.encode(bos.toByteArray());
		} finally {
			// Errors while closing are only logged, because the encoded value has already been
			// produced by the time the streams are closed.
			try {
			if (oout != null)
				oout.close();
			if (gout != null)
				gout.close();
			if (bos != null)
				bos.close();
			} catch (IOException p_ex) {
				ExceptionUtility.outputErrorToSysErr(p_formSession, p_ex);
			}
		}
	}
	
	/**
	 * @see java.io.ObjectInputStream
	 */
	private Object decodeObject(Object p_object) throws IOException, ClassNotFoundException {
		// The stored value must be a String; any other type stored in the data item fails here
		// with ClassCastException.
		p_object = Base64.decode((String)p_object);
		ByteArrayInputStream bis = null;
		GZIPInputStream gis = null;
		ObjectInputStream oins = null;
		
		try {
			bis = new ByteArrayInputStream((byte[])p_object);
			gis = new GZIPInputStream(bis);
			oins = new ObjectInputStream(gis);	
			p_object = oins.readObject();
		} finally {
			if (bis != null)
				bis.close();
			if (gis != null)
				gis.close();
			if (oins != null)
				oins.close();
		}

		return p_object;
	}
	
	/**
	 * Used only for the debug message at level 4 in evaluate, and adds the serialisation options
	 * to the plain display string.
	 */
	private String getDetailedDisplayString() {
		StringBuilder buff = new StringBuilder();
		buff.append(getDisplayString());
		if (isUsingXStream())
			buff.append(", using XStream");
		if (useEncoded())
			buff.append(", encoded");
		return buff.toString();
	}
	
	/**
	 * Example: a load for component phase P1 from data item D gives "Load session for phase
	 * component P1 from D"; a complete save to D gives "Save complete session to D".
	 */
	public String getDisplayString() {
		StringBuilder buff = new StringBuilder();
		if (isLoadingSession())
			buff.append(processCompleteSession() ? "Load complete session" : "Load session for phase component ");
		else
			buff.append(processCompleteSession() ? "Save complete session" : "Save session for phase component ");
		if (!processCompleteSession())
			buff.append(getComponentPhase());
		if (isLoadingSession())
			buff.append(" from ");
		else
			buff.append(" to ");
		buff.append(getDataItem());
		return buff.toString();
	}
	
	private boolean processCompleteSession() {
		// An unset attribute converts to false, so the phase-component mode is the default.
		return ConvertUtility.convertToBoolean(getAttribute(ATTR_CURRENT_SESSION), false);
	}

	private boolean isLoadingSession() {
		return LOAD_SESSION_KEY.equals(getAttribute(ATTR_ACTION_TO_PERFORM));
	}
	
	private boolean useEncoded() {
		// Without XStream, encoding is forced on because the Java-serialised object must go
		// through encodeObject. With XStream, the Encode attribute decides.
		return !isUsingXStream() || ConvertUtility.convertToBoolean(getAttribute(ATTR_ENCODE), false);
	}
	
	private boolean isUsingXStream() {
		return ConvertUtility.convertToBoolean(getAttribute(ATTR_USE_XSTREAM), false);
	}
	
	private String getDataItem() {
		return (String)getAttribute(ATTR_DATA_ITEM);
	}
	
	private String getComponentPhase() {
		return (String)getAttribute(ATTR_COMPONENT_PHASE);
	}
	
	public boolean supportsErrorCode() {
		return false;
	}
	
    public boolean isAttributeApplicable(String p_attrName, Map<String, Object> p_attrValues, GenericNode p_parentNode) {
        // The component phase is only relevant when CurrentSession is unticked, matching the
        // branch in evaluate.
        if (ATTR_COMPONENT_PHASE.equals(p_attrName)) {
        	return !getAttributeOrDefaultValueAsBoolean(p_attrValues, ATTR_CURRENT_SESSION);
        }      
        return super.isAttributeApplicable(p_attrName, p_attrValues, p_parentNode);
    }
	
}
