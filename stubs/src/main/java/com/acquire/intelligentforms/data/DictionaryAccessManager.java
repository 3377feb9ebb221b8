// Stand-in for the Acquire Intelligent Forms host (not the product): applies the data filters of the mandatory check to a phase's values.
package com.acquire.intelligentforms.data;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.filters.MandatoryFilter;
import com.acquire.intelligentforms.data.filters.exceptions.AccessViolationException;
import com.acquire.util.IndexList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DictionaryAccessManager
{
    private static MandatoryFilter s_mandatoryFilter = new MandatoryFilter();

    /**
     * The filter that the mandatory check applies, as the host's configuration names it; null restores the plain one.
     */
    public static void setMandatoryFilter(MandatoryFilter p_filter)
    {
        s_mandatoryFilter = p_filter == null ? new MandatoryFilter() : p_filter;
    }

    /**
     * Each data item that failed the filter, with the filter's exception.
     */
    public Map<String, AccessViolationException> applyFilters(FormSession p_formSession, IndexList p_values, int p_modeMask, Object p_userObject)
        throws AccessViolationException
    {
        Map<String, AccessViolationException> invalid = new LinkedHashMap<String, AccessViolationException>();
        List<String> names = new ArrayList<String>();
        try
        {
            s_mandatoryFilter.applyFilter(p_formSession, p_values, p_modeMask, 0, names);
        }
        catch (AccessViolationException e)
        {
            for (String name : names)
            {
                invalid.put(name, e);
            }
        }
        return invalid;
    }
}
