// Stand-in for the Acquire Intelligent Forms host (not the product): a page id split into its component prefix and key.
package com.acquire.intelligentforms.presentation.workers.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * "C1__C2__X[1].Y": the prefix C1__C2__ names the component worker (Worker.getComponentIDPrefix), the key X[1].Y
 * the item on its page; an id without a prefix is the main worker's. A key may itself start with "__" (a form button).
 */
public class ComponentID
{
    private static final Pattern ID = Pattern.compile("^((?:[A-Za-z0-9]\\w*?__)*)(.*)$", Pattern.DOTALL);

    private final String m_prefix;
    private final String m_key;

    private ComponentID(String p_prefix, String p_key)
    {
        m_prefix = p_prefix;
        m_key = p_key;
    }

    public static ComponentID getComponentID(String p_id)
    {
        Matcher matcher = ID.matcher(p_id.trim());
        matcher.matches();
        return new ComponentID(matcher.group(1), matcher.group(2));
    }

    public boolean isComponent()
    {
        return !m_prefix.isEmpty();
    }

    /**
     * The component prefix (empty for the main worker).
     */
    public String getID()
    {
        return m_prefix;
    }

    public String getProcessedKey()
    {
        return m_key;
    }

    public String toString()
    {
        return m_prefix + m_key;
    }
}
