// Stand-in for the Acquire Intelligent Forms host (not the product): told of each class that the ClassWrapperFactory loads.
package com.acquire.intelligentforms;

public interface IClassLoadCallback
{
    @SuppressWarnings("rawtypes")
    void classLoaded(Class p_class);
}
