package com.lorlalia.custom.entities;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.entities.ComponentItemGroup;
import com.acquire.intelligentforms.entities.FormButton;
import com.acquire.intelligentforms.entities.FormList;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.Heading;
import com.acquire.intelligentforms.entities.IHaveRules;
import com.acquire.intelligentforms.entities.IHelp;
import com.acquire.intelligentforms.entities.IHint;
import com.acquire.intelligentforms.entities.INotApplicableElement;
import com.acquire.intelligentforms.entities.ItemGroup;
import com.acquire.intelligentforms.entities.LinkedEntity;
import com.acquire.intelligentforms.entities.ListItem;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.Product;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.entities.Question;
import com.acquire.intelligentforms.entities.navigation.Menu;
import com.acquire.intelligentforms.entities.navigation.MenuItem;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.util.PresentationUtility;
import com.acquire.intelligentforms.entities.theme.util.DesignUtility;
import com.acquire.intelligentforms.entities.util.AbstractGenericNodeProcessor;
import com.acquire.intelligentforms.entities.util.EntityUtility;
import com.acquire.intelligentforms.entities.util.IGenericNodeProcessor;
import com.acquire.intelligentforms.entities.xml.XMLNodeMapping;
import com.acquire.intelligentforms.entities.xml.XMLNodeRelationship;
import com.acquire.intelligentforms.rules.GotoRule;
import com.acquire.intelligentforms.rules.IActionRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.util.ConvertUtility;

import java.util.Iterator;
import java.util.List;

/** This class simplifies creation of entities by external code, by removing the need for the
  * external code to look up the EIDs of parent entities, find the corresponding entity in the main
  * object structure and find the correct parent entity for the object to be inserted. 
  * 
  * To simplify this process you can set an insertion point (for example in a property group) and 
  * then call addTextProperty() etc. and the Entity will be added under the parent entity. 
  * As you build the structure your external data processing can work with simple methods to
  * create and insert entities. 
  *
  * To remove all entities that are created by calls to this class, run the method
  * purgeAllDynamicEntitiesCreatedByFactory.
  */
public class DynamicEntityFactory {
	/** The form context */
	private final FormContext m_formContext;
	/** The current process entity insertion parent */
	private GenericNode m_processInsertionParent;
	/** The current property insertion parent */
	private PropertyGroup m_propertyInsertionParent;
	/** The current XML integration insertion parent */
	private XMLNodeRelationship m_xmlInsertionParent;
	/** Flag to identify DynamicEntities created by this Factory */
	public final static String ATTR_DYNAMIC_ENTITY_MARKER = "DynamicEntityMarker";
	
	/**
	 * Constructor
	 * @param p_formSession Form session to operate on.
	 */
	public DynamicEntityFactory(final FormSession p_formSession)
    {
       // The form context is taken once. All lookups and new entities in this factory use this
       // session's context.
       m_formContext = p_formSession.getFormContext();
       // A new factory starts with no insertion points. Each must be set before its matching add
       // methods work.
       reset();
    }
	
	/**
	 * Resets the current parent for insertion points to empty values. 
	 */
	public void reset() {
		// After reset, every add method that depends on an insertion point throws
		// IllegalStateException until a point is set again.
		m_processInsertionParent = null;
		m_propertyInsertionParent = null;
		m_xmlInsertionParent = null;
	}
	
	/**
	 * Will remove all items that were dynamically created previously.
	 */
	public void purgeAllDynamicEntitiesCreatedByFactory() {
		IGenericNodeProcessor processor = new AbstractGenericNodeProcessor() {
			@Override
			public int process(GenericLeafNode p_child, LinkedEntity p_linkedEntity, GenericNode p_parent, Object p_userObject) {				
				// Only entities whose marker attribute is exactly "Y" are removed. commonSetup
				// sets that value on every entity this class creates, so entities built by other
				// means have no marker and are kept.
				final String markerAttr = (String) p_child.getAttribute(ATTR_DYNAMIC_ENTITY_MARKER);
   				if ("Y".equals(markerAttr)) {
   					// A marked node's children are deleted before the node is detached, so nothing
   					// under it stays behind once it leaves the tree.
   					if (p_child instanceof GenericNode) {
   						((GenericNode)p_child).deleteChildren();
   					}
   					// The child is detached from its parent before deleteEntity runs. The
   					// presentation update below then runs against the parent without the child,
   					// passing false where insertion passes true.
   					p_parent.removeChild(p_child);
   					p_child.deleteEntity();
   					
   					if (p_child instanceof IPresentationConfigurable) {
   						PresentationUtility.updatePresentationConfigurable(p_parent, p_child, false);
   					}
   					
   					// A removed entity returns a different code from a kept one. Keep these two
   					// return values paired with the traversal's meaning of them.
   					return 4;
   				}
   				
   				return 1;
			}
		};
		// The walk covers every root this factory inserts under: products for process entities,
		// data mapping for XML mappings, dictionary and types for properties and lists, and rules.
		// An entity attached under any other root is not reached by the purge.
		EntityUtility.processChildrenInTreeOrder(m_formContext.getProject().getProducts(), processor, true);
		EntityUtility.processChildrenInTreeOrder(m_formContext.getProject().getDataMapping(), processor, true);
		EntityUtility.processChildrenInTreeOrder(m_formContext.getProject().getDictionaryRoot(), processor, true);
		EntityUtility.processChildrenInTreeOrder(m_formContext.getProject().getTypesRoot(), processor, true);
		EntityUtility.processChildrenInTreeOrder(m_formContext.getProject().getRules(), processor, true);
	
	}
	
	/** Gets the entity for the given EID
	 * @param p_eid EID to search for
	 * @return Entity with the given EID or null if it doesn't exist
	 */
	public GenericLeafNode getEnityByEID(String p_eid) {
		// The entity is cast to GenericLeafNode. A missing EID still returns null, but an entity
		// of another type fails the cast.
		return (GenericLeafNode) m_formContext.getEntityByEID(p_eid);
	}
	
	/*------------
	 * DATA DICTIONARY METHODS
	 *------------*/
	
