// Stand-in for the Acquire Intelligent Forms host (not the product): an enum value with a text to display.
package com.acquire.util;

public interface IDisplayableEnum
{
    String name();

    String displayText();
}
