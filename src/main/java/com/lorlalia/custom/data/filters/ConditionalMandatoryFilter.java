package com.lorlalia.custom.data.filters;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.filters.MandatoryFilter;
import com.acquire.intelligentforms.data.filters.exceptions.AccessViolationException;
import com.acquire.intelligentforms.data.util.DataUtility;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.entities.util.PhaseElementDataItemLookup;
import com.acquire.util.IndexList;
import com.acquire.util.IntegerFactory;
import com.lorlalia.custom.data.util.ConditionalMandatoryHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class ConditionalMandatoryFilter extends MandatoryFilter implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final static String FILTER_MESSAGE_TEMPLATE = "Data Items that failed conditional mandatory checking: ";
    private static final String FILTER_NAME = "ConditionalMandatoryFilter";

    public String getFilterName() {
        return FILTER_NAME;
    }

    @Override
    protected int getThreatLevel(FormSession p_formSession, PresentationType p_presType, int p_defaultThreatLevel, int p_modeMask) {
        return 0;
    }
    
    @Override
    protected int getDefaultThreatLevel() {
        return 0;
    }

    @Override
    protected boolean setup(FormContext p_formContext, PhaseElementDataItemLookup p_lookup)
    {
        return super.setup(p_formContext, p_lookup);
    }

    @Override
    public void applyFilter(FormSession p_formSession, IndexList p_values, int p_modeMask, int p_threatLevel, List p_invalidPropertyNamesList)
            throws AccessViolationException
    {
        ConditionalMandatoryHelper conManHelper = ConditionalMandatoryHelper.getInstance(p_formSession);
        if (!conManHelper.performConManChecks())
        {
            return;
        }
        super.applyFilter(p_formSession, p_values, p_modeMask, p_threatLevel, p_invalidPropertyNamesList);
    }

    /*
     * Remove Data Items from list that are not mandatory according to conditional mandatory logic
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void removeNonMandatoryQuestions(FormSession p_formSession, HashMap p_localFilterSettings, List p_unchangedQuestions, IndexList p_values)
    {
        IndexList propertyToIndex = new IndexList(true);

        // Store index positions of the unchanged objects in result to allow mapping to property names
        for (int unchangedIndex = 0; unchangedIndex < p_unchangedQuestions.size(); unchangedIndex++)
        {
            String questionName = (String) p_unchangedQuestions.get(unchangedIndex);
            questionName = DataUtility.removeAnyParts(questionName);
            propertyToIndex.add(DataUtility.removeAnyParts(questionName), IntegerFactory.getInteger(unchangedIndex));
        }

        ConditionalMandatoryHelper conManHelper = ConditionalMandatoryHelper.getInstance(p_formSession);
        IndexList transformedPropertyToIndex = conManHelper.transformPropertyListData(propertyToIndex);

        // Find the set of data items that need to be removed from the original question list
        TreeSet<Integer> removeByIndex = new TreeSet<Integer>();
        for (int i = 0; i < propertyToIndex.size(); i++)
        {
            if (transformedPropertyToIndex.getKeyByValue(propertyToIndex.getValue(i)) == null)
            {
                removeByIndex.add((Integer) propertyToIndex.getValue(i));
            }
        }

        Map<String, String> groupsWithValues = conManHelper.getPropertyGroupsWithValuesMap();

        for (int i = 0; i < transformedPropertyToIndex.size(); i++)
        {
            if (!removeByIndex.contains(transformedPropertyToIndex.getValue(i)))
            {
                String transformedPropKey = (String) transformedPropertyToIndex.getKey(i);
                if ((!conManHelper.isIncludedInCheck(transformedPropKey)) ||
                    (!p_formSession.getSessionDictionary().isDIMandatory(transformedPropKey, true)))
                {
                    // Don't worry about dataItems that are always optional
                    removeByIndex.add((Integer) transformedPropertyToIndex.getValue(i));
                }
                else
                {
                    if (!conManHelper.isConditionalMandatory(groupsWithValues, transformedPropKey))
                    {
                        removeByIndex.add((Integer) transformedPropertyToIndex.getValue(i));
                    }
                }
            }
        }

        // Copy to a list and then reverse the list so we can start removing from the end of the list that we're iterating
        List<Integer> reverseIndices = new ArrayList<Integer>();
        reverseIndices.addAll(removeByIndex);
        Collections.reverse(reverseIndices);

        for (Integer index : reverseIndices)
        {
            p_unchangedQuestions.remove(index.intValue());
        }
    }

    @Override
    protected boolean shouldRemoveSettingsBasedOnActionButton()
    {
        return false;
    }

    @Override
    protected String getMessageTemplate()
    {
        return FILTER_MESSAGE_TEMPLATE;
    }

    @Override
    public int getModeMask()
    {
        return 8;
    }
}