	/** Creates a list in the structure. The list is inserted into the Lists part of the Data Dictionary.
	 * @param p_listName Name of the list.
	 * @param p_dynamicList Gets whether the items in the list can be changed at run-time.
	 * @return The newly created list.
	 */
	public FormList createList(String p_listName, boolean p_dynamicList) {
		// Lists do not use an insertion point. They always go under the Lists node of the types
		// root.
		FormList list = new FormList(m_formContext);
		commonSetup(list);
		list.setName(p_listName);
		list.setDynamicList(p_dynamicList);
		
		// Insert the list under the types
		m_formContext.getProject().getTypesRoot().getLists().addChild(list);
		// The name is set again after the entity is attached, as in every insertion in this class.
		// Keep this after addChild.
		list.setName(list.getName());
		
		return list;
	}
	
	/** Adds an item to a list.
	 * @param p_list List to insert into.
	 * @param p_itemKey Key of item.
	 * @param p_itemValue Display value of item.
	 * @param p_itemGroup Display group of list item.
	 */
	public void addListItem(FormList p_list, String p_itemKey, String p_itemValue, String p_itemGroup) {
		ListItem item = new ListItem(m_formContext);
		commonSetup(item);
		item.setKey(p_itemKey);
		item.setValue(p_itemValue);
		item.setGroupValue(p_itemGroup);
		
		// addChild reports failure as a non-null message rather than an exception. The message is
		// rethrown here so callers cannot miss a rejected item.
		String msg = p_list.addChild(item);
		
		if (msg != null) {
			throw new IllegalArgumentException("Error adding item to list: "+msg);
		}
	}
	
	/**
	 * Sets the current property insertion point to the given property group. Any future properties added 
	 * to this factory will now go under the given property group node.
	 * @param p_propertyGroupEID EID of container of properties.
	 */
	public void setPropertyInsertionPoint(String p_propertyGroupEID) {
		// The current insertion point is cleared before the lookup, so a null EID or a failed
		// lookup leaves no insertion point rather than the previous one.
		m_propertyInsertionParent = null;
		
		if (p_propertyGroupEID == null) {
			return;
		}
		
		GenericEntity entity = m_formContext.getEntityByEID(p_propertyGroupEID);
		
		if (entity == null) {
			throw new IllegalArgumentException(
					"setPropertyInsertionPoint: The given EID doesn't exist. EID:"+p_propertyGroupEID);
		}
		
		if (! (entity instanceof PropertyGroup)) {
			throw new IllegalArgumentException(
					"setPropertyInsertionPoint: The given entity is not a PropertyGroup.");
		}
		
		m_propertyInsertionParent = (PropertyGroup) entity;
	}
	
	/**
	 * Add a text property that is not mandatory
	 * @param p_name name of property
	 * @return property created.
	 */
	public Property addTextProperty(String p_name) {
		Property property = createProperty(p_name);
		property.setDataTypeName("Text");
		return property;
	}
	/** Adds alpha only validation rules to the given property
	 * @param p_property Property that will have validation changed.
	 * @param p_minLength Minimum string length expression
	 * @param p_maxLength Maximum string length expression
	 */
	public void setValidationAlpha(Property p_property, String p_minLength,
			String p_maxLength) {
		// Every property validation setter accepts only Text properties, including the numeric,
		// decimal and date kinds. Call addTextProperty before using them.
		if (! "Text".equals(p_property.getDataTypeName())) {
			throw new IllegalArgumentException("Can only set validation on TEXT type properties");
		}
		p_property.setAttribute("ValidationType", "Alpha");
		p_property.setAttribute("MinFieldLength", p_minLength);
		p_property.setAttribute("MaxFieldLength", p_maxLength);
	}
	/** Adds alpha numeric validation rules to the given property
	 * @param p_property Property that will have validation changed.
	 * @param p_minLength Minimum string length expression
	 * @param p_maxLength Maximum string length expression
	 */
	public void setValidationAlphaNumeric(Property p_property, String p_minLength,
			String p_maxLength) {
		if (! "Text".equals(p_property.getDataTypeName())) {
			throw new IllegalArgumentException("Can only set validation on TEXT type properties");
		}
		p_property.setAttribute("ValidationType", "Alphanumeric");
		p_property.setAttribute("MinFieldLength", p_minLength);
		p_property.setAttribute("MaxFieldLength", p_maxLength);
	}
	
	/** Adds regular expression validation rules to the given property
	 * @param p_regExp Regular expression of valid values
	 * @param p_minLength Minimum length of field
	 * @param p_maxLength Maximum length of field
	 */
	public void setValidationRegExp(Property p_property, String p_minLength,
			String p_maxLength, String p_regExp) {
		if (! "Text".equals(p_property.getDataTypeName())) {
			throw new IllegalArgumentException("Can only set validation on TEXT type properties");
		}
		p_property.setAttribute("ValidationType", "Regular Expression");
		p_property.setAttribute("MinFieldLength", p_minLength);
		p_property.setAttribute("MaxFieldLength", p_maxLength);
		p_property.setAttribute("RegularExpression", p_regExp);
	}
	/** Adds numeric validation rules to the given property
	 * @param p_minValue Minimum numeric expression value
	 * @param p_maxValue Maximum numeric expression value
	 */
	public void setValidationNumeric(Property p_property, String p_minValue, String p_maxValue) {
		if (! "Text".equals(p_property.getDataTypeName())) {
			throw new IllegalArgumentException("Can only set validation on TEXT type properties");
		}
		p_property.setAttribute("ValidationType", "Numeric");
		p_property.setAttribute("MinValue", p_minValue);
		p_property.setAttribute("MaxValue", p_maxValue);
	}
	/** Adds decimal validation rules to the given property
	 * @param p_minValue Minimum numeric expression value
	 * @param p_maxValue Maximum numeric expression value
	 */
	public void setValidationDecimal(Property p_property, String p_minValue, String p_maxValue) {
		if (! "Text".equals(p_property.getDataTypeName())) {
			throw new IllegalArgumentException("Can only set validation on TEXT type properties");
		}
		p_property.setAttribute("ValidationType", "Decimal");
		p_property.setAttribute("MinValue", p_minValue);
		p_property.setAttribute("MaxValue", p_maxValue);
	}
	/** Adds date validation rules to the given property
	 * @param p_minValue Minimum date expression value
	 * @param p_maxValue Maximum date expression value
	 */
	public void setValidationDate(Property p_property, String p_minValue, String p_maxValue) {
		if (! "Text".equals(p_property.getDataTypeName())) {
			throw new IllegalArgumentException("Can only set validation on TEXT type properties");
		}
		p_property.setAttribute("ValidationType", "Date");
		p_property.setAttribute("MinValue", p_minValue);
		p_property.setAttribute("MaxValue", p_maxValue);
	}
	
