// Stand-in for the Acquire Intelligent Forms host (not the product): marks an entity that depends on data items.
package com.acquire.intelligentforms;

public interface IPropertyDependence
{
}
