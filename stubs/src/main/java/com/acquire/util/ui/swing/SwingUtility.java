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
        Component previous = null;
        for (Component component : p_menu.getComponents())
        {
            if (component instanceof JPopupMenu.Separator && (previous == null || previous instanceof JPopupMenu.Separator))
            {
                p_menu.remove(component);
            }
            else
            {
                previous = component;
            }
        }
        int last = p_menu.getComponentCount() - 1;
        if (last >= 0 && p_menu.getComponent(last) instanceof JPopupMenu.Separator)
        {
            p_menu.remove(last);
        }
    }
}
