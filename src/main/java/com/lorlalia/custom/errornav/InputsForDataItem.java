package com.lorlalia.custom.errornav;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.util.DataUtility;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.IUseComponent;
import com.acquire.intelligentforms.entities.LinkedEntity;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Product;
import com.acquire.intelligentforms.entities.Question;
import com.acquire.intelligentforms.entities.RulesOnlyPhase;
import com.acquire.intelligentforms.entities.component.ComponentMapping;
import com.acquire.intelligentforms.entities.component.util.ComponentUtility;
import com.acquire.intelligentforms.entities.util.AbstractGenericNodeProcessor;
import com.acquire.intelligentforms.entities.util.EntityUtility;
import com.acquire.intelligentforms.presentation.components.util.ComponentPresentationUtility;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.IntegerFactory;
import com.acquire.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is used to hold details about all the Questions and Components in a project
 * that are used for inputs. The data is keyed on data item name. The data is built
 * the first time it is asked for for a project and then held in a cache.
 */
public class InputsForDataItem implements Iterable<String>
{
	private static final String MAIN_INPUTS_FOR_DATA_ITEM_CACHE_KEY = InputsForDataItem.class.getName() + "MainInputs";
	
	private static AtomicInteger s_inputsCounter = new AtomicInteger(0);
	
	/**
	 * A TreeMap keeps normalised data item names sorted, so iterator() returns them in order.
	 */
	private Map<String, Inputs> m_inputsMap = new TreeMap<String, Inputs>();
	private Map<String, ComponentInputsForDataItem> m_componentsForDataItemMap = new HashMap<String, ComponentInputsForDataItem>();
	
	private Map<Integer, Inputs.Input> m_inputs = new TreeMap<Integer, Inputs.Input>();
	
	/**
	 * Instances are created by buildData or as component subclasses.
	 */
	protected InputsForDataItem()
	{
	}
	
	/**
	 * Returns the instance of InputsForDataItem in the cache or null if it isn't in the cache.
	 * 
	 * @param p_mainSession A main session.
	 * @return The cached instance or null.
	 */
	public static InputsForDataItem getInputsForDataItem(FormSession p_mainSession)
	{
		// This returns null until buildData has stored an instance for this session's presentation
		// type.
		return (InputsForDataItem)getContextForCache(p_mainSession).getCacheManager().getCacheObject(getInputsForDataItemCacheKey(p_mainSession));
	}
	
	/**
	 * Generates the key for the cache entry for an InputsForDataItem in the specified main session.
	 * 
	 * @param p_formSession A main session.
	 * @return The cache key.
	 */
	private static String getInputsForDataItemCacheKey(FormSession p_formSession)
	{
		// The presentation type name is part of the key, so each presentation type gets its own
		// cache entry. The lock above uses only the fixed key, so builds for all types share one
		// monitor.
		return MAIN_INPUTS_FOR_DATA_ITEM_CACHE_KEY + p_formSession.getCurrentPresentationTypeName();
	}
	
	/**
	 * This is the context in which the cache objects are stored.
	 * 
	 * @param p_mainSession A main session.
	 * @return The general context.
	 */
    private static ContextObject getContextForCache(FormSession p_mainSession)
    {
    	// Store in the general context.
    	return ComponentUtility.getGeneralContext(p_mainSession.getFormContext());
    }
    
