package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.theme.IUseDesign;
import com.acquire.intelligentforms.ide.tables.GenericTreeTableModel;
import com.acquire.intelligentforms.ide.trees.view.ITreeViewModel;
import com.acquire.util.ui.swing.IHaveToolTipText;
import com.acquire.util.ui.swing.treetable.ITreeTableModel;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Tree table model for the design use analysis; also records which new designs and users the user
 * chose to change.
 */
public class AnalyseDesignUseTreeTableModel extends GenericTreeTableModel {

    private static final String IS_SELECTED_TEXT = "<html>&#10004;</html>";

    private static final String BLANK_TEXT = "";
    /**
     * These indices must match the order of getColumnNames and getColumnTypes.
     */
    public static final int CHECKBOX_COLUMN = 0;
    public static final int NODE_COLUMN = 1;
    public static final int USES_COLUMN = 2;
    public static final int EXISTING_USE_COLUMN = 3;
    public static final int DEFAULT_USE_COLUMN = 4;
    /**
     * Selection flags keyed by the unwrapped node, kept in insertion order.
     */
    private Map<Object, Boolean> m_selectedToUpdate = new LinkedHashMap<Object, Boolean>();
    public final JTable m_parentTable;

	/**
	 * Constructor without a parent table.
	 * 
	 * @param p_treeViewModel the tree view model
	 */
	public AnalyseDesignUseTreeTableModel(ITreeViewModel p_treeViewModel) {
		// Leaves m_parentTable null.
		this(null, p_treeViewModel);
    }

	public AnalyseDesignUseTreeTableModel(JTable p_parentTable, ITreeViewModel p_treeViewModel) {
		super(p_treeViewModel);
        m_parentTable = p_parentTable;
    }

	/**
	 * Specialisation to return the names of the columns to be displayed
	 * 
	 * @return the names of the columns to be displayed
	 */
	protected String[] getColumnNames() {
        return new String[] { "Change", "Item", "Uses", "Existing", "Default"};
	}

	/**
	 * Specialisation to return the names of the columns types.
	 * 
	 * @return the names of the columns types
	 */
	protected Class<?>[] getColumnTypes() {
        return new Class<?>[] { Boolean.class, ITreeTableModel.class, JLabel.class, JLabel.class, JLabel.class};
	}

	/**
	 * Specialisation to return the value from the model.
	 * 
	 * @param p_node       the current node being operated on
	 * @param p_row        the current row number
	 * @param p_column     the current col number
	 * @param p_parentNode the parent object
	 * 
	 * @return the content of the value
	 */
	public Object getValueAt(Object p_node, int p_row, int p_column, Object p_parentNode) {
		if (p_node != null) {
			switch (p_column) {
			case CHECKBOX_COLUMN:
				// Non-selectable rows fall out through the break and return null, which the check
				// box renderer shows as blank.
				if (canBeSelected(p_node)) {
    				return getSelectedFlag(p_node);
				}
				break;
            case NODE_COLUMN:
                // The tree column is drawn by the tree renderer, so the model gives no text for
                // it.
                return BLANK_TEXT;
            case USES_COLUMN:
                if (p_node instanceof DesignTypeDetailDisplayNode) {
                    return ((DesignTypeDetailDisplayNode) p_node).getDesignTypeDetail().getUsageCount();
                } 
                return BLANK_TEXT;
            case EXISTING_USE_COLUMN:
                if (p_node instanceof DesignTypeDetailDisplayNode) {
                    return ((DesignTypeDetailDisplayNode) p_node).getDesignTypeDetail().getExistingUsageCount();
                } 
                if (p_node instanceof DesignUserDisplayNode && ((DesignUserDisplayNode)p_node).getDesignUser().isExistingUser()) {
                    return IS_SELECTED_TEXT;                    
                }
                return BLANK_TEXT;
            case DEFAULT_USE_COLUMN:
                if (p_node instanceof DesignTypeDetailDisplayNode) {
                    return ((DesignTypeDetailDisplayNode) p_node).getDesignTypeDetail().getExistingDefaultUsageCount();
                } 
                if (p_node instanceof DesignUserDisplayNode && ((DesignUserDisplayNode)p_node).getDesignUser().isExistingDefaultUser()) {
                    return IS_SELECTED_TEXT;                    
                }
                return BLANK_TEXT;
            }

			return null;
		}
		return null;
	}

