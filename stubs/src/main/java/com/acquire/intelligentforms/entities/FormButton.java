// Stand-in for the Acquire Intelligent Forms host (not the product): a form Button, holding the rules run when it is used.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;

public class FormButton extends GenericNode implements IRunRules
{
    private static final long serialVersionUID = 1L;

    public FormButton(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * Whether using it saves the page's data before its rules run (its SaveData attribute).
     */
    public boolean doSaveData()
    {
        return getAttributeOrDefaultValueAsBoolean("SaveData");
    }
}