	/**
	 * Add a numeric property that is not mandatory
	 * @param p_name name of property
	 * @return property created.
	 */
	public Property addNumberProperty(String p_name, String p_minValue, String p_maxValue) {
		Property property = createProperty(p_name);
		property.setDataTypeName("Number");
		// Numeric limits are stored as expression strings, without parsing.
		property.setAttribute("MinValue", p_minValue);
		property.setAttribute("MaxValue", p_maxValue);
		return property;
	}
	/**
	 * Add a decimal property that is not mandatory
	 * @param p_name name of property
	 * @return property created.
	 */
	public Property addDecimalProperty(String p_name, String p_rounding, String p_decimalPlaces,
			String p_minValue, String p_maxValue) {
		Property property = createProperty(p_name);
		property.setDataTypeName("Decimal");
		property.setAttribute("Rounding", p_rounding);
		property.setAttribute("DP", p_decimalPlaces);
		property.setAttribute("MinValue", p_minValue);
		property.setAttribute("MaxValue", p_maxValue);
		return property;
	}
	/**
	 * Add a date property that is not mandatory
	 * @param p_name name of property
	 * @return property created.
	 */
	public Property addDateProperty(String p_name, String p_minValue, String p_maxValue) {
		Property property = createProperty(p_name);
		property.setDataTypeName("Date");
		property.setAttribute("MinValue", p_minValue);
		property.setAttribute("MaxValue", p_maxValue);
		return property;
	}
	
	/**
	 * Add a list property that is not mandatory
	 * @param p_name name of property
	 * @param p_list FormList to associate questions to
	 * @return property created.
	 */
	public Property addListProperty(String p_name, FormList p_list) {
		return addListProperty(p_name, p_list.getFullName());
	}
	/**
	 * Add a list property that is not mandatory
	 * @param p_name name of property
	 * @param p_listName list name to associate questions to.
	 * @return property created.
	 */
	public Property addListProperty(String p_name, String p_listName) {
		Property property = createProperty(p_name);
		// The data type name must end in " List". For example, "Colours" becomes "Colours List",
		// while "Colours List" is kept as is. The list setters below test for this suffix.
		p_listName = p_listName.endsWith(" List") ? p_listName : p_listName+" List";  
		property.setDataTypeName(p_listName);
		return property;
	}
	
	/** Sets the multiple selection to enabled
	 * @param p_listProperty The List Property to update.
	 * @param p_multiSelection Flag for multiple selection of items.
	 */
	public void setListMultipleSelection(Property p_listProperty, boolean p_multiSelection) {
		// Only properties whose data type name ends in " List" are accepted. addListProperty
		// guarantees that suffix.
		if (! p_listProperty.getDataTypeName().endsWith(" List")) {
			throw new IllegalArgumentException("Can only set multiple selection on List type properties");
		}
		p_listProperty.setMultipleSelection(p_multiSelection);
	}
	
	/** Sets the filter for a List property, thus filtering the List by the given 
	 * data item, or using an expression.
	 * @param p_listProperty The List Property.
	 * @param p_filterByDataItem Either a field to filter the list by, or an expression.
	 */
	public void setListFilter(Property p_listProperty, String p_filterByDataItem) {
		if (! p_listProperty.getDataTypeName().endsWith(" List")) {
			throw new IllegalArgumentException("Can only set multiple selection on List type properties");
		}
		
		// Filtering is switched on together with the filter expression, so the filter attribute
		// never stands alone.
		p_listProperty.setAttribute("IsFiltered", ConvertUtility.convertToStringYN(true));
		p_listProperty.setAttribute("Filter", p_filterByDataItem);
	}
	
	/*------------
	 * PROCESS METHODS
 	 *------------*/
	
	/**
	 * Sets the current insertion point to the given process entity details. Any future entities added 
	 * to this factory will now go under the given container node.<BR>
	 * @param p_processEntityEID EID of the entity add future process entities to.
	 * @return Parent to add new entities to, or null if no EID is given.
	 */
	public GenericNode setProcessInsertionPoint(String p_processEntityEID) {
		// Cleared first, as for properties. A bad EID leaves no process insertion point, and later
		// process additions fail with IllegalStateException.
		m_processInsertionParent = null;
		
		if (p_processEntityEID == null) {
			return null;
		}
		
		GenericEntity entity = m_formContext.getEntityByEID(p_processEntityEID);
		
		if (entity == null) {
			throw new IllegalArgumentException(
					"setProcessInsertionPoint: The given EID doesn't exist. EID:"+p_processEntityEID);
		}
		
		// Only phases and non-component item groups are accepted as containers
		if (!(entity instanceof Phase || 
				entity instanceof ItemGroup && !(entity instanceof ComponentItemGroup))) {
			throw new IllegalArgumentException(
					"setProcessInsertionPoint: The given entity is not a supported container to add into.");
		}
		
		GenericNode parent = (GenericNode) entity;
		
		m_processInsertionParent = parent;
		return parent;
	}
	
	/** Adds a new phase to a process for the given phase details
	 * @param p_parentProcessEID Process to add phase to.
	 * @param p_phaseName Display name of Phase
	 * @param p_onBackNavigation onBack navigation setting for phase.
	 * @param p_helpPhase Help phase for phase, if any.
	 * @return The created phase.
	 */
	public Phase addPhase(String p_parentProcessEID, String p_phaseName, 
			String p_onBackNavigation, Phase p_helpPhase) {
		// A null EID is rejected before the lookup.
		if (p_parentProcessEID == null) {
			throw new IllegalArgumentException(
					"addPhase: Null process EID given");
		}
		
		GenericEntity parentProcess = m_formContext.getEntityByEID(p_parentProcessEID);
		if (parentProcess == null) {
			throw new IllegalArgumentException(
					"addPhase: The given EID doesn't exist. EID:"+p_parentProcessEID);
		}
		// Phases may only be added under a Product.
		if (! (parentProcess instanceof Product)) {
			throw new IllegalArgumentException(
					"addPhase: The given EID is not that of a Process:"+p_parentProcessEID);
		}
		// The back-navigation value must be one of the three exact strings. Case and spacing must
		// match.
		if (! ("Use Default".equals(p_onBackNavigation) || "Invalidate data".equals(p_onBackNavigation)
				|| "Leave data unchanged".equals(p_onBackNavigation))) {
			throw new IllegalArgumentException(
					"addPhase: The given onBackNavigation setting is not one of the allowed values:"+p_onBackNavigation);
		}
		
		Phase phase = new Phase(m_formContext);
		commonSetup(phase);
		phase.setAttribute("Name", p_phaseName);
		phase.setAttribute("OnBackNavigation", p_onBackNavigation);
		if (p_helpPhase != null) {
			phase.setAttribute("HelpPhase", p_helpPhase.getFullName());
		}
				
		// Insert it
		m_processInsertionParent = (GenericNode) parentProcess;
		doProcessInsertion(phase);
		
		// Set the parent for future process insertions
		m_processInsertionParent = phase;
		return phase;
	}
	