    /**
     * Does this node allow itself to be selected?
     * @param p_node the node, possibly wrapped
     * @return true if the node can be selected
     */
    private boolean canBeSelected(Object p_node) {
        if (p_node instanceof WrapperTreeNode) {
            p_node = ((WrapperTreeNode)p_node).getRealNode();
        }

        // Any design type detail is selectable, including existing ones, whose flag is then fixed
        // at TRUE.
        if (p_node instanceof DesignTypeDetail) {
            return true;                                        
        }
        if (p_node instanceof DesignUser && !((DesignUser)p_node).isExistingUser()) {
            return true;
        }
        return false;
    }

    /**
     * Return the selected flag 
     * @param p_node the node, possibly wrapped
     * @return the selected flag, defaulting to selected for selectable nodes
     */
    protected Boolean getSelectedFlag(Object p_node) {
        if (p_node instanceof WrapperTreeNode) {
            p_node = ((WrapperTreeNode)p_node).getRealNode();
        }
        // An existing design is always reported as selected and is never stored in the map.
        if (p_node instanceof DesignTypeDetail && ((DesignTypeDetail) p_node).isExistingDesign()) {
            return Boolean.TRUE;
        } 
        if (p_node instanceof DesignUser && ((DesignUser)p_node).isExistingUser()) {
            // Existing users report null, so their check box cell is blank.
            return null;
        } 
        Boolean selected = getSelectedForUpdate().get(p_node);
        // A selectable node is given TRUE and stored the first time its value is read. The map
        // therefore defaults to selected and holds only nodes whose value has been asked for.
        if (selected == null && canBeSelected(p_node)) {
            selected = Boolean.TRUE;
            setSelectedFlag(p_node, selected);
        } 
        return selected;
    }

    /**
     * Set the selected flag for the node.
     * @param p_node
     * @param p_selected
     */
    private void setSelectedFlag(Object p_node, Boolean p_selected) {
        if (p_node instanceof WrapperTreeNode) {
            p_node = ((WrapperTreeNode)p_node).getRealNode();
        }
        // Flags for nodes that cannot be selected are ignored.
        if (canBeSelected(p_node)) {
            getSelectedForUpdate().put(p_node, p_selected);
        }
    }

    /**
     * Return the nodes that are selected.
     * @return the selected flags keyed by node
     */
    public Map<Object, Boolean> getSelectedForUpdate() {
        return m_selectedToUpdate;
    }

	/**
	 * Specialisation to update the text from the value.
	 * 
	 * @param p_aValue the new value
	 * @param p_node   the node to update
	 * @param p_row    current row
	 * @param p_column current column
	 */
	public void setValueAt(Object p_aValue, Object p_node, int p_row, int p_column) {
		if (p_node != null) {
			switch (p_column) {
			case CHECKBOX_COLUMN:
			    // Falls through into the name column case. The check box value is a Boolean, so
			    // the String check there skips the rename and the break ends the case.
			    setSelectedFlag(p_node, (Boolean)p_aValue);
			case NODE_COLUMN:
			    if (p_node instanceof DesignTypeDetailDisplayNode && p_aValue instanceof String) {
			        DesignTypeDetail designTypeDetail = ((DesignTypeDetailDisplayNode)p_node).getDesignTypeDetail();
			        if (!designTypeDetail.isExistingDesign()) {
			            designTypeDetail.setCreatedDesignName((String) p_aValue);
			        }
			    }
				break;
			}
		}
	}

	/**
	 * Specialisation to allow the check box column to be edited where the node can
	 * be selected, except for an existing design.
	 * 
	 * @param p_node   the node that is being queried.
	 * @param p_row    the current row number
	 * @param p_column the column number
	 * 
	 * @return True if the field is editable
	 */
	public boolean isCellEditable(Object p_node, int p_row, int p_column) {

		switch (p_column) {
		case CHECKBOX_COLUMN:
		    // Selectable nodes are editable here except existing designs, whose flag stays fixed.
		    return canBeSelected(p_node) && !(p_node instanceof DesignTypeDetailDisplayNode && ((DesignTypeDetailDisplayNode)p_node).getDesignTypeDetail().isExistingDesign()); // an existing design is always used
		default:
			return super.isCellEditable(p_node, p_row, p_column);
		}
	}

