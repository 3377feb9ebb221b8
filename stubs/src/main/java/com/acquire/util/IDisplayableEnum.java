// Stand-in for the Acquire Intelligent Forms host (not the product): an enum with a text to show.
package com.acquire.util;

public interface IDisplayableEnum
{
    String displayText();
}
