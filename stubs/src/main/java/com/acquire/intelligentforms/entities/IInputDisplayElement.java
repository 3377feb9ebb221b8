// Stand-in for the Acquire Intelligent Forms host (not the product): an element of a phase that takes input.
package com.acquire.intelligentforms.entities;

public interface IInputDisplayElement
{
    String getEID();
}
