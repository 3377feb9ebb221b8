/*
 * Records one place where a design is used: the object using it, the attribute on that object that
 * names the design, and whether the usage already existed. setDesign writes both the design object
 * and its name into that attribute.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.entities.theme.Design;
import com.acquire.intelligentforms.entities.theme.IUseDesign;

class DesignUser {
    private final IUseDesign m_designUser;
    private final String m_designAttrName;
    private final boolean m_isExistingUser;
    private final boolean m_isExistingDefaultUser;

    /**
     * Describes a new usage, so both flags are false.
     */
    public DesignUser(IUseDesign p_designUser, String p_designAttrName) {
        this(p_designUser, p_designAttrName, false, false);
    }

    public DesignUser(IUseDesign p_designUser, String p_designAttrName, boolean p_isExistingUser, boolean p_isExistingDefaultUser) {
        m_designUser = p_designUser;
        m_designAttrName = p_designAttrName;
        m_isExistingUser = p_isExistingUser;

        // The default flag is forced false for users that are not existing, so
        // isExistingDefaultUser() true always implies isExistingUser() true.
        m_isExistingDefaultUser = p_isExistingUser ? p_isExistingDefaultUser : false;
    }

    IUseDesign getDesignUser() {
        return m_designUser;
    }

    String getDesignAttrName() {
        return m_designAttrName;
    }

    public boolean isExistingUser() {
        return m_isExistingUser;
    }

    public boolean isExistingDefaultUser() {
        return m_isExistingDefaultUser;
    }

    /**
     * The design object is set before its name is read, so a null design still reaches
     * setDesignToUse and then throws on getName().
     */
    public void setDesign(Design p_design) {
        m_designUser.setDesignToUse(m_designAttrName, p_design);
        m_designUser.setDesignName(m_designAttrName, p_design.getName());
    }
}