	/** Adds a question and property to the container.
	 * @param p_questionText Displayed question for reference in the process.
	 * @param p_property Property to bind the question to.
	 * @param p_mandatory flag for whether the property is mandatory.
	 * @return Created question
	 */
	public Question addQuestion(String p_questionText, Property p_property, boolean p_mandatory) {
		return addQuestion(p_questionText, p_property.getPropertyKey(null), p_mandatory); 
	}
	/** Adds a question and property to the container.
	 * @param p_questionText Displayed question for reference in the process.
	 * @param p_propertyKey Property Key to associate the question to.
	 * @param p_mandatory flag for whether the property is mandatory.
	 * @return Created question
	 */
	public Question addQuestion(String p_questionText, String p_propertyKey,
			boolean p_mandatory) {
		checkProcessInsertionPoint(Question.class);
		
		// Create the new question and add it to the current parent
		Question question = new Question(m_formContext);
		commonSetup(question);
		question.setAttribute("QuestionText", p_questionText);
		question.setAttribute("PropertyKey", p_propertyKey);
		question.setAttribute("Mandatory",
				ConvertUtility.convertToStringYN(p_mandatory));
		
		doProcessInsertion(question);
		
		return question;
	}
	
	/** Update the Read Only flag for the existing question.
	 * @param p_question Question to set Read Only flag for.
	 * @param p_readOnly flag for whether question is read Only.
	 */ 
	public void setReadOnly(Question p_question, boolean p_readOnly) {
		p_question.setReadOnly(p_readOnly);
	}
	
	/** Sets on the question the corresponding validation types.
	 * @param p_question Question to update validation for.
	 * @param p_minLength Minimum string length expression
	 * @param p_maxLength Maximum string length expression
	 */
	public void setValidationAlpha(Question p_question, String p_minLength, String p_maxLength) {
		// Question validation applies no data type check. It marks the question as overriding the
		// data store validation, then writes the same attribute names used for properties.
		p_question.setAttribute("OverrideDataStoreValidation", 
				ConvertUtility.convertToStringYN(true));
		p_question.setAttribute("ValidationType", "Alpha");
		p_question.setAttribute("MinFieldLength", p_minLength);
		p_question.setAttribute("MaxFieldLength", p_maxLength);
	}
	/** Sets on the question the corresponding validation types.
	 * @param p_question Question to update validation for.
	 * @param p_minLength Minimum string length expression
	 * @param p_maxLength Maximum string length expression
	 */
	public void setValidationAlphaNumeric(Question p_question, String p_minLength,
			String p_maxLength) {
		p_question.setAttribute("OverrideDataStoreValidation", 
				ConvertUtility.convertToStringYN(true));
		p_question.setAttribute("ValidationType", "Alphanumeric");
		p_question.setAttribute("MinFieldLength", p_minLength);
		p_question.setAttribute("MaxFieldLength", p_maxLength);
	}
	/** Sets on the question the corresponding validation types.
	 * @param p_question Question to update validation for.
	 * @param p_regExp Regular expression to validate field.
	 * @param p_minLength Minimum string length expression
	 * @param p_maxLength Maximum string length expression
	 */
	public void setValidationRegExp(Question p_question, String p_minLength,
			String p_maxLength, String p_regExp) {
		p_question.setAttribute("OverrideDataStoreValidation", 
				ConvertUtility.convertToStringYN(true));
		p_question.setAttribute("ValidationType", "Regular Expression");
		p_question.setAttribute("MinFieldLength", p_minLength);
		p_question.setAttribute("MaxFieldLength", p_maxLength);
		p_question.setAttribute("RegularExpression", p_regExp);
	}
	/** Sets on the question the corresponding validation types.
	 * @param p_question Question to update validation for.
	 * @param p_minValue Minimum numeric expression value
	 * @param p_maxValue Maximum numeric expression value
	 */
	public void setValidationNumeric(Question p_question, String p_minValue, String p_maxValue) {
		p_question.setAttribute("OverrideDataStoreValidation", 
				ConvertUtility.convertToStringYN(true));
		p_question.setAttribute("ValidationType", "Numeric");
		p_question.setAttribute("MinValue", p_minValue);
		p_question.setAttribute("MaxValue", p_maxValue);
	}
	/** Sets on the question the corresponding validation types.
	 * @param p_question Question to update validation for.
	 * @param p_minValue Minimum decimal expression value
	 * @param p_maxValue Maximum decimal expression value
	 */
	public void setValidationDecimal(Question p_question, String p_minValue,
			String p_maxValue) {
		p_question.setAttribute("OverrideDataStoreValidation", 
				ConvertUtility.convertToStringYN(true));
		p_question.setAttribute("ValidationType", "Decimal");
		p_question.setAttribute("MinValue", p_minValue);
		p_question.setAttribute("MaxValue", p_maxValue);
	}
	/** Sets on the question the corresponding validation types.
	 * @param p_question Question to update validation for.
	 * @param p_minValue Minimum date expression value
	 * @param p_maxValue Maximum date expression value
	 */
	public void setValidationDate(Question p_question, String p_minValue,
			String p_maxValue) {
		p_question.setAttribute("OverrideDataStoreValidation", 
				ConvertUtility.convertToStringYN(true));
		p_question.setAttribute("ValidationType", "Date");
		p_question.setAttribute("MinValue", p_minValue);
		p_question.setAttribute("MaxValue", p_maxValue);
	}
	