	/**
	 * This is ensures that the InputsForDataItem for the project in which the specified session
	 * works is built synchronously on first use.
	 * 
	 * @param p_mainSession A main session.
	 */
	public static void buildData(FormSession p_mainSession)
	{
		// The building is synchronised on a monitor associated with the cache.
		synchronized(p_mainSession.getFormContext().getCacheManager().getCacheLock(MAIN_INPUTS_FOR_DATA_ITEM_CACHE_KEY))
		{
			// This is checked again inside the lock, so only the first thread builds. The others
			// wait and then find the cached instance.
			if (getInputsForDataItem(p_mainSession) == null)
			{
				// The level is checked first so the message is only output at debug level 4 or
				// above.
				if(p_mainSession.getDebugLevel() >= 4)
				{
					p_mainSession.outputDebugMessage("Building Inputs Data", 4);
				}

				InputsForDataItem inputsForDataItem = new InputsForDataItem();
				NextPhase currentPhase = p_mainSession.getCurrentPhase();
				buildData(p_mainSession, p_mainSession, inputsForDataItem, new ArrayList<IUseComponent>());
				// The component pass calls setCurrentPhase on the processing session, which at
				// this top level is the main session itself, so its phase is put back here before
				// the result is cached.
				p_mainSession.setCurrentPhase(currentPhase);
				
				// Store in the general context.
				getContextForCache(p_mainSession).getCacheManager().putCacheObject(
						getInputsForDataItemCacheKey(p_mainSession), inputsForDataItem);
			}
		}
	}
	
	/**
	 * Adds the inputs of the questions and components in the phases of the processing session's project.
	 * 
	 * @param p_mainSession A main session.
	 */
	private static void buildData(final FormSession p_mainSession, FormSession p_processingSession, 
			final InputsForDataItem p_inputsForDataItem, Collection<IUseComponent> p_processedComponents)
	{
		List<Product> products = p_processingSession.getFormContext().getProject().getProducts().getChildrenList();
		for(final Product product : products)
		{
			List<GenericLeafNode> productChildren = product.getChildrenList();
			for(final GenericLeafNode prodChild : productChildren)
			{
				// Rules-only phases are left out. Every other phase is scanned for questions and
				// components.
				if(prodChild instanceof Phase && !(prodChild instanceof RulesOnlyPhase))
				{
					// All collect questions in the process and phase grid...
					processQuestionsInProcessAndPhase(p_mainSession, p_processingSession, product, (Phase)prodChild, p_inputsForDataItem);
					
					// All main components in next phases with model out parameters...
					processComponentsInNextPhase(p_mainSession, p_processingSession, product, (Phase)prodChild, p_inputsForDataItem, p_processedComponents);
				}
			}
		}
	}
	
	/**
	 * Looks at the main components in the specified phase, they are each checked to see if they have out parameters that are mapped to input
	 * model properties. If so, recursively repeat for this component. 
	 * 
	 * @param p_mainSession The main session.
	 * @param p_processingSession The session in which the components of the phase are loaded.
	 * @param p_product  The product.
	 * @param p_phase The next phase.
	 */
	private static void processComponentsInNextPhase(final FormSession p_mainSession, FormSession p_processingSession, 
			Product p_product, Phase p_phase, final InputsForDataItem p_inputsForDataItem, Collection<IUseComponent> p_processedComponents)
	{
		// Phases with no components are skipped without creating a NextPhase or loading anything.
		if(p_phase.getComponents(false).size() > 0)
		{
			NextPhase nextPhase = null;
			
			try
			{
				nextPhase = new NextPhase(p_product, p_phase, false, false);
				// This changes the processing session's current phase as a side effect, which the
				// caller must restore.
				p_processingSession.setCurrentPhase(nextPhase);
				
				// Load the components in the the session.
				ComponentPresentationUtility.loadComponentsInPhase(p_processingSession, nextPhase, true);
			}
			catch(Exception p_ex)
			{
				String errMsg = "Could not load components in phase \"" + p_phase.getFullName() + "\"";
				ExceptionUtility.outputErrorToSysErr(p_processingSession, p_ex, errMsg);
				if(p_processingSession.getDebugLevel() >= 2)
				{
					p_processingSession.outputDebugMessage(errMsg + p_ex, 2);
				}
				// If the components fail to load, only this phase is skipped and the build goes on
				// with the remaining phases.
				return;
			}
			
			// For each component in the next phase in the session that has a store at the root...
			final Iterator<ComponentWorker> iterator = nextPhase.getComponentsIterator();
            while(iterator.hasNext())
            {
            	boolean addedComponentInputsToPhase = false;
            	ComponentWorker worker = iterator.next();
            	// Components without a data store at the root have no mappings to scan and are
            	// skipped.
            	ComponentMapping dataStore = worker.getComponentPhase().getDataConnection().getDataStoreRoot();
            	// The processed set is shared by the whole build, across every phase and nesting
            	// level. A component already expanded is skipped, which keeps components that
            	// reach each other from recursing forever.
            	if (!p_processedComponents.contains(worker.getComponentPhase().getDataConnection().getComponent()) && dataStore != null)
            	{
                	// For each connector mapping with an out parameter, map the model parameter to the worker...
	            	addedComponentInputsToPhase = addComponentOutputsAsInputs(p_mainSession, worker, p_phase, dataStore, p_inputsForDataItem);
	            	
	            	if (addedComponentInputsToPhase)
	            	{
	            		// A component is only marked processed once it has contributed an input.
	            		// One with no out parameters is checked again wherever it appears.
	            		p_processedComponents.add(worker.getComponentPhase().getDataConnection().getComponent());

	            		// Create an object to associate the component's inputs with a phase.
	            		ComponentInputsForDataItem compInputs = p_inputsForDataItem.new ComponentInputsForDataItem(p_phase, worker.getComponentID());
	            		p_inputsForDataItem.putComponentInputsForDataItem(compInputs);
		    	    	
		    	    	// Recursion: Get data for this component.  The sub component session can be used for this.
		    	    	buildData(p_mainSession, worker.getFormSession(), compInputs, p_processedComponents);
	            	}
            	}
            }
		}
	}
	
