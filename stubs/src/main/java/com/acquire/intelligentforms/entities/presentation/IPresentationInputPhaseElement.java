// Stand-in for the Acquire Intelligent Forms host (not the product): how an input shows on a screen.
package com.acquire.intelligentforms.entities.presentation;

public interface IPresentationInputPhaseElement
{
    String getInputElementText();
}
