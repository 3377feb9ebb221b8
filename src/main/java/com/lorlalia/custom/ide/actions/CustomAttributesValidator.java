package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ClassWrapperFactory;
import com.acquire.intelligentforms.IClassLoadCallback;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.IBaseClass;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.entities.Question;
import com.acquire.intelligentforms.entities.RequiredAttributes;
import com.acquire.intelligentforms.ide.xmleditor.validator.BasicDomValidator;
import com.acquire.intelligentforms.ide.xmleditor.validator.IDomValidator;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.ClassUtility;
import com.acquire.util.IndexList;
import com.acquire.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An IDE validator for the CustomAttributes XML file which is used to define additional
 * Custom Attributes that can be associated with entity objects.
 * This class is used to provide validation functionality to a generic DOM / XML editor.
 * The root element can contain multiple Entity and Include elements.
 * The Entity element must contain a ClassName attribute with a valid value.
 * The list of valid values is calculated when the initialise method is called when the file is opened.
 * This Entity element can contain multiple RequiredAttribute elements.
 * Each RequiredAttribute element must contain a set of attributes needed to fully define
 * a new 'pseudo' attribute that can be additionally associated with the owner of the class name.
 */
public class CustomAttributesValidator extends BasicDomValidator implements IDomValidator, IClassLoadCallback {
	
	private static final IndexList s_classNameListOptions;
	
	private static final IndexList s_componentTypeListOptions;
	
	private static final IndexList s_displayOnNewLineListOptions;
	
	private static final IndexList s_dialogUsageListOptions;
	
	private static Map<Object, ArrayList<String>> s_sortedListOptions = new HashMap<Object, ArrayList<String>>();
	
	private static final List<IndexList> s_listOptionsToSort = new ArrayList<IndexList>();
	
	static {
		// Setup the list options to be used for attributes with enumerated values.
		s_classNameListOptions = new IndexList(5, 10, false);
		s_listOptionsToSort.add(s_classNameListOptions);

		s_componentTypeListOptions = new IndexList(4, 10, true);
		s_componentTypeListOptions.add(new Object[] {"javax.swing.JTextField", "Text Field", null, null});
		s_componentTypeListOptions.add(new Object[] {"javax.swing.JComboBox", "Combo Box", null, null});
		s_componentTypeListOptions.add(new Object[] {"com.acquire.util.FocusCheckbox", "Check Box", null, null});
		s_componentTypeListOptions.add(new Object[] {"javax.swing.ButtonGroup", "Radio Buttons", null, null});
		s_componentTypeListOptions.add(new Object[] {"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUE", "Rich Text Field (with single-select value chooser)", null, Property.class.getName()});
		s_componentTypeListOptions.add(new Object[] {"com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES", "Rich Text Field (with multi-select value chooser)", null, Property.class.getName()});
		s_componentTypeListOptions.add(new Object[] {"com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES", "Rich Text Field (with editor and multi-select value chooser", null, Property.class.getName()});
		s_componentTypeListOptions.add(new Object[] {"com.acquire.intelligentforms.ide.dialogs.RichTextArea|MULTI_RICH_VALUES", "Rich Text Area", "ALL_CHARS|Y", Property.class.getName()});
		s_componentTypeListOptions.add(new Object[] {"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", "Data Item Chooser", "Data Item Chooser|-1|true|true|com.acquire.intelligentforms.entities.Property", Property.class.getName()});
		s_componentTypeListOptions.add(new Object[] {"com.acquire.intelligentforms.ide.dictionaryeditor.PropertyGroupChooser", "Data Group Chooser", "Data Group Chooser|-1|true|true|com.acquire.intelligentforms.entities.PropertyGroup", PropertyGroup.class.getName()});
		s_componentTypeListOptions.add(new Object[] {"com.acquire.intelligentforms.ide.producteditor.PhaseChooser", "Phase Chooser", "Phase Chooser|-1|true|true|com.acquire.intelligentforms.entities.Phase", Phase.class.getName()});
		s_componentTypeListOptions.add(new Object[] {"com.acquire.intelligentforms.ide.producteditor.QuestionChooser", "Question Chooser", "Question Chooser|-1|true|true|com.acquire.intelligentforms.entities.Question", Question.class.getName()});
		s_componentTypeListOptions.add(new Object[] {"javax.swing.JFileChooser|MULTI_RICH_VALUES", "Rich Text File Chooser", "Select a file|FILES_ONLY|*|All files|Open|Project dir", Property.class.getName()});
		s_componentTypeListOptions.add(new Object[] {"javax.swing.JFolderChooser", "Rich Text Folder Chooser", "Select a folder|DIRECTORIES_ONLY|*|Directories|Open|Project dir", Property.class.getName()});
		
		s_displayOnNewLineListOptions = new IndexList();
		s_displayOnNewLineListOptions.add("-1", "Display on new line");
		s_displayOnNewLineListOptions.add("1", "Display in same cell");
		s_displayOnNewLineListOptions.add("0", "Display in new column");
		s_displayOnNewLineListOptions.add("2", "Display answer on new line");
		
		s_dialogUsageListOptions = new IndexList();
		s_dialogUsageListOptions.add("1", "Dialog Only");
		s_dialogUsageListOptions.add("2", "Quick Edit Only");
		s_dialogUsageListOptions.add("4", "Properties Panel Only");
		s_dialogUsageListOptions.add("5", "Dialog and Properties Panel");
		s_dialogUsageListOptions.add("7", "All");
		s_dialogUsageListOptions.add("15", "All + Language Maps");
	}
	
