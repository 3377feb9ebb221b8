package com.lorlalia.custom.data.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.DictionaryValue;
import com.acquire.intelligentforms.data.util.ConditionalMandatoryUtility;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.LinkedEntity;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.entities.component.ComponentSession;
import com.acquire.intelligentforms.entities.util.AbstractGenericNodeProcessorWithParameters;
import com.acquire.intelligentforms.entities.util.EntityUtility;
import com.acquire.intelligentforms.presentation.workers.Worker;
import com.acquire.intelligentforms.util.DynamicAttributeHandler;
import com.acquire.util.ConvertUtility;
import com.acquire.util.IndexList;
import com.acquire.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.NameNotFoundException;

public class ConditionalMandatoryHelper implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final static String CON_MAN_CACHE_ID = ConditionalMandatoryHelper.class.getName();

    public final static String ATTR_MIN_INSTANCES = "MinInstances";
    private final static String ATTR_MANDATORY = "Mandatory";
    private final static String ATTR_PERFORM_CHECK = "PerformChecks";

    private transient ConditionalMandatoryData m_conManData = null;
    private final FormSession m_formSession;

    private ConditionalMandatoryHelper m_helperWithConManAttributes = null;

    private Map<String, String> m_propertyGroupsWithValues = null;

    private ConditionalMandatoryHelper(FormSession p_formSession)
    {
        m_formSession = p_formSession;
    }

    public static ConditionalMandatoryHelper getInstance(FormSession p_formSession)
    {
        ConditionalMandatoryHelper conManHelper = (ConditionalMandatoryHelper) p_formSession.getSystemVariable(CON_MAN_CACHE_ID);
        if (conManHelper == null)
        {
            conManHelper = new ConditionalMandatoryHelper(p_formSession);
            p_formSession.setNonSerializableSystemVariable(CON_MAN_CACHE_ID, conManHelper);
        }

        if (conManHelper.getConManData() == null)
        {
            synchronized (p_formSession.getFormContext())
            {
                ConditionalMandatoryData conManData = (ConditionalMandatoryData) p_formSession.getFormContext().getCacheManager().getCacheObject(CON_MAN_CACHE_ID);
                if (conManData == null)
                {
                    conManData = new ConditionalMandatoryData();
                    conManData.init(p_formSession);
                }
                if (conManData.hasConManAttributes())
                {
                    conManHelper.setHelperWithConManAttributes(conManHelper);
                }
                else if (p_formSession instanceof ComponentSession)
                {
                    // get this from the parent screen
                    ConditionalMandatoryHelper parentConManHelper = ConditionalMandatoryHelper.getInstance(p_formSession.getWorker().getParentWorker()
                            .getFormSession());
                    conManHelper.setHelperWithConManAttributes(parentConManHelper.getHelperWithConManAttributes());
                }

                p_formSession.getFormContext().getCacheManager().putCacheObject(CON_MAN_CACHE_ID, conManData);
                conManHelper.setConManData(conManData);
            }
        }
        return conManHelper;
    }

    private void setHelperWithConManAttributes(ConditionalMandatoryHelper p_helperWithConManAttributes)
    {
        m_helperWithConManAttributes = p_helperWithConManAttributes;
        // need data dictionary search here so set this system variable
        if (p_helperWithConManAttributes != null)
        {
            p_helperWithConManAttributes.getFormSession().setSystemVariable("INHERIT_DI_ATTRIBUTES", "Y");
        }
    }

    public ConditionalMandatoryHelper getHelperWithConManAttributes()
    {
        return m_helperWithConManAttributes;
    }

    public boolean performConManChecks()
    {
        return getHelperWithConManAttributes() != null;
    }

    /*
     * Transform component property names if this helper is not in the same session that has the conditional attributes. Return values are set to be the propKey in the getFormSession() no matter which
     * of the entry methods is called
     */
    public IndexList transformPropertyListData(IndexList p_propertyListData)
    {
        // If this helper == the session with the the conMan attribtutes then just return the data
        if (this == getHelperWithConManAttributes())
        {
            return p_propertyListData;
        }

        // pass in the session that has conMan Attributes and get keys in the session for this helper
        return ComponentManager.transformComponentProperties(getHelperWithConManAttributes().getFormSession(), getFormSession(), p_propertyListData);
    }

    public FormSession getFormSession()
    {
        return m_formSession;
    }

    /*
     * Get all property groups that contain some data based on dictionary and submitted data on current screen. Returned map has the name of each property group with data as the key and "YES" as the
     * value
     */
    public Map<String, String> getPropertyGroupsWithValuesMap()
    {
        if (!getConManData().hasConManAttributes())
        {
            return getHelperWithConManAttributes().getPropertyGroupsWithValuesMap();
        }
        m_propertyGroupsWithValues = new HashMap<String, String>();
        Map<String, String> blankDataItems = new HashMap<String, String>();

        // Check for submitted data first
        buildSubmittedValueMaps(m_propertyGroupsWithValues, blankDataItems);

        // Check dictionary values based on model data
        updateGroupsWithValuesFromSession(m_propertyGroupsWithValues, blankDataItems);

        return m_propertyGroupsWithValues;
    }

    /*
     * Go through all submitted form values and build a map off all property groups that contain some data and a list of data items that have no value
     */
    private void buildSubmittedValueMaps(Map<String, String> p_propertyGroupsWithValues, Map<String, String> p_blankDataItems)
    {
        Iterator<Worker> iterator = getFormSession().getWorker().getWorkersIteratorInReverse(getFormSession().getCurrentPhase(), false, true);
        while (iterator.hasNext())
        {
            Worker worker = iterator.next();
            // Set the worker context on the current thread
            // so that unqualified attribute retrieval will work correctly
            try
            {
                DynamicAttributeHandler.pushHandlerWithinThread(worker);
                if (worker.isDisplayed())
                {
                    IndexList values = worker.getSettings().getPropertyList();
                    // Values is the property to value map

                    // First transform these properties to the current session
                    values = ComponentManager.transformComponentProperties(getHelperWithConManAttributes().getFormSession(), worker.getFormSession(), values);

                    if (values.size() > 0)
                    {
                        updateSubmittedValueMaps(values, p_propertyGroupsWithValues, p_blankDataItems);
                    }
                }
            }

            finally
            {
                DynamicAttributeHandler.popHandlerWithinThread();
            }
        }
    }

    private void updateSubmittedValueMaps(IndexList p_values, Map<String, String> p_propertyGroupsWithValues, Map<String, String> p_blankDataItems)
    {
        for (int i = 0; i < p_values.size(); i++)
        {
            String key = (String) p_values.getKey(i);
            Object value = p_values.getValue(i);
            String pgName = ConditionalMandatoryUtility.getPropertyGroupName(key);
            if (!StringUtils.isBlank((String) value))
            {
                // Exclude property groups that are under a property group that has been marked if the data item has a value
                // if the property group for this data item is marked then nothing further is required
                String parentDataPresent = p_propertyGroupsWithValues.get(pgName);
                if (parentDataPresent == null)
                {
                    // This data item has a value. Put all parent property groups into the map
                    if (pgName != null)
                    {
                        markGroupAndParentsWithValues(pgName, p_propertyGroupsWithValues);
                    }
                }
            }
            else
            {
                p_blankDataItems.put(key, null);
            }
        }
    }

    private void markGroupAndParentsWithValues(String p_pgName, Map<String, String> p_propertyGroupsWithValues)
    {
        p_propertyGroupsWithValues.put(p_pgName, "YES");
        while ((p_pgName = ConditionalMandatoryUtility.getPropertyGroupName(p_pgName)) != null)
        {
            p_propertyGroupsWithValues.put(p_pgName, "YES");
        }
    }

    /*
     * Go through whole property dictionary and build map off all property groups that contain some data
     */
    private void updateGroupsWithValuesFromSession(Map<String, String> p_propertyGroupsWithValues, Map<String, String> p_blankDataItems)
    {
        IndexList propertyList = new IndexList();
        Map<String, DictionaryValue> values = getFormSession().getSessionDictionary().getAllDictionaryValues(false, false);
        Iterator<String> iterator = values.keySet().iterator();
        while (iterator.hasNext())
        {
            String itemName = iterator.next();
            if (p_blankDataItems.containsKey(itemName))
            {
                // Don't include data items with no value
                continue;
            }
            DictionaryValue itemValue = values.get(itemName);
            Object objValue = itemValue.getValue(getFormSession().getSessionDictionary(), itemName);
            if (StringUtils.isBlank(objValue))
            {
                // Don't bother with blank data items
                continue;
            }
            propertyList.add(itemName, null);
        }

        // First transform these properties to the current session
        propertyList = ComponentManager.transformComponentProperties(getHelperWithConManAttributes().getFormSession(), getFormSession(), propertyList);

        // propertyList has a property key for a name. Map to property group name
        for (int i = 0; i < propertyList.size(); i++)
        {
            String pgName = ConditionalMandatoryUtility.getPropertyGroupName((String) propertyList.getKey(i));
            if (pgName != null) markGroupAndParentsWithValues(pgName, p_propertyGroupsWithValues);
        }
    }

    /*
     * Check if data item is conditional mandatory based on the group map and the model data
     */
    public boolean isConditionalMandatory(Map<String, String> p_propertyGroupsWithData, String p_diName)
    {
        Property prop = getAttrProperty(p_diName);
        String pgName = ConditionalMandatoryUtility.getPropertyGroupName(p_diName);
        PropertyGroup propGroup = (PropertyGroup) prop.getParent();
        while (pgName != null && getHelperWithConManAttributes().getConManData().isIncludedInCheck(propGroup))
        {
            // Group with no minimum instances: mandatory only when it has data
            if (getHelperWithConManAttributes().getConManData().getMinOccurs(propGroup) == 0)
            {
                if (p_propertyGroupsWithData.containsKey(pgName))
                {
                    return propGroup.getChildrenList().size() > 1;
                }
                else
                    return false;
            }
            else if (p_propertyGroupsWithData.containsKey(pgName))
            {
                return true;
            }
            pgName = ConditionalMandatoryUtility.getPropertyGroupName(pgName);
            propGroup = (PropertyGroup) propGroup.getParent();
        }
        return true;
    }

    /*
     * Check if the property or property group is included in conditional mandatory checking
     */
    public boolean isIncludedInCheck(String p_propOrGroupKey)
    {
        Property prop = getAttrProperty(p_propOrGroupKey);
        if (prop != null)
        {
            return getHelperWithConManAttributes().getConManData().isIncludedInCheck(prop);
        }
        else
        {
            try
            {
                PropertyGroup propGroup = getAttrPropertyGroup(p_propOrGroupKey);
                return getHelperWithConManAttributes().getConManData().isIncludedInCheck(propGroup);
            }
            catch (NameNotFoundException p_ex)
            {
                throw new RuntimeException("Could not locate property or group in main helper: " + p_propOrGroupKey);
            }
        }
    }

    private PropertyGroup getAttrPropertyGroup(String p_propertyGroupKey) throws NameNotFoundException
    {
        return getHelperWithConManAttributes().getFormSession().getDataDictionary().getPropertyGroup(p_propertyGroupKey, false);
    }

    private Property getAttrProperty(String p_propOrGroupKey)
    {
        return getHelperWithConManAttributes().getFormSession().getDataDictionary().getProperty(p_propOrGroupKey, false);
    }

    public boolean isMandatory(String p_propKey)
    {
        Property prop = getAttrProperty(p_propKey);
        if (prop != null)
        {
            return getHelperWithConManAttributes().getConManData().isMandatory(prop);
        }
        else
        {
            throw new RuntimeException("Could not locate property in main helper: " + p_propKey);
        }
    }

    public void setConManData(ConditionalMandatoryData conManData)
    {
        m_conManData = conManData;
    }

    public ConditionalMandatoryData getConManData()
    {
        return m_conManData;
    }

    public static class ConditionalMandatoryData
    {
        private Map<PropertyGroup, String> m_groupsIncludedForCheck = new HashMap<PropertyGroup, String>();
        private boolean m_hasConManAttributes = false;

        @SuppressWarnings("synthetic-access")
        private void init(final FormSession p_formSession)
        {
            AbstractGenericNodeProcessorWithParameters processor = new AbstractGenericNodeProcessorWithParameters()
            {
                public int process(GenericLeafNode p_child, LinkedEntity p_linkedEntity, GenericNode p_parent, Object p_userObject)
                {
                    if (p_child instanceof PropertyGroup)
                    {
                        String performCheck = (String) getParameter(ATTR_PERFORM_CHECK);
                        if (!"N".equals(performCheck))
                        {
                            String minInstances = (String) p_child.getAttribute(ATTR_MIN_INSTANCES);
                            if ("Y".equals(performCheck) && StringUtils.isBlank(minInstances))
                            {
                                // Control how to handle branches that do not have conMan details
                                return 2;
                            }

                            if (!StringUtils.isBlank(minInstances))
                            {
                                if (StringUtils.isBlank(performCheck))
                                {
                                    // Need to check child groups
                                    performCheck = "Y";
                                    addParameter(ATTR_PERFORM_CHECK, performCheck);
                                    setHasConManAttributes(true);
                                }
                                m_groupsIncludedForCheck.put((PropertyGroup) p_child, "Y");
                            }
                        }
                    }
                    return 1;
                }
            };

            EntityUtility.processInTreeOrder(p_formSession.getFormContext().getProject().getDictionary().getDictionaryRoot(), null, processor, true);
            if (hasConManAttributes() && p_formSession.getDebugLevel() >= 4)
            {
                p_formSession.outputDebugMessage("Conditional Mandatory attributes are on " + p_formSession.getFormContext().getProject().getName(), 4);
            }
        }

        public boolean hasConManAttributes()
        {
            return m_hasConManAttributes;
        }

        public boolean isIncludedInCheck(PropertyGroup p_propertyGroup)
        {
            return m_groupsIncludedForCheck.containsKey(p_propertyGroup);
        }

        public boolean isIncludedInCheck(Property p_property)
        {
            return isIncludedInCheck((PropertyGroup) p_property.getParent());
        }

        public void setHasConManAttributes(boolean hasConManAttributes)
        {
            m_hasConManAttributes = hasConManAttributes;
        }

        private boolean isMandatory(Property p_property)
        {
            return "Y".equals(p_property.getAttribute(ATTR_MANDATORY));
        }

        public int getMinOccurs(PropertyGroup p_propertyGroup)
        {
            return ConvertUtility.convertToInt(p_propertyGroup.getAttribute(ATTR_MIN_INSTANCES), 0);
        }

        public boolean areChildrenOptional(PropertyGroup p_propertyGroup)
        {
            return getMinOccurs(p_propertyGroup) == 0 || !isIncludedInCheck((PropertyGroup) p_propertyGroup.getParent());
        }
    }
}
