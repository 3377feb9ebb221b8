package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.theme.IUseDesign;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.acquire.intelligentforms.ide.trees.GenericTreeCellEditor;
import com.acquire.intelligentforms.ide.trees.GenericTreeTable;
import com.acquire.intelligentforms.ide.trees.view.EVANoteViewModel;
import com.acquire.intelligentforms.ide.trees.view.ITreeViewModel;
import com.acquire.util.IndexList;
import com.acquire.util.ui.swing.treetable.ITreeTableModel;
import com.acquire.util.ui.swing.treetable.JTreeTable;
import com.acquire.util.ui.swing.treetable.TreeTableModelAdapter;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Tree table listing design types and their users, with a selection check box, usage counts and
 * optionally hideable existing/default usage columns.
 */
public class AnalyseDesignUseTreeTable extends GenericTreeTable {

    private static final long serialVersionUID = 1L;
    private final JFrame m_parentFrame;

    /**
     * Hidden columns mapped to the view index each must return to when shown again.
     */
    private IndexList m_hiddenColumns = new IndexList();

	/**
	 * Constructor.
	 * 
	 * @param p_context     the context object
	 * @param p_parentFrame the parent frame
	 * @param p_name        the tree table name
	 */
	public AnalyseDesignUseTreeTable(ContextObject p_context, JFrame p_parentFrame, String p_name) {
		super(p_context, p_parentFrame, p_name);
		m_parentFrame = p_parentFrame;
	}

    /**
     * Show any hidden columns.
     */
    public void showHiddenColumns() {
        // Every hidden column is added back at the end before any is moved. That way each recorded
        // target index is counted against the full set of columns.
        List hiddenColumns = m_hiddenColumns.getKeys();
        Iterator iter = hiddenColumns.iterator();
        while(iter.hasNext()) {
            TableColumn column = (TableColumn) iter.next();
            TableColumnModel model = getColumnModel();
            if (model != null) {
                model.addColumn(column);            
            }
        }            

        iter = hiddenColumns.iterator();
        while(iter.hasNext()) {
            TableColumn column = (TableColumn) iter.next();
            TableColumnModel model = getColumnModel();
            // The column is found again by its header value, so header names must stay distinct.
            int columnIndex = model.getColumnIndex(column.getHeaderValue());
            int targetIndex = ((Integer)m_hiddenColumns.getValueByKey(column)).intValue();
            moveColumn(columnIndex, targetIndex);
        }
        
        // Cleared so that the next hide records fresh indices.
        m_hiddenColumns.clear();
    }

    /**
     * Add a column to the hidden list, recording the index it is restored to.
     * 
     * @param p_column      the hidden column
     * @param p_targetIndex the column index to restore it to
     */
    public void addHiddenColumn(TableColumn p_column, int p_targetIndex) {
        m_hiddenColumns.add(p_column, new Integer(p_targetIndex));
    }
    
    /**
     * Show/hide the existing usage columns.
     * @param p_displayExistingDesignUsage true to show the existing usage columns
     */
    public void displayExistingDesignUsage(boolean p_displayExistingDesignUsage) {
        // Restoring first means hiding always starts from the full layout, so repeated calls do
        // not hide a column twice or record shifted indices.
        this.showHiddenColumns();
        if (!p_displayExistingDesignUsage) {
            // Default (4) is hidden before Existing (3). Removing the higher index first leaves
            // view index 3 still naming the Existing column.
            hideColumn(AnalyseDesignUseTreeTableModel.DEFAULT_USE_COLUMN);
            hideColumn(AnalyseDesignUseTreeTableModel.EXISTING_USE_COLUMN);
        }
    }

    /**
     * Hides a column, and add it to the hidden list.
     * 
     * @param p_colIndex the index of the column to hide
     */
    private void hideColumn(int p_colIndex) {
        // The column is looked up by the name at the current view index, so the index must still
        // be valid in the current layout.
        TableColumn removed = this.getColumn(this.getColumnName(p_colIndex));
        this.getColumnModel().removeColumn(removed);
        addHiddenColumn(removed, p_colIndex);
    }