	/**
	 * Constructor that defines the:
	 * 		1) valid attributes for each element/tag in this XML file.
	 * 		2) alternative display names for specific attributes.
	 * 		3) valid sub elements for each element/tag in this XML file.
	 */
	public CustomAttributesValidator() {
		// Define the valid attributes for each main element in our XML file.
		Map<String, List<String>> validAttributesForElementLoopkup = new HashMap<String, List<String>>();
		
		// 1) Entity attributes.
		List<String> entityAttributes = new ArrayList<String>();
		entityAttributes.add("ClassName");
		entityAttributes.add("RequiredTabNames");
		validAttributesForElementLoopkup.put("Entity", entityAttributes);
		
		// 2) RequiredAttribute attributes.
		List<String> requiredAttributeAttributes = new ArrayList<String>();
		requiredAttributeAttributes.add("Name");
		requiredAttributeAttributes.add("Label");
		requiredAttributeAttributes.add("ShortLabel");
		requiredAttributeAttributes.add("LongLabel");
		requiredAttributeAttributes.add("HelpText");
		requiredAttributeAttributes.add("ComponentType");
		requiredAttributeAttributes.add("ComponentValue");
		requiredAttributeAttributes.add("Mandatory");
		requiredAttributeAttributes.add("EntityDependence");
		requiredAttributeAttributes.add("Tab");
		requiredAttributeAttributes.add("Listener");
		requiredAttributeAttributes.add("DefaultValue");
		requiredAttributeAttributes.add("DisplayOnNewLine");
		requiredAttributeAttributes.add("SpellCheck");
		requiredAttributeAttributes.add("DialogHandlerClassName");
		requiredAttributeAttributes.add("Usage");
		validAttributesForElementLoopkup.put("RequiredAttribute", requiredAttributeAttributes);
		
		// 3) Include attributes.
		List<String> includeAttributes = new ArrayList<String>();
		includeAttributes.add("src");
		validAttributesForElementLoopkup.put("Include", includeAttributes);

		// Set the valid attribute lookup in the super class.
		super.setValidAttributesForElement(validAttributesForElementLoopkup);
		
		// Set up an attribute name to display name lookup that will be used in the editor's left hand tree.
		Map<String, String> nameToDisplayNameLookup = new HashMap<String, String>();
		nameToDisplayNameLookup.put("src", "Included Custom Attributes File");
		super.setNameToDisplayNameLookup(nameToDisplayNameLookup);
		
		// Define the valid sub-elements for each main element in our XML file.
		Map<String, List<String>> validElementsForElementLoopkup = new HashMap<String, List<String>>();
		
		// 1) CustomAttributes sub element list.
		List<String> rootElements = new ArrayList<String>();
		rootElements.add("Entity");
		rootElements.add("Include");
		validElementsForElementLoopkup.put("CustomAttributes", rootElements);
		
		// 2) Entity sub element list.
		List<String> entityElements = new ArrayList<String>();
		entityElements.add("RequiredAttribute");
		validElementsForElementLoopkup.put("Entity", entityElements);
		
		// 3) RequiredAttribute sub element list.
		// None expected.
		
		// 4) Include sub element list.
		// None expected.
		
		// Set the valid sub-element lookup in the super class.
		super.setValidElementsForElement(validElementsForElementLoopkup);
	}

	
	/**
	 * Initialise any attributes prior to use.
	 * This method is called at the start of the editing process.
	 * It builds the list of valid entity class names the first time it is called.
	 * @param p_document
	 *			the XML document to be used.
	 */
	@Override
	public void initialise(Document p_document) {
		super.initialise(p_document);
		// This list should only be built on demand the first time.
		if (s_classNameListOptions != null && s_classNameListOptions.size() == 0) {
			ClassWrapperFactory.loadPackage(ClassWrapperFactory.DEFAULT_CONTROL, GenericAttributeNode.class, GenericAttributeNode.class, this);
			// Also load the classes from the Rule package.
			ClassWrapperFactory.loadPackage(ClassWrapperFactory.DEFAULT_CONTROL, Rule.class, GenericAttributeNode.class, this);
		}
	}

	
	/**
	 * This method is called when a class that has been 'loaded' by the ClassWrapperFactory object.
	 * The Required Attribute information for this class can then be read and added to the s_classNameListOptions list.
	 * @param p_class
	 *            the class that that has been loaded and is available for querying.
	 */
	public void classLoaded(Class p_class) {
		// If this class implements IBaseClass directly then ignore it.
		if (!ClassUtility.implementsInterfaceDirectly(p_class, IBaseClass.class)) {
			String classDisplayName = null;
			String classIdentifier = GenericEntity.getClassIdentifierName(p_class);
			if (classIdentifier != null && classIdentifier.length() > 0) {
				RequiredAttributes basicRequiredAttributes = RequiredAttributes.getRequiredAttributesObject(classIdentifier, null);
				// Use the class display name from the RequiredAttributes object if there is one.
				if (basicRequiredAttributes != null)		// Have we created a RequiredAttributes object yet?
					classDisplayName = basicRequiredAttributes.getClassDisplayName();
				if (classDisplayName == null || classDisplayName.length() == 0)
					classDisplayName = StringUtils.getWords(classIdentifier, null);
				// Add it to the list options now.
				if (!StringUtils.isBlank(classDisplayName)) {
					RequiredAttributes requiredAttributes = RequiredAttributes.buildRequiredAttributesObject(p_class, null);
					s_classNameListOptions.add(new Object[] {p_class.getName(), classDisplayName, classIdentifier, p_class, requiredAttributes});
				}
			}
		}
	}


