// Stand-in for the Acquire Intelligent Forms host (not the product): a rule that holds rules: true, so that its child (true) rules run.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;

public class ContainerRule extends Rule
{
    private static final long serialVersionUID = 1L;

    public ContainerRule(FormContext p_formContext)
    {
        super(p_formContext);
    }

    public int evaluate(FormSession p_formSession) throws Exception
    {
        return 1;
    }
}
