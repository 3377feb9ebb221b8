/*
 * Registers, in a static initializer, the attribute layout of a generic dialog under the class
 * identifier "NodeChooser". The layout holds one "sort by original order" checkbox, followed by
 * one group per editor: a checkbox and two item choosers, all placed on that editor's tab. Every
 * setRequired... call takes parallel arrays, so within each group the names, labels, component
 * types, defaults and tabs must keep the same length and order. Attribute names are built as
 * prefix plus suffix, so "RULES_" + "OriginalNode" gives "RULES_OriginalNode".
 * CompareNodesPropertiesDialogHandler rebuilds these same names to find its fields.
 */
package com.lorlalia.custom.ide.compareeditor.dialog;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.ide.datatypeseditor.DataTypeEditor;
import com.acquire.intelligentforms.ide.dictionaryeditor.DictionaryEditor;
import com.acquire.intelligentforms.ide.mappingeditor.MappingEditor;
import com.acquire.intelligentforms.ide.presentationeditor.PresentationEditor;
import com.acquire.intelligentforms.ide.producteditor.ProductEditor;
import com.acquire.intelligentforms.ide.ruleseditor.RulesEditor;
import com.acquire.intelligentforms.ide.themeseditor.ThemesEditor;

/**
 * Dialog specification for choosing the nodes to compare in each editor.
 */
