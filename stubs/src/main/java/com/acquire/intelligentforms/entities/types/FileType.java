// Stand-in for the Acquire Intelligent Forms host (not the product): the File data type, an entity of the project's data types.
package com.acquire.intelligentforms.entities.types;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericAttributeNode;

public class FileType extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public FileType(ContextObject p_context)
    {
        super(p_context);
    }
}
