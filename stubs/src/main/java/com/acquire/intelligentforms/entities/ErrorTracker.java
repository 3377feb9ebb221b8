// Stand-in for the Acquire Intelligent Forms host (not the product): the validation errors of the inputs of a visited phase.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.filters.exceptions.AccessViolationException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorTracker implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map<String, String> m_errors = new LinkedHashMap<String, String>();

    public void clearValidationErrors()
    {
        m_errors.clear();
    }

    /**
     * Each data item that failed a filter gets the filter's message.
     */
    public void setInvalidPhaseElements(FormSession p_formSession, Map<String, AccessViolationException> p_invalidProperties)
    {
        p_invalidProperties.forEach((name, e) -> m_errors.put(name, e.getMessage()));
    }

    /**
     * The error of the input for that data item, or null.
     */
    public String getErrorMessage(FormSession p_formSession, IInputDisplayElement p_element, String p_processedName)
    {
        return m_errors.get(p_processedName);
    }
}