	public String getToolTip(Object p_cellNode, Object p_parentNode, int p_rowIndex, int p_columnIndex) {
		if (p_cellNode != null) {
			switch (p_columnIndex) {
            // Each case returns only when it has a tip and otherwise falls through to the later
            // columns' checks, ending at the superclass tooltip.
            case CHECKBOX_COLUMN:
                if (p_cellNode instanceof WrapperTreeNode) {
                    p_cellNode = ((WrapperTreeNode)p_cellNode).getRealNode();                    
                }
                if (canBeSelected(p_cellNode)) {
                    if (p_cellNode instanceof DesignTypeDetail) {
                        DesignTypeDetail designTypeDetail = ((DesignTypeDetail) p_cellNode);
                        if (designTypeDetail.isExistingDesign()) {
                            return "This is an existing "+designTypeDetail.getDesignTypeDesc()+" Design";                            
                        }
                        return "Do you want to add this new "+designTypeDetail.getDesignTypeDesc()+" Design?"; 
                    }
                    if (p_cellNode instanceof IUseDesign) {
                        return "Do you want to update this "+((GenericAttributeNode)p_cellNode).getClassDisplayName()+" to use the design?"; 
                    }
                }
            case NODE_COLUMN :
				if (p_cellNode instanceof IHaveToolTipText) {
					return ((IHaveToolTipText) p_cellNode).getToolTipText();
					}                
            case USES_COLUMN :
                if (p_cellNode instanceof DesignTypeDetailDisplayNode) {
                    DesignTypeDetail designTypeDetail = ((DesignTypeDetailDisplayNode) p_cellNode).getDesignTypeDetail();
                    boolean isExisting = designTypeDetail.isExistingDesign();
                    int overallUsage = designTypeDetail.getUsageCount();
                    StringBuilder tooltip = new StringBuilder();
                    // Example: 5 uses with 2 existing gives 3 new and 2 existing. 2 uses with 2
                    // existing gives "There are 2 uses of this existing design." A new design with
                    // 5 uses gives "There would be 5 uses of this new design."
                    if (isExisting) {
                        int existingUsage = designTypeDetail.getExistingUsageCount();
                        int newUsage = overallUsage - existingUsage;
                        if (newUsage > 0) {
                            tooltip.append("There would be ").append(newUsage).append(" new ");
                            if (overallUsage > newUsage) {
                                tooltip.append(" uses and ").append(existingUsage).append(" existing ");
                            }
                        } else {
                            tooltip.append("There are ").append(existingUsage);
                        }
                    } else {
                        tooltip.append("There would be ").append(overallUsage);
                    }
                    tooltip.append(" uses of this ").append(isExisting ? "existing" : "new").append(" design.");
                    return tooltip.toString();
                }
            case EXISTING_USE_COLUMN :
                if (p_cellNode instanceof DesignTypeDetailDisplayNode) {
                    DesignTypeDetail designTypeDetail = ((DesignTypeDetailDisplayNode) p_cellNode).getDesignTypeDetail();
                    if (designTypeDetail.isExistingDesign()) {
                        int usageCount = designTypeDetail.getExistingUsageCount();
                        // Zero and one get their own wording; larger counts use the plural form.
                        if (usageCount == 0) {
                            return "There are no existing uses of this design.";                            
                        } else if (usageCount == 1) {
                            return "There is one existing use of this design.";                            
                        }
                        return "There are " + usageCount + " existing uses of this design.";
                    }
                }
            case DEFAULT_USE_COLUMN :
                if (p_cellNode instanceof DesignTypeDetailDisplayNode) {
                    DesignTypeDetail designTypeDetail = ((DesignTypeDetailDisplayNode) p_cellNode).getDesignTypeDetail();
                    if (designTypeDetail.isExistingDesign()) {
                        int usageCount = designTypeDetail.getExistingDefaultUsageCount();
                        if (usageCount == 0) {
                            return "There are no existing default uses of this design.";                            
                        } else if (usageCount == 1) {
                            return "There is one existing default use of this design.";                            
                        }
                        return "There are " + usageCount + " existing default uses of this design.";
                    }
                }
			default:
				return super.getToolTip(p_cellNode, p_parentNode, p_rowIndex, p_columnIndex);
			}
		}
		return super.getToolTip(p_cellNode, p_parentNode, p_rowIndex, p_columnIndex);
	}
}