	/**
	 * Gets the attributes values that the specified attribute can have.
	 * If a non null object is returned then the lookup text box will become a combo box.
	 * @param p_element
	 *            the element that the attribute is part of.
	 * @param p_attrName
	 *            the name of the attribute whose valid enumeration values are sought.
	 * @return an object containing the information about the valid values for this attribute.
	 */
	public Object getAttributeRestrictions(Element p_element, String p_attrName) {
		if ("Entity".equals(p_element.getTagName())) {
			if ("ClassName".equals(p_attrName)) {
				return s_classNameListOptions;
			}
		} else if ("RequiredAttribute".equals(p_element.getTagName())) {
			if ("ComponentType".equals(p_attrName)) {
				return s_componentTypeListOptions;
			} else if ("Tab".equals(p_attrName)) {
				Node parentNode = p_element.getParentNode();
				if (parentNode instanceof Element) {
					String entityClassName = ((Element)parentNode).getAttribute("ClassName");
					String entityTabNames = ((Element)parentNode).getAttribute("RequiredTabNames");
					String classIdentifier = (String)s_classNameListOptions.getValueByKey(entityClassName, 2);
					List<String> tabNamesList = new ArrayList<String>();
					// Get the tab names from our source class file (if it has already been built).
					RequiredAttributes requiredAttributes = RequiredAttributes.getRequiredAttributesObjectIfCreated(classIdentifier, null);
					if (requiredAttributes != null) {
						String[] tabNames = requiredAttributes.getRequiredTabNames();
						for (int i = 0; tabNames != null && i < tabNames.length; i++)
							tabNamesList.add(tabNames[i]);
					}
					// Append the RequiredTabNames specified on the Entity tag in this file (if any).
					if (entityTabNames != null && entityTabNames.length() > 0) {
						StringTokenizer valueTok = new StringTokenizer(entityTabNames, ",");
						while (valueTok.hasMoreTokens()) {
							String tabName = valueTok.nextToken();
							tabNamesList.add(tabName);
						}
					}
					// Return the list to populate the combo box.
					if (tabNamesList.size() > 0)
						return tabNamesList;
				}
			} else if ("EntityDependence".equals(p_attrName)) {
				return s_classNameListOptions;
			} else if ("DisplayOnNewLine".equals(p_attrName)) {
				return s_displayOnNewLineListOptions;
			} else if ("Usage".equals(p_attrName)) {
				return s_dialogUsageListOptions;
			}
		}
		return null;
	}


