// Stand-in for the Acquire Intelligent Forms host (not the product): a form Button, holding the rules run when it is used.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.rules.Rule;

public class FormButton extends GenericNode implements IRunRules, IPresentationConfigurable, INotApplicableElement, IHelp, IHaveRules
{
    private static final long serialVersionUID = 1L;

    public FormButton(ContextObject p_context)
    {
        super(p_context);
    }

    /**
     * The rules that the button runs.
     */
    public void addRule(Rule p_rule, boolean p_ignored)
    {
        addChild(p_rule);
    }

    /**
     * Whether using it saves the page's data before its rules run (its SaveData attribute).
     */
    public boolean doSaveData()
    {
        return getAttributeOrDefaultValueAsBoolean("SaveData");
    }
}
