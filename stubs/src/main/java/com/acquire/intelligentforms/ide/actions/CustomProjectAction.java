// Stand-in for the Acquire Intelligent Forms host (not the product): a custom action told when a project opens and closes.
package com.acquire.intelligentforms.ide.actions;

import com.acquire.intelligentforms.FormContext;
import javax.swing.Icon;

public abstract class CustomProjectAction extends CustomAction
{
    private static final long serialVersionUID = 1L;

    public CustomProjectAction(String p_name, Icon p_icon)
    {
        super(p_name, p_icon);
    }

    public abstract void projectOpening(String p_projectFileName, FormContext p_formContext);

    public abstract void projectClosing(String p_projectFileName, boolean p_savingProject);
}
