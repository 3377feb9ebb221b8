// Stand-in for the Acquire Intelligent Forms host (not the product): a heading in a phase.
package com.acquire.intelligentforms.entities;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IPresentationConfigurable;

public class Heading extends GenericAttributeNode implements IPresentationConfigurable, INotApplicableElement
{
    private static final long serialVersionUID = 1L;

    public Heading(ContextObject p_context)
    {
        super(p_context);
    }
}
