// Stand-in for the Acquire Intelligent Forms host (not the product): a tree visitor with no result.
package com.acquire.intelligentforms.entities.util;

public abstract class AbstractGenericNodeProcessor implements IGenericNodeProcessor
{
    public Object getResult()
    {
        return null;
    }
}
