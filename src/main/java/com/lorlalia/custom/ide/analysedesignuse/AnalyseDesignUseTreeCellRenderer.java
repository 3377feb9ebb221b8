/*
 * Tree cell renderer that draws nodes for existing designs in bold italic and leaves every other
 * node to the inherited font logic.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.ide.trees.GenericTreeCellRenderer;

import java.awt.Font;

import javax.swing.JFrame;

public class AnalyseDesignUseTreeCellRenderer extends GenericTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public AnalyseDesignUseTreeCellRenderer(JFrame p_parentFrame) {
		super(p_parentFrame);
	}
	
    protected void setTreeFont() {
        // The instanceof check guards the cast, so nodes of other types, and design details not
        // flagged as existing, fall through to the superclass font.
        if (m_object instanceof DesignTypeDetailDisplayNode && ((DesignTypeDetailDisplayNode) m_object).getDesignTypeDetail().isExistingDesign())  {
            setFont(s_baseFont.deriveFont(Font.BOLD | Font.ITALIC, s_baseFont.getSize()));
        } else {
            super.setTreeFont();
        }
    }

}
