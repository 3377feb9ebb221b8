/*
 * Tree-table panel whose only change to the inherited panel is the table it builds, an
 * AnalyseDesignUseTreeTable bound to the panel's context and parent frame.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.ide.editor.GenericTreeTablePanel;
import com.acquire.intelligentforms.ide.trees.GenericTreeTable;

import javax.swing.JFrame;

public class AnalyseDesignUseTreeTablePanel extends GenericTreeTablePanel {

	private static final long serialVersionUID = 1L;

	public AnalyseDesignUseTreeTablePanel(JFrame p_parentFrame, ContextObject p_context, boolean p_displayInScrollPane) {
		super(p_parentFrame, p_context, p_displayInScrollPane);
	}

	/**
	 * Overrides the superclass factory for the table; the context and frame arrive as
	 * frame-then-context but the table's constructor takes them context-first.
	 */
	protected GenericTreeTable createGenericTreeTable(JFrame p_parentFrame, ContextObject p_context) {
		return new AnalyseDesignUseTreeTable(p_context, p_parentFrame, "Resuable Designs Tree Table");
	}

}
