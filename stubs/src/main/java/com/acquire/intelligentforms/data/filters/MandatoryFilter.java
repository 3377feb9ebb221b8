// Stand-in for the Acquire Intelligent Forms host (not the product): the filter that reports unanswered mandatory data items.
package com.acquire.intelligentforms.data.filters;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.filters.exceptions.AccessViolationException;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.entities.util.PhaseElementDataItemLookup;
import com.acquire.util.IndexList;
import com.acquire.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MandatoryFilter
{
    public String getFilterName()
    {
        return "MandatoryFilter";
    }

    public int getModeMask()
    {
        return 1;
    }

    protected int getThreatLevel(FormSession p_formSession, PresentationType p_presType, int p_defaultThreatLevel, int p_modeMask)
    {
        return p_defaultThreatLevel;
    }

    protected int getDefaultThreatLevel()
    {
        return 1;
    }

    protected boolean setup(FormContext p_formContext, PhaseElementDataItemLookup p_lookup)
    {
        return true;
    }

    protected boolean shouldRemoveSettingsBasedOnActionButton()
    {
        return true;
    }

    protected String getMessageTemplate()
    {
        return "Data Items that failed mandatory checking: ";
    }

    /**
     * Drops the unanswered questions whose data item is not mandatory.
     */
    @SuppressWarnings("rawtypes")
    protected void removeNonMandatoryQuestions(FormSession p_formSession, HashMap p_localFilterSettings, List p_unchangedQuestions, IndexList p_values)
    {
        p_unchangedQuestions.removeIf(name -> !p_formSession.getSessionDictionary().isDIMandatory((String)name, true));
    }

    /**
     * The data items of the values left blank, less the ones removeNonMandatoryQuestions drops, fail:
     * their names go into the list and the exception is thrown.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void applyFilter(FormSession p_formSession, IndexList p_values, int p_modeMask, int p_threatLevel, List p_invalidPropertyNamesList)
        throws AccessViolationException
    {
        List<String> unanswered = new ArrayList<String>();
        for (int i = 0; i < p_values.size(); i++)
        {
            if (StringUtils.isBlank(p_values.getValue(i)))
            {
                unanswered.add((String)p_values.getKey(i));
            }
        }
        removeNonMandatoryQuestions(p_formSession, new HashMap(), unanswered, p_values);
        if (!unanswered.isEmpty())
        {
            p_invalidPropertyNamesList.addAll(unanswered);
            throw new AccessViolationException(getMessageTemplate() + String.join(", ", unanswered), null, null, getFilterName(), 0, unanswered);
        }
    }
}