	/**
	 * Gets the attributes values that the specified attribute can have.
	 * If a non null value is returned then the lookup text box will become a combo box.
	 * @param p_element
	 *            the element that the attribute is part of.
	 * @param p_attrName
	 *            the name of the attribute whose valid enumeration values are sought.
	 * @return the valid enumeration values for this attribute.
	 */
	public List<String> getAttributeRestrictionEnumerations(Element p_element, String p_attrName) {
		Object attrRestrictions = getAttributeRestrictions(p_element, p_attrName);
		if (attrRestrictions instanceof IndexList) {
			ArrayList<String> listOptions = ((IndexList)attrRestrictions).getValues(1);
			// Is this list to be sorted or is it in the 'desired' order.
			if (s_listOptionsToSort.contains(attrRestrictions)) {
				ArrayList<String> sortedListOptions = s_sortedListOptions.get(attrRestrictions);
				if (sortedListOptions == null) {
					sortedListOptions = (ArrayList<String>)listOptions.clone();
					Collections.sort(sortedListOptions);
					s_sortedListOptions.put(attrRestrictions, sortedListOptions);
				}
				listOptions = sortedListOptions;
			}
			return listOptions;
		} else if (attrRestrictions instanceof List) {
			return (List<String>)attrRestrictions;
		}
		return null;
	}


