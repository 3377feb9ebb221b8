/*
 * Pairs a design user with the design type detail it is assigned to. The export receives lists of
 * these, one list per container.
 */
package com.lorlalia.custom.ide.analysedesignuse;

public class DesignUserDesignTypePair {
    private final DesignUser m_designUser;
    private final DesignTypeDetail m_designType;

    public DesignUserDesignTypePair(DesignUser p_designUser, DesignTypeDetail p_designType) {
        m_designUser = p_designUser;
        m_designType = p_designType;
    }

    public DesignUser getDesignUser() {
        return m_designUser;
    }

    public DesignTypeDetail getDesignType() {
        return m_designType;
    }
}
