// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that has presentation objects.
package com.acquire.intelligentforms;

public interface IPresentationConfigurable
{
}
