// Stand-in for the Acquire Intelligent Forms host (not the product): an icon drawn from one or more images.
package com.acquire.util;

import javax.swing.ImageIcon;

public class MultipleImageIcon extends ImageIcon
{
    private static final long serialVersionUID = 1L;
}
