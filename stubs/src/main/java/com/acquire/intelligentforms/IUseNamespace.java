// Stand-in for the Acquire Intelligent Forms host (not the product): marks an entity named within a namespace.
package com.acquire.intelligentforms;

public interface IUseNamespace
{
}
