// Stand-in for the Acquire Intelligent Forms host (not the product): an entity that runs a component of a library project.
package com.acquire.intelligentforms.entities;

public interface IUseComponent
{
    String getEID();

    GenericNode getParent();
}
