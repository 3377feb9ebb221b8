// Stand-in for the Acquire Intelligent Forms host (not the product): a data security violation found on a phase.
package com.acquire.intelligentforms.data.filters.exceptions;

import com.acquire.intelligentforms.entities.Phase;
import java.util.List;

public class AccessViolationException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final List<String> m_dataItems;

    public AccessViolationException(String p_message, Phase p_phase, Object p_item, String p_violationType, int p_code, List<String> p_dataItems)
    {
        super(p_message);
        m_dataItems = p_dataItems;
    }

    public List<String> getDataItems()
    {
        return m_dataItems;
    }
}