public class CompareNodesProperties extends GenericAttributeNode implements
		IGenericDialogSpec {
	private static final long serialVersionUID = 1L;
	/**
	 * Given as a fully qualified class name string to every attribute, so it must stay in step
	 * with the handler class's real package and name.
	 */
	private static final String DIALOG_HANDLER = "com.lorlalia.custom.ide.compareeditor.dialoghandler.CompareNodesPropertiesDialogHandler";
	public static final String CLASSNAME = "NodeChooser";
	public static final String ATTR_ORDER_BY_ORIGINAL = "OrderByOriginal";
	public static final String ATTR_EDITOR = "Editor";
	public static final String ATTR_ORIGINAL_NODE = "OriginalNode";
	public static final String ATTR_COMPARE_NODE = "CompareNode";
	public static final String DATATYPE_PREFIX = "DATATYPE_";
	public static final String DICTIONARY_PREFIX = "DICTIONARY_";
	public static final String MAPPING_PREFIX = "MAPPINH_";
	public static final String RULES_PREFIX = "RULES_";
	public static final String PRODUCT_PREFIX = "PRODUCT_";
	public static final String PRESENTATION_PREFIX = "PRESENTATION_";
	public static final String THEMES_PREFIX = "THEMES_";
	/**
	 * PREFIXES[i] is paired with EDITORS[i] here and in the dialog handler, so both arrays must
	 * keep the same length and order.
	 */
	public static final String[] PREFIXES = {DATATYPE_PREFIX, DICTIONARY_PREFIX, 
		MAPPING_PREFIX, RULES_PREFIX, PRODUCT_PREFIX, PRESENTATION_PREFIX, 
		THEMES_PREFIX};	
	/**
	 * Display names taken from each editor class; they also serve as the tab names and are
	 * compared against "Rules" by the handler.
	 */
	public static final String[] EDITORS = {DataTypeEditor.getEditorName(),
		DictionaryEditor.getEditorName(), MappingEditor.getEditorName(),
		RulesEditor.getEditorName(), ProductEditor.getEditorName(),
		PresentationEditor.getEditorName(), ThemesEditor.getEditorName()};	

	/**
	 * Returns the key under which the static block registers every attribute and tab name.
	 */
	public static String getClassIdentifier() {
		return CLASSNAME;
	}

	public CompareNodesProperties(ContextObject p_context) {
		super(p_context);
	}

	// One tab per editor; PREFIXES and EDITORS are matched by index.
	static {
		// The control checkbox is registered before the per-editor groups, so it precedes them in
		// the attribute order.
		addControlAttributes();
		
		// One group of three attributes per editor, e.g. index 3 registers "RULES_Editor",
		// "RULES_OriginalNode" and "RULES_CompareNode" on the Rules tab.
		for (int i=0;i<PREFIXES.length;i++)
			addEditorAttributes(PREFIXES[i], EDITORS[i]);
		
		// The tab names are the editor names, matching the tab given to each group's attributes.
		setRequiredTabNames(CLASSNAME, EDITORS);
	}
	
	private static void addControlAttributes() {
		setRequiredAttributesNames(CLASSNAME, new String[] {
			ATTR_ORDER_BY_ORIGINAL});		
		setRequiredAttributesLabel(CLASSNAME, new String[] {
			"Sort by order of original node"});		
		setRequiredAttributesHelpText(CLASSNAME, new String[] {
			"Determines the order in which results will be shown"});		
		setRequiredAttributesComponentType(CLASSNAME, new String[] {
			"com.acquire.util.FocusCheckbox"});		
		setRequiredAttributesComponentValue(CLASSNAME, new Object[] {
			null});		
		setRequiredAttributesManadatory(CLASSNAME, new boolean[] {
			true});		
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {
			null});		
		setRequiredAttributesListener(CLASSNAME, new boolean[] {
			false});		
		// With "Y", results are ordered by the original node unless the user clears the box.
		setRequiredAttributesDefaultValues(CLASSNAME, new String[] {
			"Y"});		
		// A null tab leaves this checkbox off every editor tab.
		setRequiredAttributesTab(CLASSNAME, new String[] {
			null});		
		setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[] {
			-1});		
		setRequiredGenericDialogHandler(CLASSNAME, new String[] {
			DIALOG_HANDLER});
		setRequiredAttributesUsage(CLASSNAME, new int[] {
			1});
	}
	
	private static void addEditorAttributes(String p_prefix, String p_tab) {
		setRequiredAttributesNames(CLASSNAME, new String[] {
			p_prefix+ATTR_EDITOR, p_prefix+ATTR_ORIGINAL_NODE, 
			p_prefix+ATTR_COMPARE_NODE});	
		setRequiredAttributesLabel(CLASSNAME, new String[] {
			"Compare nodes from editor",
			"Original Item",
			"Compare Item"});	
		setRequiredAttributesHelpText(CLASSNAME, new String[] {
			null,
			null,
			null});	
		setRequiredAttributesComponentType(CLASSNAME, new String[] {
			"com.acquire.util.FocusCheckbox",
			"com.acquire.intelligentforms.ide.editor.GenericItemEIDChooser",
			"com.acquire.intelligentforms.ide.editor.GenericItemEIDChooser"});	
		setRequiredAttributesComponentValue(CLASSNAME, new Object[] {
			null,
			"Original Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.GenericAttributeNode",
			"Compare Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.GenericAttributeNode"});	
		setRequiredAttributesManadatory(CLASSNAME, new boolean[] {
			true,
			true,
			true});	
		setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {
			null,
			null,
			null});	
		// Listeners are set on the editor checkbox and the original chooser, the two fields the
		// handler reacts to; the compare chooser only receives type limits.
		setRequiredAttributesListener(CLASSNAME, new boolean[] {
			true,
			true,
			false});	
		// With "N", each editor starts unchecked, matching the handler disabling both choosers on
		// open.
		setRequiredAttributesDefaultValues(CLASSNAME, new String[] {
			"N",
			"",
			""});	
		// All three attributes of a group go on the tab named after their editor.
		setRequiredAttributesTab(CLASSNAME, new String[] {
			p_tab,
			p_tab,
			p_tab});	
		setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[] {
			-1,
			-1,
			-1});	
		setRequiredGenericDialogHandler(CLASSNAME, new String[] {
			DIALOG_HANDLER,
			DIALOG_HANDLER,
			DIALOG_HANDLER});
		setRequiredAttributesUsage(CLASSNAME, new int[] {
			1,
			1,
			1});
	}
}
