// Stand-in for the Acquire Intelligent Forms host (not the product): the library of presentation widgets.
package com.acquire.intelligentforms.presentation.engine.widgets;

import com.acquire.intelligentforms.ide.ConnectIDE;
import java.io.File;

public class WidgetLibrary
{
    /**
     * The directory of the product's widget definitions: "widgets" in the IDE's working directory.
     */
    public static String getProductWidgetsLocation()
    {
        return new File(ConnectIDE.getIdeWorkingDir(), "widgets").getPath();
    }
}
