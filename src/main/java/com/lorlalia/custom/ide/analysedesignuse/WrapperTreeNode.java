/*
 * Base tree node that holds any object and shows a given label, falling back to the object's own
 * display string. The icon and tooltip come from the wrapped object when it can supply them.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.ide.trees.view.CachedChildrenView;
import com.acquire.util.ui.swing.IHaveToolTipText;

@SuppressWarnings("restriction")
public class WrapperTreeNode extends CachedChildrenView.DisplayTreeNode implements IHaveToolTipText {
    private final Object m_realNode;

    public WrapperTreeNode(Object p_realNode, String p_displayString) {
        // The fallback applies only to a null label; an empty string is kept as the label.
        super(p_displayString == null && p_realNode instanceof GenericAttributeNode ? (((GenericAttributeNode) p_realNode).getDisplayString()) : p_displayString);
        m_realNode = p_realNode;
    }

    public Object getRealNode() {
        return m_realNode;
    }

    public Object getObjectToRenderForIcon() {
        return m_realNode;
    }

    public String getToolTipText() {
        // Returns null when the wrapped object does not provide tooltip text.
        return m_realNode instanceof IHaveToolTipText ? ((IHaveToolTipText) m_realNode).getToolTipText() : null;
    }
}
