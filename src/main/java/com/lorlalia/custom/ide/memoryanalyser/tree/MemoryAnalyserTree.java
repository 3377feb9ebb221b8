/*
 * Shows, in an IDE tree, an estimate of the memory held by the current form session as MemO nodes
 * under one fixed session node. Refresh passes the session to MemoryCounter.estimate, which calls
 * back through the IMemoryAnalyser methods (newField, skipField, setSize, visitedField) to create
 * or reuse child nodes, record each size and its change since the last pass, and link objects
 * reached again. Nodes are marked to delete before a pass and unmarked by every callback that
 * touches them, so removeToDelete drops whatever the pass no longer reached. m_visited is shared
 * with the estimator and seeded with workers and sessions before each pass.
 */
package com.lorlalia.custom.ide.memoryanalyser.tree;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.RootNode;
import com.acquire.intelligentforms.entities.component.ComponentSession;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.trees.BaseTree;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.util.GuiUtility;
import com.acquire.util.IDebuggable;
import com.acquire.util.analysis.IMemoryAnalyser;
import com.acquire.util.analysis.MemoryCounter;
import com.lorlalia.custom.entities.MemO;

import java.awt.event.ActionEvent;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class MemoryAnalyserTree extends BaseTree implements IMemoryAnalyser {

	private static final long serialVersionUID = 1L;

	/**
	 * Action commands, compared in actionPerformed; the find item uses the literal "find" rather
	 * than a constant.
	 */
	private static final String REFRESH_ACTION         = "refresh";
	private static final String RESET_ACTION           = "reset";
	private static final String LOCATE_ORIGINAL_ACTION = "locateOriginal";
	private static final String PROPERTIES_ACTION      = "properties";
	private static final String FIND_LINKS_ACTION      = "findLinks";
	
	private static final String EXPAND_LARGEST_SIZE_ACTION         = "expandLargestSize";
	private static final String EXPAND_LARGEST_DIFF_ACTION         = "expandLargestDiff";
	private static final String INCLUDE_CONTEXT_OBJECTS_ACTION = "includeContextObject";
	private static final String EXCLUDE_SUB_COMPONENTS_ACTION = "excludeSubComponents";
	
	/**
	 * Indexes into m_popupMenuItems, which has ten slots, so every index must stay between 0 and
	 * 9.
	 */
	private static final int REFRESH_OPT          = 0;
	private static final int FIND_OPT             = 1;
	private static final int LOCATE_ORIGINAL_OPT  = 2;
	private static final int PROPERTIES_OPT       = 3;
	private static final int FIND_LINKED_ITEMS_OPT = 4;
	private static final int EXPAND_LARGEST_SIZE_OPT = 5;
	private static final int EXPAND_LARGEST_DIFF_OPT = 6;
	private static final int INCLUDE_CONTEXT_OBJECTS_OPT = 7;
	private static final int RESET_OPT = 8;
	private static final int EXCLUDE_SUB_COMPONENTS_OPT = 9;
	
	/**
	 * Fixed child of the root that stands for the session; refreshes rebuild its subtree in place
	 * rather than replacing it.
	 */
	private MemO m_formSessionMemO = null;
	/**
	 * Keyed by identity, so distinct objects that are equals() are still tracked apart; only key
	 * presence matters, values are null.
	 */
	private Map<Object,Object> m_visited = new IdentityHashMap<Object,Object>();
	/**
	 * Of these skip flags only m_skipContexts is changed by the menu; the others keep their
	 * initial values here.
	 */
	private boolean m_skipNonConnectTransients = false;
	private boolean m_skipConnectTransients = false;
	private boolean m_skipEntities = true;
	private boolean m_skipContexts = true;
	private boolean m_excludeSubComponents = false;
	
	public MemoryAnalyserTree(JFrame p_parentFrame,
			 					  ContextObject p_context, 
			 					  boolean p_isChooser     
			 					 )
	{
		super(p_parentFrame,
			   p_context,
			   p_isChooser, 
			   -1,
			   false,
			   false,
			   null,
			   true,
			   false);
		
		m_popup = new JPopupMenu("MemoryPopup");
			
		m_popupMenuItems = new JMenuItem[10];
		
		m_popupMenuItems[REFRESH_OPT      ]  = makeMenuItem    ("Refresh"    , null, this, REFRESH_ACTION, Character.valueOf('R'));
		m_popupMenuItems[FIND_OPT         ]  = makeMenuItem    ("Find..."    , null, this, "find"        , Character.valueOf('F'));
		m_popupMenuItems[LOCATE_ORIGINAL_OPT  ]  = GenericTree.makeMenuItem("Original"  , null, this, LOCATE_ORIGINAL_ACTION  , Character.valueOf('G'));
		m_popupMenuItems[FIND_LINKED_ITEMS_OPT] = makeMenuItem ("Find Linked Items", this, FIND_LINKS_ACTION);
		m_popupMenuItems[PROPERTIES_OPT       ]  = makeMenuItem    ("Properties...", "For shortcut key use Alt+Enter", this, PROPERTIES_ACTION, Character.valueOf('P'));
		
		m_popupMenuItems[EXPAND_LARGEST_SIZE_OPT  ]  = makeMenuItem("Expand largest size"    , null, this, EXPAND_LARGEST_SIZE_ACTION, Character.valueOf('S'));
		m_popupMenuItems[EXPAND_LARGEST_DIFF_OPT  ]  = makeMenuItem("Expand largest diff"    , null, this, EXPAND_LARGEST_DIFF_ACTION, Character.valueOf('D'));
		// The trailing true yields a check box item, which actionPerformed relies on when it casts
		// the event source to JCheckBoxMenuItem.
		m_popupMenuItems[INCLUDE_CONTEXT_OBJECTS_OPT]  = makeMenuItem("Include Context Objects",null, this, INCLUDE_CONTEXT_OBJECTS_ACTION, Character.valueOf('C'), true);
		m_popupMenuItems[RESET_OPT ]  = makeMenuItem("Reset"    , null, this, RESET_ACTION, Character.valueOf('T'));
		m_popupMenuItems[EXCLUDE_SUB_COMPONENTS_OPT ]  = makeMenuItem("Exclude Sub Components",null, this, EXCLUDE_SUB_COMPONENTS_ACTION, Character.valueOf('E'), true);
		
		// The session node is always the root's only child, which is the path the refresh action
		// starts its descent from.
		RootNode rootNode = new RootNode(null);
		rootNode.setName("Memory Tree");
		m_formSessionMemO = new MemO(null);
		m_formSessionMemO.setName("FormSession");
		rootNode.addChild(m_formSessionMemO);
				
		setExpandLinksInTree(false);
		setRoot(rootNode);
	}
	
	
	/**
	 * Rebuilt on every opening; with no MemO selected (including nothing selected) only the two
	 * check boxes are shown.
	 */
	protected JPopupMenu constructPopup()
	{
		GenericLeafNode selectedNode  = getDataSelectedNode();
		TreePath[] selectedDataPaths  = getSelectedDataPaths();
		TreePath[] selectedViewPaths  = getSelectedViewPaths();
	
		m_popup.removeAll();
		
		if (!(selectedNode instanceof MemO))
		{
			addCheckBoxOptions();
			return m_popup;
		}
		
		// With several nodes selected the menu is left empty.
		if (getSelectedDataNodes().length==1)
		{
			m_popup.add(m_popupMenuItems[REFRESH_OPT      ]);
			m_popup.add(m_popupMenuItems[FIND_OPT         ]);
	
			//Options that we can only do if one node is selected
			JMenu locateMenu = null;
			// A linked node offers only Locate Original; expand and find-links apply to nodes the
			// tree owns.
			if (isNodeLinked(getSelectedViewPath(), getSelectedDataPath()))
			{
				locateMenu = GenericTree.createLocateMenu();
				locateMenu.add(m_popupMenuItems[LOCATE_ORIGINAL_OPT]);
				
				m_popup.add(locateMenu);
			} 
			else
			{
				m_popup.add(m_popupMenuItems[EXPAND_LARGEST_SIZE_OPT]);
				m_popup.add(m_popupMenuItems[EXPAND_LARGEST_DIFF_OPT]);

				if (selectedNode.getLinkedEntityParents().size() > 0)
					m_popup.add(m_popupMenuItems[FIND_LINKED_ITEMS_OPT]);
			}
			
			if (canShowAllProperties(selectedViewPaths, selectedDataPaths, true))
				m_popup.add(m_popupMenuItems[PROPERTIES_OPT]);
			
			m_popup.addSeparator();
			m_popup.add(m_popupMenuItems[RESET_OPT]);
			m_popup.addSeparator();
			
			addCheckBoxOptions();
		}
	
		return m_popup;
	}

	private void addCheckBoxOptions()
	{
		m_popup.add(m_popupMenuItems[INCLUDE_CONTEXT_OBJECTS_OPT]);
		m_popup.add(m_popupMenuItems[EXCLUDE_SUB_COMPONENTS_OPT]);
	}
	
	@Override
	public void actionPerformed(ActionEvent p_event)
	{	
		GenericLeafNode[] selectedNodes	= getSelectedDataNodes();
		GenericNode[]     selectedNodesParents	= getParentsOfSelectedDataNodes();
		
		TreePath[] newSelectedDataPaths = null;
		TreePath[] selectedDataPaths    = getSelectedDataPaths();
		
		// The options apply whether or not a node is selected
		if (p_event.getActionCommand().equalsIgnoreCase(INCLUDE_CONTEXT_OBJECTS_ACTION))
		{	
			// The menu says include while the field says skip, so the check box state is inverted.
			m_skipContexts = !((JCheckBoxMenuItem)p_event.getSource()).isSelected();
		}	
		else if (p_event.getActionCommand().equalsIgnoreCase(EXCLUDE_SUB_COMPONENTS_ACTION))
		{	
			m_excludeSubComponents = ((JCheckBoxMenuItem)p_event.getSource()).isSelected();
		}	
		
		// Check box toggles above run even with no selection; the rest repeats per selected node,
		// with parents matched by index.
		if (selectedNodes != null && selectedNodesParents != null)
		{
			newSelectedDataPaths = new TreePath[selectedNodes.length];
			for(int i=0; i<selectedNodes.length; i++)
			{
				GenericLeafNode selectedNode  = selectedNodes[i];
				GenericNode parentNode        = selectedNodesParents[i];
				// Keeps the current selection unless an action below sets a new path.
				newSelectedDataPaths[i]       = selectedDataPaths[i];
				
				// Outside the else-if chain, so it runs once for each selected node; the chain
				// below then matches nothing for this command.
				if (p_event.getActionCommand().equalsIgnoreCase(REFRESH_ACTION))
				{
					try
					{
						// Invokes refreshTree by its name under a progress display, so that method
						// must stay public and keep its name.
						GuiUtility.invokeMethodWithProgress(this, this, "refreshTree",
									null, null,
									"Refreshing...", "", 1, 1000);
					}
					catch(Exception p_ex)
					{
						p_ex.printStackTrace();
					}
					
					TreePath path = new TreePath(getDataRoot());
					path = path.pathByAddingChild(m_formSessionMemO);
					// A limit of 3 stops at the session node's largest direct child: from the
					// two-part path the largest child gives three parts and recurses, its own
					// child would give four, so the three-part path returns.
					newSelectedDataPaths[i] = expandLargestSize(path, false, 3); 
				}
				
				if (p_event.getActionCommand().equalsIgnoreCase(RESET_ACTION))
				{
					resetTree();
				}
				else if (p_event.getActionCommand().equalsIgnoreCase(LOCATE_ORIGINAL_ACTION))
				{
					newSelectedDataPaths[i] = GenericTree.findObject(getDataRoot(), null, selectedNode, false);
				}
				else if (p_event.getActionCommand().equalsIgnoreCase(PROPERTIES_ACTION))
				{
					showPropertyDialog(null, getSelectedNodesList(), parentNode, null);
				}		
				else if (p_event.getActionCommand().equals(FIND_LINKS_ACTION))
				{	
					if (selectedNode.getLinkedEntityParents().size() > 0)
					{
						m_finder.findLinkedEntities(selectedNode, i==0);
					}
				}		
				else if (p_event.getActionCommand().equals(EXPAND_LARGEST_SIZE_ACTION))
				{
					newSelectedDataPaths[i] = expandLargestSize(selectedDataPaths[i], false, -1);
				}	
				else if (p_event.getActionCommand().equals(EXPAND_LARGEST_DIFF_ACTION))
				{
					newSelectedDataPaths[i] = expandLargestSize(selectedDataPaths[i], true, -1);
				}	
				else if (p_event.getActionCommand().equalsIgnoreCase("find"))
				{	
					super.actionPerformed(p_event); 
				}
			}
		}

		if (newSelectedDataPaths != null)
			setSelection(newSelectedDataPaths, false);
	}
	
	/**
	 * Greedy descent that follows the biggest owned child at each level and returns the deepest
	 * path reached.
	 */
	private TreePath expandLargestSize(TreePath  p_parentPath, boolean p_useDiff, int p_level)
	{
		MemO          parent = (MemO)p_parentPath.getLastPathComponent();
		MemO largestChild    = null;
		long      largestSize = -1;
		
		for(int i=0; i<getModel().getChildCount(parent); i++)
		{
			MemO               child = (MemO)getModel().getChild(parent, i);
			
			// Linked children are skipped, so the descent cannot wander through links into another
			// branch or loop.
			if (!parent.isLinkedChild(i))
			{
				// Strict comparison keeps the first of equal children; starting from -1, a diff of
				// -1 or less is never chosen, so if every child shrank the parent itself is
				// returned.
				if ( (!p_useDiff && child.getSize() > largestSize) || 
					 (p_useDiff  && child.getDiffSize() > largestSize))
				{
					largestChild = child;
					largestSize = p_useDiff ? child.getDiffSize() : child.getSize();
				}
			}				
		}
		
		if (largestChild != null)
		{
			TreePath path = p_parentPath.pathByAddingChild(largestChild);
			// A level of -1 means no depth limit; otherwise the descent stops once the path would
			// have more than p_level parts.
			if (p_level == -1 || path.getPathCount()<=p_level)
			{
				return expandLargestSize(path, p_useDiff, p_level);
			}
		}
		
		return p_parentPath;
	}
	
	/**
	 * The parent frame must be a ProjectIDE for the session lookup to work.
	 */
	public void refreshTree()
	{
		FormSession formSession = ((ProjectIDE)getParentFrame()).getFormSession();
		
		// Cleared each pass so objects seen last time are measured again.
		m_visited.clear();
		
		// For a component session, the enclosing workers and their sessions are seeded as visited
		// so the estimate does not climb into them.
		if (formSession instanceof ComponentSession)
		{
			m_formSessionMemO.setName("ComponentSession");
		
			Worker worker = formSession.getWorker().getParentWorker();
			while (worker != null)
			{
				markAsVisited(worker);
				worker = worker.getParentWorker();
			}
		}
	
		// Child workers are seeded the same way only when sub components are excluded.
		if (m_excludeSubComponents && formSession.getWorker().getChildWorkers() != null)
		{
			for(Worker worker : formSession.getWorker().getChildWorkers())
			{
				markAsVisited(worker);
			}
		}
	
		m_formSessionMemO.setDescription(formSession.getDetails(IDebuggable.DebugLevel.HIGH));
		// Must come before estimate so that the callbacks can unmark the nodes they reach and the
		// removal after it drops only the rest.
		m_formSessionMemO.markToDelete();
		
		MemoryCounter.estimate("p_formSession", formSession, m_formSessionMemO, getRoot(), m_visited, this);
		m_formSessionMemO.removeToDelete();
	
		//Make sure tree paths are updated
		setRoot(getRoot());		
	}
	
	/**
	 * Seeds a worker and its session together.
	 */
	private void markAsVisited(Worker p_worker)
	{
		m_visited.put(p_worker, null);
		m_visited.put(p_worker.getFormSession(), null);
	}
	
	/**
	 * Drops every measured node and clears sizes, so the next refresh builds from an empty
	 * subtree.
	 */
	public void resetTree()
	{
		m_formSessionMemO.removeAllChildren();
		m_formSessionMemO.clearSizes();
		
		setRoot(getRoot());		
	}
	
	public  Object newField(String p_fieldName, String p_fieldType, Object p_fieldObj, 
		 					   Object p_parentAnalyserObject, Field p_field)
	{
		// Children are matched by field name, so a field seen on an earlier pass reuses its node
		// and keeps its old size for the diff.
		MemO memO = (MemO)((GenericNode)p_parentAnalyserObject).getChildWithName(p_fieldName);
		
		try
		{
			if (memO == null)
			{
				// A null field value or a throwing hashCode leaves hashCode at -1 and tags the
				// type with :ERROR.
				boolean gotNullEx = false;
				int hashCode = -1;
				
				try
				{
					hashCode = p_fieldObj.hashCode();
				}
				catch (RuntimeException e)
				{
					gotNullEx = true;
				}
				
				memO = new MemO(null);
				memO.setName(p_fieldName);
				StringBuffer fieldType = new StringBuffer(p_fieldType);
				// Suffixes stack, for example a transient field whose hashCode failed gets the
				// type followed by :TRANSIENT:ERROR.
				if (p_field != null && Modifier.isTransient(p_field.getModifiers()))
					fieldType.append(":TRANSIENT");
				if (gotNullEx)
					fieldType.append(":ERROR"); 
				memO.setHashCode(hashCode);
				memO.setFieldType(fieldType.toString());
				try
				{
					// A null value fails here as well, since toString is called on it, and gets
					// the internal error description.
					memO.setDescription(p_fieldObj instanceof IDebuggable ? 
							((IDebuggable)p_fieldObj).getDetails(IDebuggable.DebugLevel.HIGH) : 
							p_fieldObj.toString());
				}
				catch(RuntimeException p_ex)
				{
					memO.setDescription("@INTERNAL ERROR@" + p_ex.getMessage());
				}
				((GenericNode)p_parentAnalyserObject).addChild(memO);
			}
			else
			{
				// A reused node is unmarked so the end of the refresh keeps it.
				memO.setToDelete(false);
			}
		}
		catch(RuntimeException p_ex)
		{
			// Failures are logged and the node built so far, possibly null, is still returned to
			// the estimator.
			System.out.println("Ex on " + p_fieldName);
			p_ex.printStackTrace();
		}
		
		return memO;
	}
	
	/**
	 * The diff is taken against the previous pass: 1000 before and 1200 now store 1200 with a diff
	 * of 200, and a drop gives a negative diff.
	 */
	public void setSize(Object p_analyserObject, long p_size)
	{
		MemO memObj = ((MemO)p_analyserObject);
		
		long curSize = memObj.getSize();
		memObj.setSize(p_size);
		memObj.setDiffSize(p_size - curSize);
		memObj.setToDelete(false);
	}
	
	/**
	 * Returns a leaf node for a field that should not be followed, labelled with the skip reason
	 * and class, or null to let the estimator descend; the first matching rule decides the label.
	 */
	public Object skipField(String p_fieldName, Field p_field, Object p_fieldObj, Object p_parentAnalyserObject)
	{
		if (p_fieldObj instanceof SoftReference)
		{
			return newField(p_fieldName, "SKIP_SOFT_REFERENCE:" + p_fieldObj.getClass().getName(), p_fieldObj, 
							p_parentAnalyserObject, p_field);
		}
		// The two transient rules split on whether the value's class name starts with the
		// com.acquire. prefix.
		if (m_skipNonConnectTransients && p_field != null && 
			!p_fieldObj.getClass().getName().startsWith("com.acquire.") &&
			Modifier.isTransient(p_field.getModifiers()))
		{
			return newField(p_fieldName, "SKIP_TRANSIENT:" + p_fieldObj.getClass().getName(), p_fieldObj, 
					p_parentAnalyserObject, p_field);
		}
		if (m_skipConnectTransients && p_field != null && 
				p_fieldObj.getClass().getName().startsWith("com.acquire.") &&
				Modifier.isTransient(p_field.getModifiers()))
			{
				return newField(p_fieldName, "SKIP_CONNECT_TRANSIENT:" + p_fieldObj.getClass().getName(), p_fieldObj, 
						p_parentAnalyserObject, p_field);
			}
		
		if (m_skipContexts && p_fieldObj instanceof ContextObject)
		{
			return newField(p_fieldName, "SKIP_CONTEXT:" + p_fieldObj.getClass().getName(), p_fieldObj, 
					p_parentAnalyserObject, p_field);
		}
		if (m_skipEntities && p_fieldObj instanceof GenericEntity)
		{
			return newField(p_fieldName, "SKIP_ENTITY:" + p_fieldObj.getClass().getName(), p_fieldObj, 
					p_parentAnalyserObject, p_field);
		}
		
		return null;
	}
	
	/**
	 * Called when an already measured object is reached again from another parent.
	 */
	public void visitedField(Object p_analyserObject, Object p_parentAnalyserObject)
	{
		String name = ((MemO)p_analyserObject).getName();
		((MemO)p_analyserObject).setToDelete(false);
		
		// An object reaching itself would make a node its own child, so it is only logged.
		if (p_analyserObject == p_parentAnalyserObject)
		{
			System.out.println("Error SAME OBJECT: " + name);
			return;
		}
		
		// Adds a linked child unless the parent already has a child of that name or isChildOf
		// relates the two nodes in either direction, which keeps the tree free of cycles;
		// expandLargestSize skips such linked children.
		if (((MemO)p_parentAnalyserObject).getChildWithName(name) == null && 
			!((MemO)p_parentAnalyserObject).isChildOf((MemO)p_analyserObject, true) && 
			!((MemO)p_analyserObject).isChildOf((MemO)p_parentAnalyserObject, true))
			((GenericNode)p_parentAnalyserObject).addChild((MemO)p_analyserObject, true);
	}
}
