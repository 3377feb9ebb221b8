package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.ide.dialogs.RichTextField;
import com.acquire.intelligentforms.ide.trees.view.CachedChildrenView;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Tree cell editor that allows in-place renaming only of designs that do not yet exist, using a
 * borderless rich text field instead of the default text field.
 */
public class AnalyseDesignUseTreeCellEditor extends DefaultTreeCellEditor {

    private RichTextField m_nameField = new RichTextField();
    private JScrollPane m_nameEditorComp;

	/**
	 * Constructor for AnalyseDesignUseTreeCellEditor.
	 * 
	 * @param p_tree       the assocaited JTree
	 * @param p_renderer   the renderer object
	 */
    public AnalyseDesignUseTreeCellEditor(JTree p_tree, DefaultTreeCellRenderer p_renderer) {
        super(p_tree, p_renderer);
        m_nameField.setBorder(null);
        m_nameField.setFocusTransferKeys();
        // The field is wrapped in a scroll pane with both scroll bars off so it can carry a light
        // grey line border and fill the cell.
        m_nameEditorComp = new JScrollPane(m_nameField, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
            private static final long serialVersionUID = 1L;

            // Focus requests on the wrapper are forwarded to the field so that typing goes
            // straight into the name once editing starts.
            public void requestFocus() {
                m_nameField.requestFocus();
            }

            public boolean requestFocusInWindow() {
                return m_nameField.requestFocusInWindow();
            }
        };
        m_nameEditorComp.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
    }

    /**
	 * Specialisation to check that mouse events are on, and other events (keyboard, code)
	 * have the lead selection on, a tree node whose value can be edited.
	 * 
	 * @param p_event source event
	 * @return True if value can be edited
	 */
	public boolean isCellEditable(EventObject p_event) {
	    // A null event yields a null source, so it skips the mouse branch and is judged by the
	    // lead selection.
	    Object cellObject = p_event != null ? p_event.getSource() : null;
	    // For mouse events the node under the pointer decides, not the selection, and super is not
	    // consulted, so its click-count and delay rules do not apply. An editable node starts
	    // editing on the first qualifying click.
	    if (cellObject instanceof JTree && p_event instanceof MouseEvent) {
	        final TreePath selectedPath = ((JTree) cellObject).getPathForLocation(((MouseEvent) p_event).getX(),
	                ((MouseEvent) p_event).getY());
	        if (selectedPath != null) {
	            Object component = selectedPath.getLastPathComponent();
	            if (isValueEditable(component)) {
	                return true;
	            }
	        }
	        return false;
	    }
	    // Keyboard and programmatic requests must have an editable lead selection and still pass
	    // the superclass checks.
	    TreePath leadPath = tree.getLeadSelectionPath();
	    return leadPath != null && isValueEditable(leadPath.getLastPathComponent()) && super.isCellEditable(p_event);
	}

	/**
	 * Determine if value at the component can be edited?
	 * 
	 * @param p_component the tree node
	 * 
	 * @return true if node is a new design
	 */
	private boolean isValueEditable(Object p_component) {
        // Only new designs are renameable; every other node type, and null, is refused.
        if (p_component instanceof DesignTypeDetailDisplayNode) {
            DesignTypeDetail designTypeDetail = ((DesignTypeDetailDisplayNode) p_component).getDesignTypeDetail();
            if (!designTypeDetail.isExistingDesign()) {
                // Only allow name editing of new design 
                return true;
            }
        }
        return false;
    }

	/**
	 * Specialisation to only return an edit component if the tree node is edtiable.
	 * 
	 * @param p_tree       the associated tree
	 * @param p_value      the cell value
	 * @param p_isSelected true if cell is selected
	 * @param p_expanded   true if tree node is expanded
	 * @param p_leaf       true if leaf
	 * @param p_row        row index
	 * @return null if value is not editable
	 */
	public Component getTreeCellEditorComponent(JTree p_tree, Object p_value, boolean p_isSelected, boolean p_expanded,
			boolean p_leaf, int p_row) {

        // Returning null for a non-editable value keeps the editor from showing at all.
        if (isValueEditable(p_value)) {
            // Display nodes show their display string rather than toString, so the field starts
            // with the text the user sees. A null value stays null and clears the field.
            if (p_value instanceof CachedChildrenView.DisplayTreeNode) {
                p_value = ((CachedChildrenView.DisplayTreeNode)p_value).getDisplayString();
            } else if (p_value != null) {
                p_value = p_value.toString();
            }
			m_nameField.setText((String) p_value);
			return m_nameEditorComp;
		}
		return null;
	}

	/**
	 * When editing is complete, this method returns the updated value.
	 * 
	 * @return the value in the text field
	 */
	public Object getCellEditorValue() {
        // The raw field text is returned unchanged. The table model applies it as the created
        // design name only for new designs.
        return m_nameField.getText();
	}
}
