// Stand-in for the Acquire Intelligent Forms host (not the product): Swing helpers.
package com.acquire.util.ui.swing;

import java.awt.Component;
import javax.swing.JPopupMenu;

public class SwingUtility
{
    /**
     * Removes separators at the start and end of the menu and each one that follows another.
     */
    public static void removeUnecessarySeperators(JPopupMenu p_menu, boolean p_ignored)
    {
        boolean previousSeparator = true;
        for (Component component : p_menu.getComponents())
        {
            boolean separator = component instanceof JPopupMenu.Separator;
            if (separator && previousSeparator)
            {
                p_menu.remove(component);
            }
            previousSeparator = separator && (previousSeparator || p_menu.getComponentIndex(component) >= 0);
        }
        int last = p_menu.getComponentCount() - 1;
        if (last >= 0 && p_menu.getComponent(last) instanceof JPopupMenu.Separator)
        {
            p_menu.remove(last);
        }
    }
}
