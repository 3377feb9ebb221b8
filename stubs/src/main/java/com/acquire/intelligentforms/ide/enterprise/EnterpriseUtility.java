// Stand-in for the Acquire Intelligent Forms host (not the product): the enterprise (version control) services of the IDE.
package com.acquire.intelligentforms.ide.enterprise;

import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.ide.ConnectIDE;
import java.util.List;

public class EnterpriseUtility
{
    /**
     * Checks the entities out of version control: no project is version controlled here, so
     * there is nothing to check out.
     */
    public static boolean checkOutEntities(ConnectIDE p_ide, Object p_ignored, List<GenericEntity> p_entities, boolean p_ignored2, boolean p_ignored3, boolean p_ignored4, boolean p_ignored5)
    {
        return p_entities.isEmpty();
    }
}