	/** Adds a Heading to the container.
	 * @param p_headingText Displayed text for the heading.
	 * @param p_level Level of the heading (up to six levels).
	 * @return Created heading
	 */
	public Heading addHeading(String p_headingText, int p_level) {
		// The check runs before the heading is built, so a bad insertion point leaves nothing
		// half-created.
		checkProcessInsertionPoint(Question.class);
		
		// Create the new heading and add it to the current parent
		Heading heading = new Heading(m_formContext);
		commonSetup(heading);
		heading.setAttribute("HeaderText", p_headingText);
		
		// Only levels 1 to 6 are written. Any other level, such as 0 or 7, leaves the HeaderLevel
		// from applyDefaultValues. For example, 3 gives "HeaderLevel3".
		if (p_level >= 1 && p_level < 7) {
			String level = null;
			
			switch (p_level) {
			case 1: level = "HeaderLevel1"; break;
			case 2: level = "HeaderLevel2"; break;
			case 3: level = "HeaderLevel3"; break;
			case 4: level = "HeaderLevel4"; break;
			case 5: level = "HeaderLevel5"; break;
			case 6: level = "HeaderLevel6"; break;
			}
			
			heading.setAttribute("HeaderLevel", level);
		}
		
		doProcessInsertion(heading);
		
		return heading;
	}
	
	/** Adds a button to the container.
	 * @param p_actionCommand Action command for the button. 
	 * @return Created button.
	 */
	public FormButton addActionButton(String p_actionCommand) {
		// The check runs before the button is built, so a bad insertion point leaves nothing
		// created.
		checkProcessInsertionPoint(FormButton.class);
		
		// Create the new button and add it to the current parent
		FormButton button = new FormButton(m_formContext);
		commonSetup(button);
		button.setAttribute("ActionCommand", p_actionCommand);
		// The dependency type follows the kind of insertion point at the time of the call. Phase
		// is tested first, and any other container type leaves the default.
		if (m_processInsertionParent instanceof Phase) {
			button.setAttribute("DependencyType", "Previous questions in phase");
		}
		else if (m_processInsertionParent instanceof ItemGroup) {
			button.setAttribute("DependencyType", "Previous questions in group");
		}
		
		doProcessInsertion(button);
		
		return button;
	}
	
	/** Adds a forward button to the container.
	 * @return Created button.
	 */
	public FormButton addForwardButton() {
		checkProcessInsertionPoint(FormButton.class);
		
		// Create the new button and add it to the current parent
		FormButton button = new FormButton(m_formContext);
		commonSetup(button);
		button.setAttribute("ButtonType", "Forward");
		
		doProcessInsertion(button);
		
		return button;
	}
	/** Adds a Back button to the container.
	 * @return Created button.
	 */
	public FormButton addBackButton() {
		checkProcessInsertionPoint(FormButton.class);
		
		// Create the new button and add it to the current parent
		FormButton button = new FormButton(m_formContext);
		commonSetup(button);
		button.setAttribute("ButtonType", "Back");
		
		doProcessInsertion(button);
		
		return button;
	}
	
	/** Update the Disabled flag for the existing button.
	 * @param p_button Button to update.
	 * @param p_disabled boolean indicating disabled state of the button.
	 */ 
	public void setButtonDisabled(FormButton p_button, boolean p_disabled) {
		// The disabled state is stored in the ReadOnly attribute.
		p_button.setAttribute("ReadOnly", 
				ConvertUtility.convertToStringYN(p_disabled));
	}
	
	/** Update the disablement of input while the action is executing for the given button.
	 * @param p_button Button to update.
	 * @param p_disableInput boolean indicating whether input is disabled during execution.
	 */ 
	public void setButtonDisableInputDuringExecution(FormButton p_button, boolean p_disableInput) {
		p_button.setAttribute("DisableInput", 
				ConvertUtility.convertToStringYN(p_disableInput));
	}
	
	/** Update the save settings for the given button.
	 * @param p_button Button to update.
	 * @param p_saveDataStore boolean indicating whether to auto-save any datastore data changes.
	 * @param p_checkMandatoryField Whether to perform the mandatory field check.
	 */ 
	public void setButtonSaveDataStore(FormButton p_button, boolean p_saveDataStore, boolean p_checkMandatoryField) {
		p_button.setAttribute("SaveDataToDataStore", 
				ConvertUtility.convertToStringYN(p_saveDataStore));
		p_button.setAttribute("CheckMandatoryFields", 
				ConvertUtility.convertToStringYN(p_checkMandatoryField));
	}
	
	
	/** Set the questions that will be used for performing the given button action
	 * @param p_button Button to update.
	 * @param p_questionsUsedByButton Questions dependency type.
	 * @param p_dependantQuestionsList Questions that the given action depends on.
	 */
	public void setButtonDependantQuestions(FormButton p_button, String p_questionsUsedByButton, String p_dependantQuestionsList) {
		p_button.setAttribute("DependencyType", p_questionsUsedByButton);
		p_button.setAttribute("DependentQuestions", p_dependantQuestionsList);
	}
	
	public Menu addMenu(String p_menuName) {
		// Menus go under the current process insertion point. Menu items need the menu passed
		// explicitly to addMenuItem.
		checkProcessInsertionPoint(Menu.class);
		
		// Create the new menu and add it to the current parent
		Menu menu = new Menu(m_formContext);
		commonSetup(menu);
		menu.setAttribute("NavigationDisplayName", p_menuName);
		
		doProcessInsertion(menu);
		
		return menu;
	}
	
	public MenuItem addMenuItem(final GenericNode p_menuItemParent, final String p_menuItemName) {
		// The check and the insertion use the given parent, not the stored process insertion
		// point, which stays unchanged.
		checkProcessInsertionPoint(p_menuItemParent, MenuItem.class);
		
		// Create the new menu item and add it to the given parent
		MenuItem menuItem = new MenuItem(m_formContext);
		commonSetup(menuItem);
		menuItem.setAttribute("NavigationText", p_menuItemName);
		
		doProcessInsertion(p_menuItemParent, menuItem);
		
		return menuItem;
	}
	