	/**
	 * Determines if an attribute is considered mandatory.
	 * @param p_element
	 *            the name of the element that the attribute is part of.
	 * @param p_attrName
	 *            the name of the attribute.
	 * @return true if the specified attribute is considered mandatory.
	 */
	@Override
	public boolean isAttributeUseMandatory(Element p_element, String p_attrName) {
		if ("Entity".equals(p_element.getTagName())) {
			// ClassName
			if ("ClassName".equals(p_attrName))	// Mandatory attribute.
				return true;
		} else if ("RequiredAttribute".equals(p_element.getTagName())) {
			// Name ComponentType Mandatory Listener DisplayOnNewLine Usage
			if ("Name".equals(p_attrName) || "ComponentType".equals(p_attrName) || "Mandatory".equals(p_attrName) ||
					"Listener".equals(p_attrName) || "DisplayOnNewLine".equals(p_attrName) || "Usage".equals(p_attrName))
				return true;
		} else if ("Include".equals(p_element.getTagName())) {
			// src
			if ("src".equals(p_attrName))	// Mandatory attribute.
				return true;
		}
		return super.isAttributeUseMandatory(p_element, p_attrName);
	}


	/**
	 * Gets the attribute value to be shown for this attribute in the 'Attributes' table.
	 * @param p_element
	 *            the name of the element that the attribute is part of.
	 * @param p_attrName
	 *            the name of the attribute.
	 * @return the attribute value; if the attribute has key/value enumerations and the stored value is
	 * 			one of the keys, the matching display value is returned instead. e.g.
	 *          If the 'DateFormat' attribute has a Key/Value of: 0/Long Date Format, 1/Short Date Format
	 * 			then value 1 would be shown as 'Short Date Format'.
	 */
	@Override
	public Object getAttributeValue(Element p_element, String p_attrName) {
		Object attrValue = super.getAttributeValue(p_element, p_attrName);
		// Does this attribute have key/value lookups?
		Object listValues = getAttributeRestrictions(p_element, p_attrName);
		if (listValues instanceof IndexList && ((IndexList)listValues).size() > 0 && ((IndexList)listValues).contains(attrValue, 0)) {
			attrValue = ((IndexList)listValues).getValueByKey(attrValue);
		}
		return attrValue;
	}


