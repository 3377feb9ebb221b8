// Stand-in for the Acquire Intelligent Forms host (not the product): names components for a GUI test tool.
package com.acquire.intelligentforms.ide.util;

import java.awt.Component;

public class QFTestUtility
{
    public static void setQFTestName(Component p_component, String p_name)
    {
        p_component.setName(p_name);
    }
}