	/** Update the save settings for the given menu.
	 * @param p_menu Menu to update.
	 * @param p_saveDataStore boolean indicating whether to auto-save any datastore data changes.
	 * @param p_checkMandatoryField Whether to perform the mandatory field check.
	 */ 
	public void setMenuSaveDataStore(Menu p_menu, boolean p_saveDataStore, boolean p_checkMandatoryField) {
		p_menu.setAttribute("SaveDataToDataStore", 
				ConvertUtility.convertToStringYN(p_saveDataStore));
		// For menus, the mandatory check flag is stored as MandCheck, while buttons use
		// CheckMandatoryFields.
		p_menu.setAttribute("MandCheck", 
				ConvertUtility.convertToStringYN(p_checkMandatoryField));
	}
	
	/** Update the text to be displayed in the presentation
	 * @param p_entity Entity to change presentation for
	 * @param p_forPresentationTypeEID The presentation to set value on - only applicable to configurable entities
	 * @param p_displayText value to display for the given entity.
	 */ 
	public void setPresentationDisplayText(GenericLeafNode p_entity, String p_forPresentationTypeEID, String p_displayText) {
		// A null result means the entity has no presentation objects, and nothing is set. An
		// unknown presentation EID throws inside getPresentationObject.
		PresentationObject presObject = getPresentationObject(p_entity, p_forPresentationTypeEID);
		if (presObject != null) {
			String attrName = null;
			
			if (p_entity instanceof Question || p_entity instanceof Heading) {
				attrName = "DisplayText";
			}	
			else if (p_entity instanceof FormButton) {
				attrName = "ButtonText";
				// Buttons get the text both as button text and as link text.
				presObject.setAttribute("LinkText", p_displayText);
			}
			else if (p_entity instanceof MenuItem) {
				attrName = "MenuText";
			}
			else {
				throw new IllegalArgumentException("Unsupported type for method: "+p_entity.getClassDisplayName());
			}
			
			presObject.setAttribute(attrName, p_displayText);
		}
	}
	
	/** Set the entity to Not Applicable with the given expression.
	 * @param p_notApplicableEntity Entity to update.
	 * @param p_notApplicableExpression Whether the entity is NA given the expression.
	 */
	public void setNotApplicable(INotApplicableElement p_notApplicableEntity, String p_notApplicableExpression) {
		// A null expression, or an entity that is not a GenericAttributeNode, is silently ignored.
		if (p_notApplicableExpression != null && p_notApplicableEntity instanceof GenericAttributeNode) {
			GenericAttributeNode attrNode = (GenericAttributeNode) p_notApplicableEntity;
			attrNode.setAttribute("NotApplicable", 
					ConvertUtility.convertToStringYN(true));
			attrNode.setAttribute("ConditionExpression", p_notApplicableExpression);
		}
	}
	
	/** Sets the help text for an entity
	 * @param p_entityWithHelp Entity to update.
	 * @param p_helpText Help text to tell the user about the purpose of the element.
	 */
	public void setHelpText(IHelp p_entityWithHelp, String p_helpText) {
		// A null help text, or an entity that is not a GenericAttributeNode, is ignored without
		// error.
		if (p_helpText != null && p_entityWithHelp instanceof GenericAttributeNode) {
			GenericAttributeNode attrNode = (GenericAttributeNode) p_entityWithHelp;
			attrNode.setAttribute("HelpText", p_helpText);
		}
	}
	
	/** Sets the hint text for an entity
	 * @param p_entityWithHint Entity to update.
	 * @param p_hintText Hint text to give the user an idea of what to enter.
	 */
	public void setHintText(IHint p_entityWithHint, String p_hintText) {
		// A null hint text, or an entity that is not a GenericAttributeNode, is ignored without
		// error.
		if (p_hintText != null && p_entityWithHint instanceof GenericAttributeNode) {
			GenericAttributeNode attrNode = (GenericAttributeNode) p_entityWithHint;
			attrNode.setAttribute("HintText", p_hintText);
		}
	}
	
	
	/*------------
	 * RULE METHODS
	 *------------*/
	
	public void addRule(String p_parentEID, Rule p_rule) {
		GenericEntity entity = m_formContext.getEntityByEID(p_parentEID);
		
		if (entity == null) {
			throw new IllegalArgumentException(
					"addRule: The given EID doesn't exist. EID:"+p_parentEID);
		}
		
		// Phase is tested first, so a phase always receives a post-phase rule even if it would
		// match a later branch. Action rules are excluded as containers for nested rules.
		if (entity instanceof Phase) {
			addRule((Phase)entity, p_rule, true);
		}
		else if (entity instanceof IHaveRules) {
			addRule((IHaveRules) entity, p_rule);
		}
		else if (entity instanceof Rule && ! (entity instanceof IActionRule)) {
			// When given only an EID, a rule under a rule is always added to the true branch.
			addRule((Rule) entity, p_rule, true);
		}
		else {
			throw new IllegalArgumentException(
					"addRule: The given entity is not a supported container to add into.");
		}
	}
	public void addRule(Phase p_parentPhase, Rule p_rule, boolean p_addToPostPhase) {
		if (p_parentPhase == null) {
			// A null phase is rejected before the rule is touched.
			throw new IllegalArgumentException("addRule: parent not given");
		}
		
		if (p_addToPostPhase) {
			// RuleType is set before the rule is added, so the phase receives it already typed as
			// pre- or post-phase.
			p_rule.setAttribute("RuleType", "PostPhase");
			p_parentPhase.addPostPhaseRule(p_rule, false);
		}
		else {
			p_rule.setAttribute("RuleType", "PrePhase");
			p_parentPhase.addPrePhaseRule(p_rule, false);
		}
		
		// Phase rules and IHaveRules rules are also registered in the project's process rules.
		// Rules nested under a rule are not.
		m_formContext.getProject().getRules().addProcessRule(p_rule);
		p_rule.setName(p_rule.getName());
	}
	
	public void addRule(IHaveRules p_parent, Rule p_rule) {
		p_parent.addRule(p_rule, false);
		m_formContext.getProject().getRules().addProcessRule(p_rule);
		p_rule.setName(p_rule.getName());
	}
	
	public void addRule(Rule p_parent, Rule p_rule, boolean p_isTrueRule) {
		// RuleType holds the string form of the true/false branch flag.
		p_rule.setAttribute("RuleType", ConvertUtility.convertToString(p_isTrueRule));
		if (p_isTrueRule) {
			p_parent.addTrueRule(p_rule, false);
		}
		else {
			p_parent.addFalseRule(p_rule, false);
		}
		p_rule.setName(p_rule.getName());
	}
	