	/**
	 * Specialisation to customise the tree renderering and editing functionality.
	 * 
	 * @param p_treeTableModel the tree table model
	 * @param p_parentFrame    the parent frame
	 * @param p_rendererName   treename
	 * 
	 * @return the text cell renderer
	 */
	protected JTreeTable.TreeTableCellRenderer createTreeTableCellRender(ITreeTableModel p_treeTableModel, JFrame p_parentFrame,
			String p_rendererName) {
		JTreeTable.TreeTableCellRenderer treeTableCellRenderer = super.createTreeTableCellRender(p_treeTableModel, p_parentFrame, p_rendererName);
		// One renderer instance is shared by the tree and its editor, so editing looks like the
		// rendered cell.
		DefaultTreeCellRenderer dtcr = new AnalyseDesignUseTreeCellRenderer(p_parentFrame);

		treeTableCellRenderer.setCellRenderer(dtcr);

		DefaultTreeCellEditor dtce = new AnalyseDesignUseTreeCellEditor(treeTableCellRenderer, dtcr);
		// The design-specific editor is wrapped by the generic tree editor rather than installed
		// directly.
		treeTableCellRenderer.setCellEditor(new GenericTreeCellEditor(treeTableCellRenderer, dtcr, dtce));
		return treeTableCellRenderer;
	}

	/**
	 * Specialisation to create an AnalyseDesignUseView.
	 * 
	 * @param p_context   the context associated
	 * @param p_treeModel the tree model to wrap
	 * 
	 * @return the design use view
	 */
	protected ITreeViewModel addViewToTreeModel(ContextObject p_context, ITreeViewModel p_treeModel) {
		return new AnalyseDesignUseView(new EVANoteViewModel(p_treeModel));
	}

	/**
	 * Specialisation to create an AnalyseDesignUseTreeTableModel.
	 * 
	 * @param p_context   the context associated
	 * @param p_treeModel the tree view model
	 * 
	 * @return the design use treetable model
	 */
	protected ITreeTableModel createTreeTableModel(ContextObject p_context, ITreeViewModel p_treeModel) {
		return new AnalyseDesignUseTreeTableModel(this, p_treeModel);
	}

    /**
     * Initialise the column headings and cell editors.
     */
    protected void initialiseColumns() {
        TableColumn column = this.getColumn(getColumnName(AnalyseDesignUseTreeTableModel.NODE_COLUMN));
        column.setResizable(true);
        column.setCellEditor(new JTreeTable.TreeTableCellEditor(this));
        // Fixed 20-pixel check box column; existing designs show a disabled box because they are
        // always used.
        setupColumn(AnalyseDesignUseTreeTableModel.CHECKBOX_COLUMN, 20, new HiddenCheckBoxCellRender() {
            private static final long serialVersionUID = 1L;
            
            public boolean isEnabled(Object p_object) {
                return  p_object instanceof DesignTypeDetailDisplayNode ? 
                        !((DesignTypeDetailDisplayNode)p_object).getDesignTypeDetail().isExistingDesign() :
                        true;
            }
        });

        DefaultTableCellRenderer centerAlignedRenderer = new DefaultTableCellRenderer();
        centerAlignedRenderer.setHorizontalAlignment( SwingConstants.CENTER );
        setupColumn(AnalyseDesignUseTreeTableModel.USES_COLUMN, 30, centerAlignedRenderer);
        setupColumn(AnalyseDesignUseTreeTableModel.EXISTING_USE_COLUMN, 30, centerAlignedRenderer);
        setupColumn(AnalyseDesignUseTreeTableModel.DEFAULT_USE_COLUMN, 30, centerAlignedRenderer);

    }

	/**
	 * Configures the column based on the passed in values.
	 * 
	 * @param p_colNum       The column index
	 * @param p_width        The maximum width of the column
	 * @param p_cellRenderer The cell renderer used for the column
	 * 
	 * @return TableColumn The created table column
	 */
	private TableColumn setupColumn(int p_colNum, int p_width, DefaultTableCellRenderer p_cellRenderer) {
		TableColumn column = getColumn(getColumnName(p_colNum));
		// A width of -1 leaves the column's width alone; a width of zero or more fixes both
		// minimum and maximum, so the column cannot be resized.
		if (p_width > -1) {
			column.setMaxWidth(p_width);
			column.setMinWidth(p_width);
		}
		// A null renderer keeps the column's current renderer.
		if (p_cellRenderer != null) {
			column.setCellRenderer(p_cellRenderer);
		}
		return column;
	}