	/** 
	 * For each child connector with an out parameter under the specified data store root, the associated model property
	 * is added as an input parameter to the specified component in the specified phase.
	 * 
	 * @param p_mainSession The main session.
	 * @param p_worker The component in which the model item is now an output.
	 * @param p_phase The phase in which the component is included as a main component.
	 * @param p_compMapping The root data store for the component's parent data item.
	 * @param p_inputsForDataItem The instance of InputsForDataItem in which the inputs are added/modified.
	 * @return Whether any input was added.
	 */
	private static boolean addComponentOutputsAsInputs(FormSession p_mainSession, final ComponentWorker p_worker, final Phase p_phase, 
			ComponentMapping p_compMapping, final InputsForDataItem p_inputsForDataItem)
	{
		// A one-element array lets the anonymous processor set a flag that the enclosing method
		// can read.
		final boolean[] added = new boolean[1];
    	EntityUtility.processChildrenInTreeOrder(p_compMapping, new AbstractGenericNodeProcessor(){
    		public int process(GenericLeafNode p_child, LinkedEntity p_linkedEntity, GenericNode p_parent, Object p_userObject)
    		{
    			if (p_child instanceof ComponentMapping && ((ComponentMapping)p_child).isOutParameter())
    			{
    				String invokerPropertyKey = ((ComponentMapping)p_child).getInvokerMapping();
    				String compPropertyKey = ((ComponentMapping)p_child).getPropertyKey();
    				Inputs inputs = p_inputsForDataItem.getInputsForDataItemName(invokerPropertyKey);
            		// The invoker mapping names the outer data item. The same key is both
            		// normalised for the lookup and kept with its instances in the Input.
            		inputs.addComponent(p_phase, invokerPropertyKey, p_worker.getComponentID(), compPropertyKey);
            		added[0] = true;
    			}
    			// Keep the node and continue
    			return(1);
    		}
    	}, true);

    	return added[0];
	}
	
