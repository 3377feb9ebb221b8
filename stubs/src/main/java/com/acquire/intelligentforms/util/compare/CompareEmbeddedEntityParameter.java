// Stand-in for the Acquire Intelligent Forms host (not the product): how a compare treats attributes whose values are entities.
package com.acquire.intelligentforms.util.compare;

public class CompareEmbeddedEntityParameter
{
    private final boolean m_compareEmbedded;

    private CompareEmbeddedEntityParameter(boolean p_compareEmbedded)
    {
        m_compareEmbedded = p_compareEmbedded;
    }

    /**
     * @param p_compareEmbedded true: an entity-valued attribute is compared as an entity of its own
     *        (attributes and children); false: as a value
     */
    public static CompareEmbeddedEntityParameter getDefaultParameter(boolean p_compareEmbedded)
    {
        return new CompareEmbeddedEntityParameter(p_compareEmbedded);
    }

    public boolean isCompareEmbedded()
    {
        return m_compareEmbedded;
    }
}
