/*
 * Wraps a DesignTypeDetail as a tree node. The node's label is the design name, its icon comes
 * from the design node, and its HTML tooltip is built once in the constructor. The static
 * formatter walks the detail's non-null attributes and writes label and value pairs into a
 * caller's buffer, using separators the caller chooses. That lets the same text serve this HTML
 * tooltip and the plain-text cells of the Excel report. Nested attribute objects are expanded one
 * level, with their sub-attributes indented. The first new user found for the design decides which
 * embedded sub-attributes are listed.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.IEmbeddedGenericAttributeNode;
import com.acquire.intelligentforms.entities.VersionControlledContainer;
import com.acquire.intelligentforms.entities.theme.Design;
import com.acquire.intelligentforms.entities.theme.IUseDesign;
import com.acquire.util.StringUtils;
import com.acquire.util.ui.swing.IHaveToolTipText;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("restriction")
public class DesignTypeDetailDisplayNode extends WrapperTreeNode implements IHaveToolTipText {
    /**
     * Fixed when the node is constructed, so later changes to the detail's attributes are not
     * reflected in the tooltip.
     */
    private final String m_tooltip;

    public DesignTypeDetailDisplayNode(DesignTypeDetail p_designTypeDetail) {
        super(p_designTypeDetail, p_designTypeDetail.getDesignName());

        // The bold heading names the design as Existing or New followed by its type description; a
        // description of "Button" gives "Existing Button Design". The attribute list then uses
        // <br> and a two-space indent so each pair renders on its own line.
        final StringBuilder myTooltip = new StringBuilder("<html><b>");

        if (p_designTypeDetail.isExistingDesign())
            myTooltip.append("Existing ");
        else
            myTooltip.append("New ");
        myTooltip.append(p_designTypeDetail.getDesignTypeDesc()).append(" Design<br><br>Field Values:<br></b>");
        getDesignAttrsAsPrettyString(p_designTypeDetail, myTooltip, " = ", "<br>", "&nbsp;&nbsp;");
        myTooltip.append("</html>");
        m_tooltip = myTooltip.toString();
    }

    /**
     * Appends one entry per non-null attribute: the label, the value separator, then the value in
     * single quotes and the attribute separator. Null values are skipped entirely, so an empty or
     * all-null map appends nothing. Every entry, including the last, ends with the attribute
     * separator, which is why the Excel report trims one trailing newline.
     */
    public static void getDesignAttrsAsPrettyString(DesignTypeDetail p_designTypeDetail, StringBuilder p_buffer,
            String p_attrValueSeparator, String p_attrSeparator, String p_indentString) {
        Map<String, Object> designAttrs = p_designTypeDetail.getDesignAttrs();
        Design designNode = p_designTypeDetail.getDesignNode();
        // Stays null when the new-users iterator is null or empty, or when its first list is
        // empty; a null example makes the check below show every sub-attribute.
        IUseDesign exampleDesignUser = null;

        final Iterator<Map.Entry<VersionControlledContainer, List<DesignUser>>> usersByContextIterator = p_designTypeDetail.getNewUsersByContextIterator();
        if (usersByContextIterator != null && usersByContextIterator.hasNext()) {
            final Map.Entry<VersionControlledContainer, List<DesignUser>> next = usersByContextIterator.next();
            final List<DesignUser> designUsers = next.getValue();

            if (designUsers != null && designUsers.size() > 0) {
                // Only the first context's first user is examined, not every user of the design.
                exampleDesignUser = designUsers.get(0).getDesignUser();
            }
        }

        Iterator<Map.Entry<String, Object>> attrsIter = designAttrs.entrySet().iterator();
        while (attrsIter.hasNext()) {
            Map.Entry<String, Object> entry = attrsIter.next();
            Object attrValue = entry.getValue();

            if (attrValue != null) {
                String attrName = entry.getKey();
                // Top-level labels are looked up on the Design node rather than on the attribute
                // value.
                String attrLabel = getAttrLabel(designNode, attrName);

                p_buffer.append(attrLabel).append(p_attrValueSeparator).append("'");
                // A nested node prints its class display name in quotes and ends that line, then
                // lists its own non-null attributes, each prefixed by the indent. With " = ", "\n"
                // and "  ", it gives Label = 'ClassName' followed by lines like   SubLabel = 'x'.
                if (attrValue instanceof GenericAttributeNode) {
                    p_buffer.append(((GenericAttributeNode) attrValue).getClassDisplayName());
                    p_buffer.append("'").append(p_attrSeparator);

                    int numSubAttrs = ((GenericAttributeNode) attrValue).getNumberOfAttributes();
                    for (int i = 0; i < numSubAttrs; i++) {
                        String subAttrName = ((GenericAttributeNode) attrValue).getAttributeName(i);

                        // A sub-attribute is hidden only when all three hold: the value is an
                        // embedded object, the example user is a GenericAttributeNode, and the
                        // embedded object reports that attribute as not local for that user.
                        if (!(attrValue instanceof IEmbeddedGenericAttributeNode) || !(exampleDesignUser instanceof GenericAttributeNode) || (((IEmbeddedGenericAttributeNode) attrValue)).isAttributeLocalInEmbeddedObject((GenericAttributeNode) exampleDesignUser, null, subAttrName)) {
                            Object subAttrValue = ((GenericAttributeNode) attrValue).getAttribute(subAttrName);

                            if (subAttrValue != null) {
                                // Sub-attribute labels come from the nested node itself, not from
                                // the design.
                                String subAttrLabel = getAttrLabel((GenericAttributeNode) attrValue, subAttrName);
                                p_buffer.append(p_indentString).append(subAttrLabel).append(p_attrValueSeparator).append("'");
                                p_buffer.append(subAttrValue).append("'").append(p_attrSeparator);
                            }
                        }
                    }
                }
                else {
                    // Plain values are written through StringBuilder.append(Object), that is,
                    // their toString() form.
                    p_buffer.append(attrValue).append("'").append(p_attrSeparator);
                }
            }
        }
    }

    /**
     * Falls back from the long label to the short label to the raw name. A null node, an unknown
     * name (index -1) and empty labels all yield p_attrName.
     */
    private static String getAttrLabel(GenericAttributeNode p_attrNode, String p_attrName) {
        String attrLabel = p_attrName;
        if (p_attrNode != null) {
            int attrIndex = p_attrNode.getAttributeIndex(p_attrName);
            if (attrIndex > -1) {
                attrLabel = p_attrNode.getAttributeLongLabel(attrIndex);
                if (StringUtils.isEmpty(attrLabel)) {
                    attrLabel = p_attrNode.getAttributeLabel(attrIndex);
                    if (StringUtils.isEmpty(attrLabel)) {
                        attrLabel = p_attrName;
                    }
                }
            }
        }
        return attrLabel;
    }

    public DesignTypeDetail getDesignTypeDetail() {
        // The cast holds because the constructor passes the DesignTypeDetail as the real node.
        return (DesignTypeDetail) getRealNode();
    }

    @Override
    public Object getObjectToRenderForIcon() {
        // The icon is drawn for the Design node, not for the detail wrapper the base class would
        // use.
        return getDesignTypeDetail().getDesignNode();
    }

    @Override
    public String getDisplayString() {
        return getDesignTypeDetail().getDesignName();
    }

    public String getToolTipText() {
        return m_tooltip;
    }
}