	private static void processQuestionsInProcessAndPhase(final FormSession p_mainSession, final FormSession p_processingSession, Product p_product, 
			final Phase p_phase, final InputsForDataItem p_inputsForDataItem)
	{
		EntityUtility.processPhaseElementsInTreeOrder(p_phase, p_product, new AbstractGenericNodeProcessor()
		{
			public int process(GenericLeafNode p_child, LinkedEntity p_linkedEntity, GenericNode p_parent, Object p_userObject)
			{
				if(p_child instanceof Question)
				{
					String diName = ((Question)p_child).getDataItemName();
					if (!StringUtils.isBlank(diName))
					{
	            		Inputs inputs = p_inputsForDataItem.getInputsForDataItemName(diName);
	            		inputs.addQuestion(p_phase, DataUtility.processNameKeepingInstances(diName), p_parent, (Question)p_child);
					}
					// Do not traverse the question's children
					return(2);
				}
				return(1);
			}
		}, true);
	}
	
	private void putInputs(String p_normalisedName, Inputs p_inputs)
	{
		m_inputsMap.put(p_normalisedName, p_inputs);
	}
	
	public Inputs getInputs(String p_normalisedName)
	{
		return m_inputsMap.get(p_normalisedName);
	}
	
	private void putComponentInputsForDataItem(ComponentInputsForDataItem p_componentInputsForDataItem)
	{
		m_componentsForDataItemMap.put(p_componentInputsForDataItem.getLookupKey(), p_componentInputsForDataItem);
	}
	
	public ComponentInputsForDataItem getComponentInputsForDataItem(Phase p_phase, Integer p_componentID)
	{
		// This must build the same key as ComponentInputsForDataItem, the phase EID, '-', and the
		// component ID. For example, EID "p1" and ID 7 give "p1-7". The getEID String makes the
		// '+' a concatenation rather than a char sum.
		return m_componentsForDataItemMap.get(p_phase.getEID() + '-' + p_componentID);
	}
	
	@Override
	public Iterator<String> iterator()
	{
		return m_inputsMap.keySet().iterator();
	}
	
	private Inputs getInputsForDataItemName(String p_dataItemName)
	{
		// Names that normalise to the same string share one Inputs. An entry is created on first
		// request, so this never returns null.
		String normalisedName = DataUtility.normaliseName(p_dataItemName);
		Inputs inputs = getInputs(normalisedName);
		if(inputs == null)
		{
			inputs = new Inputs();
			putInputs(normalisedName, inputs);
		}
		return inputs;
	}
	
	
	public Inputs.Input getInput(Integer p_lookupKey)
	{
		return m_inputs.get(p_lookupKey);
	}
	
	public class Inputs implements Iterable<Inputs.Input>
	{
		private boolean m_hasComponentsInputs;
		private Map<Integer, Input> m_inputs = new TreeMap<Integer, Input>();
		
		public InputsForDataItem getInputsForDataItem()
		{
			return InputsForDataItem.this;
		}
		
    	public void addQuestion(Phase p_phase, String p_propertyKeyWithInstances, GenericNode p_questionParent, 
				Question p_question)
    	{
    		// Each input is stored both in this data item's map and in the enclosing instance's
    		// index under the same lookup key.
    		Input qi = new QuestionInput(p_phase, DataUtility.processNameKeepingInstances(p_propertyKeyWithInstances), p_questionParent, p_question);
    		m_inputs.put(qi.getLookupKey(), qi);
    		// Inputs is bound to the instance whose getInputsForDataItemName created it. For a
    		// nested component, this index is that component's own map, and the top-level getInput
    		// will not find the entry.
    		InputsForDataItem.this.m_inputs.put(qi.getLookupKey(), qi);
    	}
    	
    	public void addComponent(Phase p_phase, String p_propertyKeyWithInstances, Integer p_componentID, String p_componentPropertyKey)
    	{
    		Input ci = new ComponentInput(p_phase, DataUtility.processNameKeepingInstances(p_propertyKeyWithInstances), p_componentID, p_componentPropertyKey);
    		m_inputs.put(ci.getLookupKey(), ci);
    		InputsForDataItem.this.m_inputs.put(ci.getLookupKey(), ci);
    		// Once set, this is never cleared.
    		m_hasComponentsInputs = true;
    	}
    	
