// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that runs a component.
package com.acquire.intelligentforms.entities;

public interface IUseComponent
{
    String getEID();
}
