// Stand-in for the Acquire Intelligent Forms host (not the product): a form Button, holding the rules run when it is used.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.rules.Rule;

public class FormButton extends GenericNode implements IRuleHolder, IPresentationConfigurable, INotApplicableElement, IHelp, IHaveRules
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
}
