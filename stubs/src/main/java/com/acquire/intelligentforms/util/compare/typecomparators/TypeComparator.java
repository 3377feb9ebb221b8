// Stand-in for the Acquire Intelligent Forms host (not the product): whether two paired entities are of one kind.
package com.acquire.intelligentforms.util.compare.typecomparators;

import com.acquire.intelligentforms.entities.GenericEntity;

public class TypeComparator
{
    /**
     * Entities of different classes are not compared with each other: each is only in its own tree.
     */
    public boolean isSameType(GenericEntity p_original, GenericEntity p_compare)
    {
        return p_original.getClass() == p_compare.getClass();
    }
}
