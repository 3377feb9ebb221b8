// Stand-in for the Acquire Intelligent Forms host (not the product): something that gives its own tool tip.
package com.acquire.util.ui.swing;

public interface IHaveToolTipText
{
    String getToolTipText();
}