	/** Creates a goto rule and all its settings
	 * @param p_ruleName Name of the goto Rule.
	 * @param p_gotoPhaseEID EID of the gotoPhase
	 * @param p_operationType operation type, must be one of "Go Forward to a Named Phase", "Go Back to a Named Phase"
	 *        or "Jump out to Named Phase"
	 * @param p_runRemainingRules Specifies when to execute the remaining rules after this rule executes;
	 *           must be one of "Now", "On Return" or "Never".
	 * @return The created goto rule
	 */
	public GotoRule createGotoRule(String p_ruleName, String p_gotoPhaseEID, String p_operationType, String p_runRemainingRules) {
		GenericEntity entity = m_formContext.getEntityByEID(p_gotoPhaseEID);
		
		if (entity == null) {
			throw new IllegalArgumentException(
					"createGotoRule: The given EID doesn't exist. EID:"+p_gotoPhaseEID);
		}
		
		if (entity instanceof Phase) {
			return createGotoRule(p_ruleName, (Phase)entity, p_operationType, p_runRemainingRules);
		}
		else {
			throw new IllegalArgumentException(
					"createGotoRule: The given goto phase EID Is not for a phase. EID:"+p_gotoPhaseEID);
		}
	}

	/** Creates a goto rule and all its settings
	 * @param p_ruleName Name of the goto Rule.
	 * @param p_gotoPhase Phase to goto.
	 * @param p_operationType operation type, must be one of "Go Forward to a Named Phase", "Go Back to a Named Phase"
	 *        or "Jump out to Named Phase"
	 * @param p_runRemainingRules Specifies when to execute the remaining rules after this rule executes;
	 *           must be one of "Now", "On Return" or "Never".
	 * @return The created goto rule
	 */
	public GotoRule createGotoRule(String p_ruleName, Phase p_gotoPhase, String p_operationType, String p_runRemainingRules) {
		// All three arguments are validated before anything is created. The operation type is
		// checked first, so a bad type is reported even when the phase is null.
		if (! ("Go Forward to a Named Phase".equals(p_operationType) ||
				"Go Back to a Named Phase".equals(p_operationType) ||
				"Jump out to Named Phase".equals(p_operationType))) {
			throw new IllegalArgumentException("gotoRule: Not a supported operation type:"+p_operationType);
		}
		if (p_gotoPhase == null) {
			throw new IllegalArgumentException("gotoRule: Must specify a goto phase");
		}
		if (! ("Now".equals(p_runRemainingRules) ||
				"On Return".equals(p_runRemainingRules) ||
				"Never".equals(p_runRemainingRules))) {
			throw new IllegalArgumentException("gotoRule: given runRemainingRulesSetting not one of the valid values:"+p_runRemainingRules);
		}
		
		// The goto rule is returned unattached. The caller must pass it to addRule to place it.
		GotoRule rule = new GotoRule(m_formContext);
		commonSetup(rule);
		rule.setAttribute("Name", p_ruleName);
		// RuleClassName is taken from the runtime class of the created rule.
		rule.setAttribute("RuleClassName", rule.getClass().getName());
		rule.setAttribute("OperationType", p_operationType);
		if (p_gotoPhase != null) {
			// The goto target is stored by the phase's full name, not by its EID.
			rule.setAttribute("Phase", p_gotoPhase.getFullName());
		}
		rule.setAttribute("RemainingRules", p_runRemainingRules);
		
		return rule;
	}
	
	/*------------
	 * XML INTEGRATION
	 *------------*/

	/**
	 * Sets the current XML integration insertion point to the given Node Relationship.
	 * <br>Any future XML Mappings added to this factory will now go under the given XML Node Relationship node.<BR>
	 * @param p_xmlNodeEID EID of container of XML Mappings.
	 */
	public void setXMLIntegrationInsertionPoint(String p_xmlNodeEID) {
		// Cleared first, so a null or invalid EID leaves XML mapping additions failing until a
		// valid node relationship is set.
		m_xmlInsertionParent = null;
		
		if (p_xmlNodeEID == null) {
			return;
		}
		
		GenericEntity entity = m_formContext.getEntityByEID(p_xmlNodeEID);
		
		if (entity == null) {
			throw new IllegalArgumentException(
					"setPropertyInsertionPoint: The given EID doesn't exist. EID:"+p_xmlNodeEID);
		}
		
		if (! (entity instanceof XMLNodeRelationship)) {
			throw new IllegalArgumentException(
					"setPropertyInsertionPoint: The given entity is not an XML Node relationship.");
		}
		
		m_xmlInsertionParent = (XMLNodeRelationship) entity;
	}
	
