/*
 * Drives the dialog laid out by CompareNodesProperties. On opening, for each editor index, it
 * roots both choosers at that editor's tree, clears and disables them, and then pre-fills them
 * from the editor's current tree selection. Checking an editor's box enables its choosers, and
 * choosing an original item limits the compare chooser to that item's class. Dialog validation
 * needs at least one checked editor, and for every checked editor the original and compare EIDs
 * must differ. Field names are rebuilt from PREFIXES and the ATTR_ suffixes, so they follow the
 * spec's naming.
 */
package com.lorlalia.custom.ide.compareeditor.dialoghandler;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogHandler;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.intelligentforms.ide.editor.GenericEditor;
import com.acquire.intelligentforms.ide.util.ChooserEvent;
import com.acquire.intelligentforms.ide.util.ChooserEventListener;
import com.acquire.intelligentforms.ide.util.ChooserObject;
import com.acquire.util.ConvertUtility;
import com.acquire.util.StringUtils;
import com.lorlalia.custom.ide.compareeditor.dialog.CompareNodesProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Handles logic for dialog associated with nodes to run compare over.
 */
public class CompareNodesPropertiesDialogHandler extends BaseDialogHandler 
		implements IGenericDialogHandler, ChooserEventListener, ActionListener {	
	/**
	 * Class constructor.
	 */
	public CompareNodesPropertiesDialogHandler() {
		super(false, true);
	}
	
	public void initialiseGenericDialog(ContextObject p_context, 
			Object p_dialog, IGenericDialogSpec p_object) {
		// The base call runs first; the loop then works on the inherited m_dialog and m_object
		// rather than the parameters.
		super.initialiseGenericDialog(p_context, p_dialog, p_object);
		
		for (int i=0;i<CompareNodesProperties.PREFIXES.length;i++) {
			String prefix = CompareNodesProperties.PREFIXES[i];
			String editorName = CompareNodesProperties.EDITORS[i];
			
			// So that only nodes in the correct editor will appear for the selected node to 
			// compare to.			
			setRootNodeForChooser(m_dialog, m_object, editorName, 
			    prefix+CompareNodesProperties.ATTR_ORIGINAL_NODE);
			setRootNodeForChooser(m_dialog, m_object, editorName, 
			    prefix+CompareNodesProperties.ATTR_COMPARE_NODE);
			
			// Clearing happens before populateChooser, so a field stays empty unless the editor's
			// current selection fills it; pre-filled fields still stay disabled until the checkbox
			// is ticked.
			GenericDialogHelper.setFieldValue(getContextObject(), m_object, 
				prefix+CompareNodesProperties.ATTR_ORIGINAL_NODE, "");
			GenericDialogHelper.setFieldValue(getContextObject(), m_object, 
				prefix+CompareNodesProperties.ATTR_COMPARE_NODE, "");
			
			GenericDialogHelper.enableField(m_dialog, m_object, 
				prefix+CompareNodesProperties.ATTR_ORIGINAL_NODE, false);
			GenericDialogHelper.enableField(m_dialog, m_object, 
				prefix+CompareNodesProperties.ATTR_COMPARE_NODE, false);
			
			populateChooser(prefix, editorName);
		}
	}
	
	/**
	 * Enables the node choosers of an editor when its checkbox is toggled on.
	 */
	public void actionPerformed(ActionEvent p_event) {
		for (int i=0;i<CompareNodesProperties.PREFIXES.length;i++) {
			String prefix = CompareNodesProperties.PREFIXES[i];
			
			// The action command is matched against each "<prefix>Editor" name, so only the
			// toggled editor's choosers change, e.g. "THEMES_Editor" affects only the Themes
			// choosers.
			if (p_event.getActionCommand().equals(prefix+
					CompareNodesProperties.ATTR_EDITOR)) {				
				// The checkbox's current value sets the enabled state of both choosers, so
				// unticking disables them again.
				boolean enabled = ConvertUtility.convertToBoolean(
						GenericDialogHelper.getFieldValue(m_object, prefix+
						CompareNodesProperties.ATTR_EDITOR));
				
				GenericDialogHelper.enableField(m_dialog, m_object, 
					prefix+CompareNodesProperties.ATTR_ORIGINAL_NODE, enabled);
				GenericDialogHelper.enableField(m_dialog, m_object, 
					prefix+CompareNodesProperties.ATTR_COMPARE_NODE, enabled);
			}
		}
	}
	
	/**
	 * Returning true with a null result means no per-field checks are made; all checks are in
	 * validateDialogValues.
	 */
	public boolean callOnValidateAttributeValue(ContextObject p_context, 
			Object p_dialog, IGenericDialogSpec p_object, String p_attrName) {
		return true;
	}
	
	public List<String> validateAttributeValue(ContextObject p_context, 
			Object p_dialog, IGenericDialogSpec p_object, String p_attrName, 
			Object p_attrField, Object p_attrValue) {
		return null;
	}
	
	/**
	 * Method to set the root node for the attribute chooser.
	 * 
	 * @param p_dialog
	 * @param p_genericDialogSpec
	 * @param p_editorName
	 * @param p_attrName
	 */
	private void setRootNodeForChooser(GenericDialog p_dialog, 
		IGenericDialogSpec p_genericDialogSpec, String p_editorName, 
		String p_attrName) {
		ChooserObject chooserObj = GenericDialogHelper.getChooserObject(
			p_dialog, p_genericDialogSpec, p_attrName);
	    
		// When no chooser object is returned for the attribute, nothing is configured.
		if (chooserObj != null) {
			chooserObj.setRoot(GenericDialogHelper.getRootNodeForEditor(getContextObject(), 
				p_editorName));
			
			// Only the editor named "Rules" gets the master-rules configurator; every other editor
			// has its configurator reset to null.
			if ("Rules".equals(p_editorName))
				chooserObj.setChooserConfiguator(new GenericDialogHelper.MasterRulesChooserConfigurator());
			else
				chooserObj.setChooserConfiguator(null);
		}
	}
	
	/**
	 * Method to set the initial node(s) for the given editor from the current
	 * selection in that editor's tree.
	 */
	public void populateChooser(String p_prefix, String p_editorName) {
		JFrame parentFrame = m_dialog.getParentFrame();
		// Pre-filling happens only when the dialog sits in an IntelligentFormsIDE and an editor
		// name is given.
		if (parentFrame instanceof IntelligentFormsIDE && !StringUtils.isEmpty(
				p_editorName)) {	
			IntelligentFormsIDE ide = (IntelligentFormsIDE) parentFrame;
			// The editor's root node is mapped to its editor class name; the cast assumes that
			// editor is a GenericEditor with a tree.
			String className = ide.getEditorForRootNode(GenericDialogHelper.getRootNodeForEditor(
				getContextObject(), p_editorName));
			
			JTree tree = ((GenericEditor) ide.getEditor(className)).getTree();
			
			// JTree returns null when nothing is selected, so neither field is filled in that
			// case.
			TreePath[] selectionPaths = tree.getSelectionPaths();
			if (selectionPaths != null && selectionPaths.length > 0) {
				// With one selected node, only the original field is filled with that node's EID.
				if (selectionPaths.length == 1) {
					Object selObject = selectionPaths[0].getLastPathComponent();
					if (selObject instanceof GenericEntity)
						GenericDialogHelper.setFieldValue(getContextObject(), 
							m_object, p_prefix+
							CompareNodesProperties.ATTR_ORIGINAL_NODE, 
						((GenericEntity) selObject).getEID());
				} else if (selectionPaths.length > 1) {
					// With two or more selected nodes, only the first two paths are used; any
					// further ones are ignored.
					Object selObject1 = selectionPaths[0].getLastPathComponent();
					Object selObject2 = selectionPaths[1].getLastPathComponent();
					
					// Both fields are filled only when the two nodes share the exact same class
					// and are GenericEntity instances; for example, two nodes of different classes
					// leave both fields empty.
					if (selObject1.getClass().equals(selObject2.getClass()))
						if (selObject1 instanceof GenericEntity) {
							GenericDialogHelper.setFieldValue(getContextObject(), 
								m_object, p_prefix+
								CompareNodesProperties.ATTR_ORIGINAL_NODE, 
								((GenericEntity) selObject1).getEID());
							GenericDialogHelper.setFieldValue(getContextObject(), 
								m_object, p_prefix+
								CompareNodesProperties.ATTR_COMPARE_NODE, 
								((GenericEntity) selObject2).getEID());
						}
				}
			}
		}
	}
	
	/**
	 * Method to be performed if an Action should occur in one of the components
	 * on the internal dialog.
	 * 
	 * @param p_chooserEvent The Chooser Event Object
	 */
	public void chooserActionPerformed(ChooserEvent p_chooserEvent) {
		for (int i=0;i<CompareNodesProperties.PREFIXES.length;i++) {
			String prefix = CompareNodesProperties.PREFIXES[i];
			
			String attr = prefix+CompareNodesProperties.ATTR_ORIGINAL_NODE;
			
			// Only a change in an original chooser narrows the matching compare chooser; events
			// from other fields fall through the loop unchanged.
			if (attr.equals(p_chooserEvent.getAttributeName())) {
				// Without a chosen object, the compare chooser goes back to accepting any
				// GenericAttributeNode, the class named in the spec's chooser configuration.
				Class<?> selectableClass = GenericAttributeNode.class;
				
				// Get the selected node
				Object chooserObject = p_chooserEvent.getChooserObject();
				if (chooserObject != null)
					selectableClass = chooserObject.getClass();
				
				// The exact runtime class name of the original item becomes the only type the
				// compare chooser offers.
				GenericDialogHelper.setSelectableTypesForField(m_dialog, 
					m_object, prefix+CompareNodesProperties.ATTR_COMPARE_NODE, 
					selectableClass.getName());
			}
		}
	}
	
	/**
	 * Method to be performed to determine if the chooser can be shown.
	 * 
	 * @param p_chooserEvent The Chooser Event Object
	 * 
	 * @return true if the chooser should show.
	 */
	public boolean chooserShowing(ChooserEvent p_chooserEvent) {
		// Every chooser is allowed to open.
		return true;
	}
	
	public boolean callOnValidate(ContextObject p_context, Object p_dialog, 
			IGenericDialogSpec p_object) {	
		// Returning true asks for validateDialogValues to be run.
		return true;
	}
	
	/**
	 * Requires at least one editor to be selected, and different original and
	 * compare items for every selected editor.
	 */
	public boolean validateDialogValues(ContextObject p_context, Object p_dialog, 
			IGenericDialogSpec p_object) {
		boolean atLeastOne = false;
		
		for (int i=0;i<CompareNodesProperties.PREFIXES.length;i++) {
			String prefix = CompareNodesProperties.PREFIXES[i];
			
			// A missing or unconvertible checkbox value counts as unchecked because of the false
			// default.
			boolean selected = ConvertUtility.convertToBoolean(
				GenericDialogHelper.getFieldValue(p_object, prefix+
				CompareNodesProperties.ATTR_EDITOR), false);
			
			if (selected) {
				atLeastOne = true;
				
				String oriNodeEID = (String) GenericDialogHelper.getFieldValue(p_object, 
					prefix+CompareNodesProperties.ATTR_ORIGINAL_NODE);
				String compareNodeEID = (String) GenericDialogHelper.getFieldValue(p_object, 
					prefix+CompareNodesProperties.ATTR_COMPARE_NODE);
				
				// Two empty choosers also compare equal, since "" equals "", so a checked editor
				// with nothing chosen is rejected here; the first failing editor ends validation.
				if (oriNodeEID.equals(compareNodeEID)) {
					JOptionPane.showMessageDialog(null, 
						"Please select a different item for the original and the item to compare.", 
						"Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		
		// Reached only when no editor checkbox is ticked.
		if (!atLeastOne) {
			JOptionPane.showMessageDialog(null, 
				"No items have been selected for compare", "Error", 
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// The base validation runs only after both of these checks pass.
		return super.validateDialogValues(p_context, p_dialog, p_object);
	}
}
