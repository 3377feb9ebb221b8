// Stand-in for the Acquire Intelligent Forms host (not the product): a Question, holding the rules run when it is used, bound to a data item by its PropertyKey.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.util.ConvertUtility;

public class Question extends GenericNode implements IRuleHolder, IPresentationConfigurable, IHelp, IHint, INotApplicableElement
{
    private static final long serialVersionUID = 1L;

    public Question(ContextObject p_context)
    {
        super(p_context);
    }

    public void setReadOnly(boolean p_value)
    {
        setAttribute("ReadOnly", ConvertUtility.convertToString(p_value));
    }
}
