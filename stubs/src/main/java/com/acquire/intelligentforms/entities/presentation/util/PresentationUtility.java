// Stand-in for the Acquire Intelligent Forms host (not the product): finds the presentation objects of entities.
package com.acquire.intelligentforms.entities.presentation.util;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.PresentationType;

public class PresentationUtility
{
    /**
     * The entity's presentation object (the stand-in has one presentation type), made on first use.
     */
    public static PresentationObject getPresentationObjectForType(PresentationType p_type, IPresentationConfigurable p_entity, boolean p_ignored)
    {
        GenericEntity entity = (GenericEntity)p_entity;
        for (Object child : entity.getChildrenList())
        {
            if (child instanceof PresentationObject)
            {
                return (PresentationObject)child;
            }
        }
        PresentationObject presentation = new PresentationObject(entity.getContextObject());
        entity.addChild(presentation);
        return presentation;
    }

    /**
     * A phase shows with no presentation settings of its own.
     */
    public static PresentationPhase getPresentationPhaseForCurrentType(FormSession p_formSession, Phase p_phase)
    {
        return null;
    }
}
