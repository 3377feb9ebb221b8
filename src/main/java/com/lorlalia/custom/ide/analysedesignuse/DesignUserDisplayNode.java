/*
 * Tree node for one design user, labelled with the user's short display string, with its icon and
 * tooltip taken from the underlying user object.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.util.ui.swing.IHaveToolTipText;

@SuppressWarnings("restriction")
public class DesignUserDisplayNode extends WrapperTreeNode implements IHaveToolTipText {
    public DesignUserDisplayNode(DesignUser p_designUser) {
        // Users that are not GenericAttributeNodes get an empty label rather than null, so the
        // base class's null-label fallback never applies here.
        super(p_designUser, !(p_designUser.getDesignUser() instanceof GenericAttributeNode) ? "" : ((GenericAttributeNode) p_designUser.getDesignUser()).getShortDisplayString());
    }

    public DesignUser getDesignUser() {
        return (DesignUser) getRealNode();
    }

    @Override
    public Object getObjectToRenderForIcon() {
        return getDesignUser().getDesignUser();
    }

    public String getToolTipText() {
        // Checks the wrapped IUseDesign rather than the DesignUser holder, which is what the base
        // class's getToolTipText would test.
        Object realUser = getDesignUser().getDesignUser();
        if (realUser instanceof IHaveToolTipText) {
            return ((IHaveToolTipText) realUser).getToolTipText();
        }

        return null;
    }
}