	/** Adds an XML Mapping for the given property
	 * @param p_property Property to associate with the XML Mapping as the data value
	 * @param p_mappingName	The logical name of the newly created Mapping.
	 * @param p_read	Determines whether the mapping is performed when reading.
	 * @param p_write	Determines whether the mapping is performed when writing.
	 * @param p_xmlAttrName Name of the XML Attribute to map to the property for reading/writing
	 * @param p_namespace The optional namespace for the XML attribute.
	 * @param p_asSeperateNode Determines whether the data value of the mapping is an XML attribute or a sub-element within 
	 *        the generated or consumed XML.  If TRUE, the data is encoded as its own element and if FALSE it is encoded as an attribute in the current element.
	 * @param p_includeIfEmpty Whether to include the attribute if it is empty.
	 * @return Created XML Mapping
	 */
	public XMLNodeMapping addXMLIntegrationAttributeForProperty(final Property p_property,
			final String p_mappingName, final boolean p_read, final boolean p_write, 
			final String p_xmlAttrName, final String p_namespace,
			final boolean p_asSeperateNode, final boolean p_includeIfEmpty) {
		return addXMLIntegrationAttributeForProperty(p_property.getPropertyKey(null), p_mappingName,
				p_read, p_write, p_xmlAttrName, p_namespace, p_asSeperateNode, p_includeIfEmpty);
	}
	/** Adds an XML Mapping for the given property
	 * @param p_propertyKey Property Key to associate with the XML Mapping as the data value
	 * @param p_mappingName	The logical name of the newly created Mapping.
	 * @param p_read	Determines whether the mapping is performed when reading.
	 * @param p_write	Determines whether the mapping is performed when writing.
	 * @param p_xmlAttrName Name of the XML Attribute to map to the property for reading/writing
	 * @param p_namespace The optional namespace for the XML attribute.
	 * @param p_asSeperateNode Determines whether the data value of the mapping is an XML attribute or a sub-element within 
	 *        the generated or consumed XML.  If TRUE, the data is encoded as its own element and if FALSE it is encoded as an attribute in the current element.
	 * @param p_includeIfEmpty Whether to include the attribute if it is empty.
	 * @return Created XML Mapping
	 */
	public XMLNodeMapping addXMLIntegrationAttributeForProperty(final String p_propertyKey,
			final String p_mappingName, final boolean p_read, final boolean p_write, 
			final String p_xmlAttrName, final String p_namespace,
			final boolean p_asSeperateNode, final boolean p_includeIfEmpty) {
		// XML mappings need setXMLIntegrationInsertionPoint to have been called with a valid node
		// relationship first.
		if (m_xmlInsertionParent == null) {
			throw new IllegalStateException("No insertion point has been set");
		}
		final XMLNodeMapping mapping = new XMLNodeMapping(m_formContext);
		
		commonSetup(mapping);
		mapping.setName(p_mappingName);
		mapping.setPerformRead(p_read);
		mapping.setPerformWrite(p_write);
		mapping.setDataType("Data Item");
		// The mapping's data type is fixed to "Data Item", so the data value is the property key.
		mapping.setDataValue(p_propertyKey);
		mapping.setAttributeName(p_xmlAttrName);
		mapping.setNamespace(p_namespace);
		// True writes the value as its own element. False writes it as an attribute of the current
		// element.
		mapping.setIsNotAttribute(p_asSeperateNode);
		mapping.setIncludeEmptyValue(p_includeIfEmpty);
		
		// Add the mapping as a child and register it in the relationship's mappings
		m_xmlInsertionParent.addChild(mapping);
		mapping.setName(mapping.getName());
		
		try {
			m_xmlInsertionParent.addMapping(m_formContext, mapping);
		} 
		catch (Exception e) {
			// Any exception from addMapping is rethrown as IllegalArgumentException, with the
			// original as its cause.
			throw new IllegalArgumentException("Can't add that XML attribute mapping", e);
		}
		
		return mapping;
	}
	
	/*------------
	 * INTERNAL METHODS
	 *------------*/

	private void commonSetup(GenericAttributeNode p_node) {
		// Defaults are applied first so that the attributes each caller sets afterwards are not
		// overwritten. The marker is set here for every created entity, and the purge depends on
		// it.
		p_node.applyDefaultValues(true);
		p_node.setAttribute(ATTR_DYNAMIC_ENTITY_MARKER, "Y");
	}
	/**
	 * A property is both attached to the insertion group and added to the project dictionary. The
	 * name is re-set between those two steps.
	 */
	private Property createProperty(String p_name) {
		// Property creation needs setPropertyInsertionPoint to have been called with a valid group
		// first.
		if (m_propertyInsertionParent == null) {
			throw new IllegalStateException("No insertion point has been set");
		}
		
		// Create the new property and add it to the current parent
		Property property = new Property(m_formContext);
		commonSetup(property);
		property.setName(p_name);
		m_propertyInsertionParent.addChild(property);
		property.setName(property.getName());
		m_formContext.getProject().getDictionary().addToDictionary(property);

		return property;
	}

	private void checkProcessInsertionPoint(Class<?> p_candiateClass) {
		checkProcessInsertionPoint(m_processInsertionParent, p_candiateClass);
	}
	private void checkProcessInsertionPoint(GenericNode p_parent, Class<?> p_candiateClass) {
		// A process insertion needs a container set by setProcessInsertionPoint or addPhase, or a
		// parent given explicitly.
		if (p_parent == null) {
			throw new IllegalStateException("No insertion point has been set");
		}
		
		// The candidate class must be one of the parent's valid child classes. Otherwise the
		// insertion is refused before any entity is built.
		if (! EntityUtility.isAssignableFrom(p_parent.getValidChildClasses(), p_candiateClass)) {
			throw new IllegalStateException("Can't add "+p_candiateClass.getName()+" to "+p_parent.getClassDisplayName());
		}
	}
	private void doProcessInsertion(GenericLeafNode p_node) {
		doProcessInsertion(m_processInsertionParent, p_node);
	}
	
	/**
	 * The presentation setup below runs only after the node is attached and named, because it
	 * copies presentation from the parent.
	 */
	private void doProcessInsertion(GenericNode p_parent, GenericLeafNode p_node) {
		p_parent.addChild(p_node);
	   	p_node.setName(p_node.getName());
	   	
    	// If the new node is presentation configurable then set its presentation from the parent
    	if (p_node instanceof IPresentationConfigurable) {
    		PresentationUtility.updatePresentationConfigurable(p_parent, p_node, true);
    		
    		// Set up the design attributes of each presentation
    		final List<PresentationObject> presObjects = PresentationUtility.getPresentationObjectsForEntity(p_node);
			// A null presentation list is skipped. Otherwise each presentation object of the new
			// node gets its design attributes set up.
			if (presObjects != null) {
				final Iterator<PresentationObject> iterator = presObjects.iterator();
				while (iterator.hasNext()) {
					PresentationObject presObject = iterator.next();
					DesignUtility.setupDesignAttributes(m_formContext, null, presObject, true);
				}
			}
    	}
	}
	
	/**
	 * Returns null when the entity has no presentation list. Throws when a list exists but none of
	 * its objects has the given presentation type EID, including when that EID is null.
	 */
	private PresentationObject getPresentationObject(GenericLeafNode p_processEntity, String p_forPresentationTypeEID) {
		final List<PresentationObject> presObjects = PresentationUtility.getPresentationObjectsForEntity(p_processEntity);
		if (presObjects != null) {
			final Iterator<PresentationObject> iterator = presObjects.iterator();
			while (iterator.hasNext()) {
				PresentationObject presObject = iterator.next();
				// The EID given is compared against the presentation type entity of each object.
				if (presObject.getPresentationTypeEntity().getEID().equals(p_forPresentationTypeEID)) {
					// This is the one we want
					return presObject;
				}
			}
			throw new IllegalArgumentException("Presentation not found with EID:"+p_forPresentationTypeEID);
		}
		return null;
	}

}
