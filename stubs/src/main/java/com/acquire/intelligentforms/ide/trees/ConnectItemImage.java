// Stand-in for the Acquire Intelligent Forms host (not the product): the tree icon of an entity class.
package com.acquire.intelligentforms.ide.trees;

import com.acquire.util.MultipleImageIcon;

public class ConnectItemImage
{
    private final MultipleImageIcon m_icon = new MultipleImageIcon();

    public static ConnectItemImage getIcon(Class<?> p_class)
    {
        return new ConnectItemImage();
    }

    public MultipleImageIcon getIcon()
    {
        return m_icon;
    }
}