    	@Override
    	public Iterator<Input> iterator()
		{
			return m_inputs.values().iterator();
		}
    	
    	public abstract class Input
    	{
    		private final String m_propertyKeyWithUnprocessedInstances;
    		private final String m_phaseEID;
    		/**
    		 * The counter is static, so lookup keys are unique across every instance in the JVM,
    		 * including nested component instances. Because keys increase as inputs are created,
    		 * the TreeMaps keyed on them iterate in creation order.
    		 */
    		private final Integer m_lookupKey = IntegerFactory.getInteger(s_inputsCounter.incrementAndGet());
    		
    		public Input(Phase p_phase, String p_propertyKeyWithInstances)
    		{
    			m_phaseEID = p_phase.getEID();
    			m_propertyKeyWithUnprocessedInstances = p_propertyKeyWithInstances;
    		}
    		
    		public Inputs getInputs()
    		{
    			return Inputs.this;
    		}
    		
    	    public Phase getPhase(FormSession p_formSession)
    	    {
    	    	// Entities are kept as EIDs and resolved through the supplied session's form
    	    	// context on each call, because the cached data is shared across sessions.
    	    	return (Phase)p_formSession.getFormContext().getEntityByEID(m_phaseEID);
    	    }
    		
    		public String getPropertyKeyWithUnprocessedInstances()
    		{
    			return m_propertyKeyWithUnprocessedInstances;
    		}

			public Integer getLookupKey()
			{
				return m_lookupKey;
			}
    	}
    	
        public class QuestionInput extends Input
        {
            private final String m_questionEID;
            private final String m_questionParentEID;
            
            public QuestionInput(Phase p_phase, String p_propertyKeyWithInstances, GenericNode p_questionParent, Question p_question)
    		{
            	super(p_phase, p_propertyKeyWithInstances);
            	
    			m_questionEID = p_question.getEID();
    			m_questionParentEID = p_questionParent.getEID();
    		}

			public Question getQuestion(FormSession p_formSession)
			{
				return (Question)p_formSession.getFormContext().getEntityByEID(m_questionEID);
			}

			public GenericNode getQuestionParent(FormSession p_formSession)
			{
				return (GenericNode)p_formSession.getFormContext().getEntityByEID(m_questionParentEID);
			}
        }
        
        public class ComponentInput extends Input
        {
            private final Integer m_componentID;
            private final String m_componentPropertyKey;
            
            public ComponentInput(Phase p_phase, String p_propertyKeyWithInstances, Integer p_componentID, String p_componentPropertyKey)
    		{
            	super(p_phase, p_propertyKeyWithInstances);
    			m_componentID = p_componentID;
    			m_componentPropertyKey = p_componentPropertyKey;
    		}

			public Integer getComponentID()
			{
				return m_componentID;
			}

			public String getComponentPropertyKey()
			{
				return m_componentPropertyKey;
			}
        }
        
        public boolean hasComponentInputs()
        {
        	return m_hasComponentsInputs;
        }
	}
	
	/**
	 * This holds one component's inputs for one phase, with its own maps. It is also an inner
	 * instance of the InputsForDataItem that recorded the component.
	 */
	public class ComponentInputsForDataItem extends InputsForDataItem
	{
		private final String m_phaseEID;
		private final Integer m_componentID;
		private final String m_lookupKey;
		
		public ComponentInputsForDataItem(Phase p_phase, Integer p_componentID)
		{
			m_phaseEID = p_phase.getEID();
			m_componentID = p_componentID;
			m_lookupKey = m_phaseEID + '-' + m_componentID;
		}
		
		public String getLookupKey()
		{
			return m_lookupKey;
		}
		
	    public Phase getPhase(FormSession p_formSession)
	    {
	    	return (Phase)p_formSession.getFormContext().getEntityByEID(m_phaseEID);
	    }
	    
	    public InputsForDataItem getEnclosingInputsForDataItem()
	    {
	    	return InputsForDataItem.this;
	    }
	}
}