	/**
	 * Check that this new attribute value (some object) is valid
	 * @param p_element
	 *            the name of the element that the attribute is part of.
	 * @param p_attrName
	 *            the name of the attribute.
	 * @param p_attrValue
	 *            the value of the attribute to be set.
	 * @return true if the value is OK to be used.
	 */
	@Override
	public boolean isAttributeValueValid(Element p_element, String p_attrName, Object p_attrValue) {
		// Check for duplicate names.
		if ("RequiredAttribute".equals(p_element.getTagName())) {
			if ("Name".equals(p_attrName)) {
				String newReqAttrName = (String)p_attrValue;
				// Use the Required Attribute lookup of the entity's class, if it has been loaded.
				boolean hasAttributeBeenUsed = false;
				Node parentNode = p_element.getParentNode();
				if (parentNode instanceof Element) {
					String entityClassName = ((Element)parentNode).getAttribute("ClassName");
					RequiredAttributes requiredAttributes = (RequiredAttributes)s_classNameListOptions.getValueByKey(entityClassName, 4);
					// See if this attribute name has already been used by the source code's list of attributes?
					if (requiredAttributes != null && requiredAttributes.isRequiredAttributeNameSpecified(newReqAttrName))
						hasAttributeBeenUsed = true;
				}
				// Not defined in the source Java code, so check all its siblings.
				if (!hasAttributeBeenUsed && parentNode != null) {
					NodeList childElements = parentNode.getChildNodes();
					for (int i = 0; !hasAttributeBeenUsed && i < childElements.getLength(); i++) {
						Node child = childElements.item(i);
						if (child instanceof Element && child != p_element && "RequiredAttribute".equals(((Element)child).getTagName())) {
							String otherChildAttrName = ((Element)child).getAttribute("Name");
							if (newReqAttrName.equals(otherChildAttrName)) {
								hasAttributeBeenUsed = true;
							}
						}
					}
				}
				if (hasAttributeBeenUsed) {
					JOptionPane.showMessageDialog(getParentFrame(), "An attribute called: '" + newReqAttrName + "' has already been specified.", "Validation Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		return super.isAttributeValueValid(p_element, p_attrName, p_attrValue);
	}


	/**
	 * Set the value for the requested attribute.
	 * @param p_element the element that the attribute will be part of.
	 * @param p_attrName the name of the attribute.
	 * @param p_attrValue the value of the attribute to be set.
	 * @return always false.
	 */
	@Override
	public boolean setAttributeValue(Element p_element, String p_attrName, Object p_attrValue) {
		String currentAttrValue = p_element.getAttribute(p_attrName);
		// Does this attribute have key/value lookups?
		// A display value chosen in the Attributes table is converted back to its key.
		Object listValues = getAttributeRestrictions(p_element, p_attrName);
		if (listValues instanceof IndexList && ((IndexList)listValues).size() > 0 && ((IndexList)listValues).contains(p_attrValue, 1)) {
			p_attrValue = ((IndexList)listValues).getValueByValue(p_attrValue, 1, 0);
		}
		super.setAttributeValue(p_element, p_attrName, p_attrValue);
		// If setting the 'ComponentType' then also set the 'ComponentValue' if it is empty.
		// Also set the 'EntityDependence', i.e. the default className, if it is empty.
		if ("RequiredAttribute".equals(p_element.getTagName())) {
			if ("ComponentType".equals(p_attrName)) {
				// Get the index of the previous attribute value in the list of valid values.
				int oriKeyIndex = -1;
				if (currentAttrValue != null && currentAttrValue.length() > 0)
					oriKeyIndex = s_componentTypeListOptions.getValueIndex(currentAttrValue, 0);
				// Get the index of the new attribute value in the list of valid values.
				int keyIndex = s_componentTypeListOptions.getValueIndex(p_attrValue, 0);
				if (keyIndex > -1) {
					String oriDefaultComponentValue = oriKeyIndex > -1 ? (String)s_componentTypeListOptions.getValue(oriKeyIndex, 2) : null;
					String componentValue = p_element.getAttribute("ComponentValue");
					// If the 'ComponentValue' is totally blank or still holds the original default value then change it.
					// If it contains any other value then the user has set it to something and it should not be changed.
					if (componentValue == null || componentValue.length() == 0 || componentValue.equals(oriDefaultComponentValue)) {
						componentValue = (String)s_componentTypeListOptions.getValue(keyIndex, 2);
						if (componentValue != null && componentValue.length() > 0)
							p_element.setAttribute("ComponentValue", componentValue);
						else
							p_element.removeAttribute("ComponentValue");
					}
					String oriDefaultDependentClass = oriKeyIndex > -1 ? (String)s_componentTypeListOptions.getValue(oriKeyIndex, 3) : null;
					String dependentClass = p_element.getAttribute("EntityDependence");
					// If the 'EntityDependence' attribute value is totally blank or still holds the original default value then change it.
					// If it contains any other value then the user has set it to something and it should not be changed.
					if (dependentClass == null || dependentClass.length() == 0 || dependentClass.equals(oriDefaultDependentClass)) {
						dependentClass = (String)s_componentTypeListOptions.getValue(keyIndex, 3);
						if (dependentClass != null && dependentClass.length() > 0)
							p_element.setAttribute("EntityDependence", dependentClass);
						else
							p_element.removeAttribute("EntityDependence");
					}
				}
			}
		}
		return false;
	}


	/**
	 * Gets the XSD datatype code for a specific attribute.
	 * @param p_element
	 *            the element object that the attribute is part of.
	 * @param p_attrName
	 *            the name of the attribute.
	 * @return 4 for the boolean flag attributes of a RequiredAttribute element, otherwise 3.
	 */
	public int getXSDTypeForAttribute(Element p_element, String p_attrName) {
		if ("Entity".equals(p_element.getTagName())) {
			return 3;
		} else if ("RequiredAttribute".equals(p_element.getTagName())) {
			if ("Mandatory".equals(p_attrName) || "Listener".equals(p_attrName) || "SpellCheck".equals(p_attrName))
				return 4;
		} else {
			return 3;
		}
		return 3;
	}


	/**
	 * Get the node 'label' that appears in the left hand tree.
	 * @param p_element
	 *            the node at the specified location within the tree.
	 * @return the node's pretty print label if different from the default getNodeName() method.
	 */
	@Override
	public String getElementDisplayName(Element p_element) {
		String elementDisplayName = super.getElementDisplayName(p_element);
		if ("Entity".equals(p_element.getTagName())) {
			String entityClassName = p_element.getAttribute("ClassName");
			String classDisplayName = (String)s_classNameListOptions.getValueByKey(entityClassName, 1);
			if (classDisplayName != null && classDisplayName.length() > 0) {
				return elementDisplayName + " (" + classDisplayName + ")";
			}
		} else if ("RequiredAttribute".equals(p_element.getTagName())) {
			String attrName = p_element.getAttribute("Name");
			if (attrName != null && attrName.length() > 0) {
				return elementDisplayName + " (" + attrName + ")";
			}
		} else if ("Include".equals(p_element.getTagName())) {
			String attrName = p_element.getAttribute("src");
			if (attrName != null && attrName.length() > 0) {
				return elementDisplayName + " (" + attrName + ")";
			}
		}
		return elementDisplayName;
	}


	/**
	 * This method is called when a new blank or copied Element is about to be added to the model.
	 * Attributes can be set within the p_element if desired.
	 * @param p_parentElement
	 *            the parent element that the new p_element will become a child of and is already part of the model.
	 * @param p_element
	 *            the blank or copied element about to be added.
	 * @param p_isCopy
	 *            true if the element being added was copied from another, false if just blank.
	 * @return true if the element should be added to the model, false otherwise.
	 */
	@Override
	public boolean beforeElementIsAdded(Element p_parentElement, Element p_element, boolean p_isCopy) {
		if (!p_isCopy) {
			if ("RequiredAttribute".equals(p_element.getTagName())) {
				setAttributeIfNoValue(p_element, "ComponentType", "javax.swing.JTextField");
				setAttributeIfNoValue(p_element, "Mandatory", "false");
				setAttributeIfNoValue(p_element, "Listener", "false");
				setAttributeIfNoValue(p_element, "DisplayOnNewLine", "-1");
				setAttributeIfNoValue(p_element, "SpellCheck", "false");
				setAttributeIfNoValue(p_element, "Usage", "1");
			}
		}
		return super.beforeElementIsAdded(p_parentElement, p_element, p_isCopy);
	}
	
	
	/**
	 * This method is used to check is p_attrName has a value and if not then set it to the specified value.
	 * @param p_element
	 *            the element that the attribute is part of.
	 * @param p_attrName
	 *            the name of the attribute.
	 * @param p_attrValue
	 *            the value of the attribute to be set.
	 */
	private void setAttributeIfNoValue(Element p_element, String p_attrName, String p_attrValue) {
		String attrValue = p_element.getAttribute(p_attrName);
		if (attrValue == null || attrValue.length() == 0)
			p_element.setAttribute(p_attrName, p_attrValue);
	}


	/**
	 * Get the number of times an element type can appear at this location in the document.
	 * @param p_parentElement
	 *            the parent to this element in the model.
	 * @param p_elementName
	 *            the name of the element in question, e.g. RequiredAttribute etc.
	 * @return the maximum number of elements of the type at this location.
	 */
	@Override
	public int getMaxOccursForElement(Element p_parentElement, String p_elementName) {
		if ("CustomAttributes".equals(p_parentElement.getTagName())) {
			return -1;
		} else if ("Entity".equals(p_parentElement.getTagName())) {
			return -1;
		}
		return super.getMaxOccursForElement(p_parentElement, p_elementName);
	}

}  // End class CustomAttributesValidator.
