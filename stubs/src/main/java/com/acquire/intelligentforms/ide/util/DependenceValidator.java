// Stand-in for the Acquire Intelligent Forms host (not the product): finds the entities that use an entity.
package com.acquire.intelligentforms.ide.util;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IEntityDependence;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.util.IndexList;
import java.util.Map;
import javax.swing.JFrame;

public class DependenceValidator
{
    /**
     * The entities of the project with an attribute whose value is the node or its EID (key: the
     * dependent entity, value: the attribute's name).
     */
    public static IndexList findDependentsAndPresentationDependents(JFrame p_frame, FormContext p_formContext, GenericLeafNode p_node,
        boolean p_flag1, boolean p_flag2, boolean p_flag3, IEntityDependence.DependenceParameter p_parameter)
    {
        IndexList dependents = new IndexList();
        for (GenericEntity entity : p_formContext.getEntitiesListByLookupClass(GenericEntity.class))
        {
            for (Map.Entry<String, Object> attribute : entity.getAttributes().entrySet())
            {
                if (entity != p_node && (attribute.getValue() == p_node || p_node.getEID().equals(attribute.getValue())))
                {
                    dependents.add(entity, attribute.getKey());
                }
            }
        }
        return dependents;
    }
}
