// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's saved settings, edited as attributes in its options dialog.
package com.acquire.intelligentforms.ide;

import com.acquire.intelligentforms.entities.GenericAttributeNode;

public class IDEState extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public IDEState()
    {
        super(null);
    }
}