    /**
     * Boolean cell renderer that shows a blank cell for null values and lets
     * subclasses decide whether the check box is enabled.
     */
    public abstract class HiddenCheckBoxCellRender extends DefaultTableCellRenderer {
        
        private static final long serialVersionUID = 1L;

        public abstract boolean isEnabled(Object p_object);

        public Component getTableCellRendererComponent(JTable p_table, Object p_value, boolean p_isSelected, boolean p_hasFocus, int p_row, int p_column) {

            // Non-selectable rows have a null value, so they show an empty label rather than a
            // check box.
            if (p_value == null) {
                final JLabel comp = (JLabel) super.getTableCellRendererComponent(p_table, p_value, p_isSelected, p_hasFocus, p_row, p_column);
                comp.setText(null);
                return comp;
            }
            
            // The table's shared Boolean renderer draws the box.
            final Component comp = p_table.getDefaultRenderer(Boolean.class).getTableCellRendererComponent(p_table, p_value, p_isSelected, p_hasFocus,
                    p_row, p_column);

            // Enabled is reset on every call because the shared component would otherwise keep a
            // disabled state from an earlier row. Only design type rows are asked.
            boolean isEnabled = true;

            final TreePath pathForRow = ((GenericTreeTable)p_table).getTree().getPathForRow(p_row);

            if (pathForRow != null && pathForRow.getLastPathComponent() instanceof DesignTypeDetailDisplayNode) {
                isEnabled = isEnabled(pathForRow.getLastPathComponent());
            }

            comp.setEnabled(isEnabled);

            return comp;
        }

    }

    protected void processMouseEvent(MouseEvent p_mouseEvent) {
        // Default handling runs first so selection and editing behave as normal before the
        // double-click navigation.
        super.processMouseEvent(p_mouseEvent);

        JTable table = (JTable) p_mouseEvent.getSource();
        // Navigation to the underlying entity happens only on a double click and only when hosted
        // in a project IDE.
        if (p_mouseEvent.getClickCount() == 2 &&
            m_parentFrame instanceof ProjectIDE) {

            TableModel model = table.getModel();
            if (model instanceof TreeTableModelAdapter) {

                int row = table.rowAtPoint(p_mouseEvent.getPoint());
                Object itemForRow = ((TreeTableModelAdapter)model).nodeForRow(row);
                
                GenericLeafNode itemToLocate = null;
                if (itemForRow instanceof DesignUserDisplayNode) {
                    DesignUser designUser = ((DesignUserDisplayNode)itemForRow).getDesignUser();
                    IUseDesign realDesignUser = designUser.getDesignUser();
                    if (realDesignUser instanceof GenericLeafNode) {
                        itemToLocate = (GenericLeafNode)realDesignUser;
                    }
                } else if (itemForRow instanceof DesignTypeDetailDisplayNode) {
                    DesignTypeDetail designTypeDetail = ((DesignTypeDetailDisplayNode)itemForRow).getDesignTypeDetail();
                    // New designs have no node to show yet, so only existing ones are located.
                    if (designTypeDetail.isExistingDesign()) {
                        itemToLocate = designTypeDetail.getDesignNode();
                    }
                }

                if (itemToLocate != null) {
                    ContextObject context = itemToLocate.getContext();
                    if (context instanceof FormContext) {
                        ProjectIDE ide = (ProjectIDE) m_parentFrame;
                        // An entity from another form context is shown in that context's sub-IDE.
                        // If none is found, nothing is shown.
                        if (ide.getFormContext() != context) {
                            ide = ide.getMainIDE().getSubIDE((FormContext)context);
                        }
                        if (ide != null) {
                            GenericTree.showEntity(ide, null, itemToLocate);
                        }
                    }
                }                
            }
        }
    }
}
