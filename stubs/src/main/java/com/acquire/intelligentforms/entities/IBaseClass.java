// Stand-in for the Acquire Intelligent Forms host (not the product): marks the base classes of the entity hierarchy.
package com.acquire.intelligentforms.entities;

public interface IBaseClass
{
}
