// Stand-in for the Acquire Intelligent Forms host (not the product): which entities a compare takes in.
package com.acquire.intelligentforms.util.compare.filters;

import com.acquire.intelligentforms.entities.GenericEntity;

public interface INodeFilter
{
    INodeFilter INCLUDE_ALL_FILTER = p_entity -> true;

    boolean accept(GenericEntity p_entity);
}
