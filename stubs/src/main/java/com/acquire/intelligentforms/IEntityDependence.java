// Stand-in for the Acquire Intelligent Forms host (not the product): the dependence of entities on one another.
package com.acquire.intelligentforms;

public interface IEntityDependence
{
    enum DependenceParameter
    {
        EXCLUDE_NOT_APPLICABLE_ATTRIBUTES_PARAMETER
    }
}
