// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's entity tree.
package com.acquire.intelligentforms.ide.trees;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.ide.ProjectIDE;

public class GenericTree
{
    /**
     * Shows the entity in the IDE's editor for it.
     */
    public static void showEntity(ProjectIDE p_ide, GenericEntity p_parent, GenericEntity p_child)
    {
        p_ide.toFront();
    }
}
