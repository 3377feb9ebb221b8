// Stand-in for the Acquire Intelligent Forms host (not the product): a presentation entity that takes attribute values from designs of its theme.
package com.acquire.intelligentforms.entities.theme;

import com.acquire.util.IndexList;

public interface IUseDesign
{
    /** The entity's design attributes (keys), each naming the design it uses. */
    IndexList getDesignAttrsSpecifiedOnNode();

    /** The design the attribute names, or null where it names none. */
    Design getDesignToUse(String p_designAttribute);

    Class<?> getDesignClassForDesignAttribute(String p_designAttribute);

    String getDesignName(String p_designAttribute);

    void setDesignToUse(String p_designAttribute, Design p_design);

    void setDesignName(String p_designAttribute, String p_designName);
}
