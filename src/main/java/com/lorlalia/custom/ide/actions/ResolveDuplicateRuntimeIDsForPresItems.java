package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.PresentationPhase;
import com.acquire.intelligentforms.entities.presentation.PresentationProduct;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.entities.presentation.html.meta.HTMLRuntimeId;
import com.acquire.intelligentforms.entities.presentation.util.PresentationUtility;
import com.acquire.intelligentforms.entities.util.EntityUtility;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.EditorsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.dialogs.OperationRequirementsDialog;
import com.acquire.intelligentforms.ide.enterprise.EnterpriseUtility;
import com.acquire.intelligentforms.ide.resultseditor.ResultsEditor;
import com.acquire.intelligentforms.ide.resultseditor.tables.ResultsTableModel;
import com.acquire.intelligentforms.ide.util.IDEUtility;
import com.acquire.util.GuiUtility;
import com.acquire.util.IndexList;
import com.acquire.util.ui.swing.BasicOKCancelDialog;
import com.acquire.util.ui.swing.ScrollableOptionPane;
import com.acquire.util.ui.swing.table.ButtonColumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

/**
 * Identifies presentation phases whose items have duplicate runtime ids. If
 * these exist an editor window is opened which allows the user to resolve the
 * cause of the problem.
 *
 * Resolving a phase replaces all duplicates of a runtime id within that phase.
 */
public class ResolveDuplicateRuntimeIDsForPresItems extends CustomAction {
	private static final long serialVersionUID = 1L;
	private static final String RESOLVE_ERROR = "Resolve Error";

	private IndexList m_invalidIDList = null;
	private OperationRequirementsDialog m_operationDialog = null;
	private BasicOKCancelDialog m_resultsDialog = null;
	private ItemsInErrorEditor m_resultsEditor = null;

	 /*
	 * No-argument constructor.
	 */
	public ResolveDuplicateRuntimeIDsForPresItems() {
		// This calls the constructor of the base class with a custom name; no
		// descriptor is passed.
		super("Resolve Duplicate Runtime IDs for Presentation Items...", null);

	}

	/**
	 * This is where the menu item must performe it's magic!
	 */
	public void actionPerformed(ActionEvent p_event) {
		// Access to the IDE is obtained through getIDE(), which is inherited
		// from CustomAction

		ConnectIDE ide = super.getIDE();

		// Outside a project IDE there is no project to search, so the action does nothing.
		if (!(ide instanceof ProjectIDE)) { return; }

		Project project = ((ProjectIDE) ide).getFormContext().getProject();

		// A fresh list is built on each run. The nested editor reads this field, not a copy, so
		// its buttons always act on the latest search.
		m_invalidIDList = new IndexList();

		checkForInvalidIDs(m_invalidIDList, project.getPresentationTypes());

		if (m_invalidIDList.size() > 0) {
			// The dialog and editor are built once and reused by later runs. Size and centring are
			// applied only on that first run.
			if (m_resultsDialog == null) {

				m_resultsDialog = new BasicOKCancelDialog(ide, "Resolve Duplicate Runtime IDs for Presentation Items", true);

				try {
					m_resultsEditor = new ItemsInErrorEditor(ide, ((ProjectIDE) ide).getFormContext());
					m_resultsDialog.addContentPanel(m_resultsEditor);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				m_resultsDialog.setSize(780, 576);
				GuiUtility.showInTheMiddle(m_resultsDialog, ide);
			}

			m_resultsEditor.addItemsInErrorToResults(((ProjectIDE) ide), m_invalidIDList, "com.acquire.intelligentforms.ide.presentationeditor.PresentationEditor", " presentation phase(s) that have duplicate IDs within them.");
			m_resultsDialog.showDialog(false);

			// After the dialog is closed we reset the table to prepare for
			// a new search

			m_resultsEditor.resetTable();
		} else {
			// This branch runs only when nothing was found, so the count shown is always 0.
			JOptionPane.showMessageDialog(ide, "Found " + m_invalidIDList.size() + " presentation phase(s) that have duplicate IDs within them.");
		}

	}

	/**
	 * A recursive method that travels down the Presentation Tree looking for
	 * <code>Phases</code> that have children with duplicate runtime ids.
	 */
	private static void checkForInvalidIDs(IndexList p_invalidIDList, GenericNode p_parent) {
		GenericLeafNode childObject;

		// A null parent or a node with no children adds nothing.
		for (int i = 0; (p_parent != null) && (i < p_parent.getNumberOfChildren()); i++) {
			childObject = (GenericLeafNode) p_parent.getChild(i);

			// Phases are checked but never descended into. Only types and products are recursed,
			// so a phase lying under any other kind of node is not found.
			if (childObject instanceof PresentationPhase) {
				IndexList itemsWithDuplicates = HTMLRuntimeId.getDuplicateIds((PresentationPhase) childObject);
				if (itemsWithDuplicates != null && itemsWithDuplicates.size() > 0) {
					// The key is the phase and the value is its duplicate groups, and resolving
					// later looks the groups up by this key. Phases without duplicates get no
					// entry.
					p_invalidIDList.add(childObject, itemsWithDuplicates);
				}
			} else if ((childObject instanceof PresentationType) || (childObject instanceof PresentationProduct)) {
				checkForInvalidIDs(p_invalidIDList, (GenericNode) childObject);
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////

	/**
	 * An extension of <code>ResultsEditor</code> that is used to display a
	 * summary of the phase items that have duplicate runtime ids.
	 */
	class ItemsInErrorEditor extends ResultsEditor implements ActionListener {
		private static final long serialVersionUID = 1L;

		/**
		 * The constructor for the editor.
		 */
		public ItemsInErrorEditor(ConnectIDE p_parentFrame, ContextObject p_contextObject) throws Exception {
			super(p_parentFrame, p_contextObject, "", "/images/findIcon.gif", new ItemsInErrorTableModel(p_contextObject), false);

			// The button column index must match the column that the model makes editable and
			// labels with RESOLVE_ERROR.
			new ButtonColumn(getTable(), 2, this);
			TableColumn column = getTable().getColumnModel().getColumn(2);
			column.setMinWidth(120);
			column.setMaxWidth(120);
			column.setPreferredWidth(120);

			getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}

		/**
		 * Adds phase items with duplicates runtime ids to <code>ResultsTable
		 * </code>.
		 */
		public void addItemsInErrorToResults(EditorsIDE p_ide, IndexList p_items, String p_editor, String p_summary) {
			// The table is cleared before refilling, so a refresh after a resolve does not repeat
			// rows.
			m_resultsEditor.resetTable();

			GenericLeafNode genericLeafObject;

			for (int i = 0; (p_items != null) && (i < p_items.size()); i++) {
				genericLeafObject = (GenericLeafNode) p_items.getKey(i);

				TreePath path = IDEUtility.getTreeDataPath(genericLeafObject);

				// The editor is looked up only while p_editor is empty. After the first lookup it
				// is reused for every later row. Passing an editor class name, as both callers do,
				// skips the lookup entirely.
				if ((p_ide != null) && ((p_editor == null) || (p_editor.length() == 0))) {
					p_editor = p_ide.getEditorForPath(path);
				}

				getTableModel().addStatement(genericLeafObject.getShortDisplayString(), "COMMENT", path, p_editor, null);
			}

			if ((p_summary != null) && (p_summary.length() > 0)) {
				// The summary row has no tree path, so it opens no editor and shows no resolve
				// button. Its count is the number of phases, not the number of items.
				getTableModel().addStatement("Found " + p_items.size() + p_summary, "COMMENT");
			}

			getTableModel().reallocateIndexes();
			getTableModel().fireTableDataChanged();
		}

		/**
		 * A custom <code>actionPerformed</code> Method that handles the action
		 * events produced by the resolve buttons contained in the
		 * <code>JTable</code>.
		 *
		 * <ul>
		 * <li>Resolve Error button : Makes the runtime ids within the phase
		 * represented by the row unique, checking out the affected items
		 * first if the project is version controlled.</li>
		 * </ul>
		 *
		 * @param p_event
		 *            the <code>ActionEvent</code> received when a button was
		 *            pressed within this table.
		 */
		public void actionPerformed(ActionEvent p_event) {
			// The command checked here must stay equal to the column 2 label that getValueAt
			// returns for phase rows. Renaming one without the other stops every resolve button
			// from doing anything.
			if (RESOLVE_ERROR.equals(p_event.getActionCommand())) {
				// The phase is taken from the selected row, not from the event.
				int rowIndex = getTable().getSelectedRow();

				TreePath path = getTableModel().getTreePathFromRow(rowIndex);

				if (path != null) {
					Object object = path.getLastPathComponent();

					if (object instanceof PresentationObject) {
						IndexList itemsWithDuplicates = (IndexList) m_invalidIDList.getValueByKey(object);

						if ((itemsWithDuplicates != null) && (itemsWithDuplicates.size() > 0)) {
							Project activeProject = ((FormContext) getContextObject()).getProject();

							// Check out any controls that are being altered
							// if the project is version controlled
							if (EnterpriseUtility.isEnterprise() && activeProject.getVersionControlled()) {

								IndexList itemsToCheckOut = new IndexList();

								for (int i = 0; i < itemsWithDuplicates.size(); i++) {
									ArrayList duplicates = (ArrayList) itemsWithDuplicates.getValue(i, 2);

									for (int j = 0; j < duplicates.size(); j++) {
										Object duplicateObject = duplicates.get(j);

										// Only leaf nodes that are not already checked out are
										// offered for check out. If every affected item is checked
										// out already, no dialog appears.
										if ((duplicateObject instanceof GenericLeafNode) && !((GenericLeafNode) duplicateObject).isCheckedOut()) {
											itemsToCheckOut.add(duplicateObject, Boolean.FALSE);
										}
									}
								}

								if (itemsToCheckOut.size() > 0) {
									if (m_operationDialog == null) {
										m_operationDialog = new OperationRequirementsDialog(getIDE());
										GuiUtility.showInTheMiddle(m_operationDialog, getIDE());
									}

									m_operationDialog.show(itemsToCheckOut, "Check Out", true, false);

									// A result of 1 ends the resolve before any runtime id
									// changes. The phase stays in m_invalidIDList, so its row
									// remains and can be tried again.
									if (m_operationDialog.getButtonClicked() == 1) { return; }
								}
							}
						}

						// Ensure runtime ids are now unique and any that were
						// duplicates are altered.
						String modifiedInfo = makeRuntimeIDsUnique((PresentationObject) object, itemsWithDuplicates);
						ScrollableOptionPane.showMessageDialog(null, "Resolve Duplicate Runtime IDs", null, modifiedInfo, null, JOptionPane.INFORMATION_MESSAGE);

						// Since we have resolved the error, we can remove the
						// node from the list
						// of nodes that are in error
						m_invalidIDList.removeKey(object);

						// Reset the results table in order to refresh the info
						// displayed
						// to th user with the new list of errors.
						m_resultsEditor.addItemsInErrorToResults(((ProjectIDE) getIDE()), m_invalidIDList, "com.acquire.intelligentforms.ide.presentationeditor.PresentationEditor", " presentation phase(s) that have duplicate IDs within them.");

						// There has been a change to the project.
						((EditorsIDE) getIDE()).setAmendedDataFlag(true);

					}
				}

			}

			// Every event is passed on to the base editor, including ones already handled here.
			super.actionPerformed(p_event);
		}
	}

	// /////////////////////////////////////////////////////////////////////

	/**
	 * Makes all duplicates associated with a passed runtime ID unique.
	 *
	 * @param p_itemWithDuplicateChildren
	 *            a <code>PresentationPhase</code> that contains phase items
	 *            with duplicate runtime ids.
	 * @param p_itemsWithDuplicates
	 *            an <code>IndexList</code> whose entries hold, in value
	 *            column 2, the list of items sharing a duplicate runtime ID.
	 * @return a description of the changes made.
	 */
	private static String makeRuntimeIDsUnique(PresentationObject p_itemWithDuplicateChildren, IndexList p_itemsWithDuplicates) {
		StringBuffer returnStr = new StringBuffer();

		// With no groups, nothing is changed and the report says so.
		if (p_itemsWithDuplicates.size() > 0) {
			returnStr.append("The following changes have been made to the children of item: ");
			returnStr.append( EntityUtility.getFullEntityDisplayString( p_itemWithDuplicateChildren, true ));
			returnStr.append("\r\n\r\n");

			for (int i = 0; i < p_itemsWithDuplicates.size(); i++) {
				ArrayList duplicates = (ArrayList) p_itemsWithDuplicates.getValue(i, 2);

				for (int j = 0; j < duplicates.size(); j++) {
					Object duplicateObject = duplicates.get(j);

					// Entries that are not presentation objects are skipped and get no report
					// line.
					if (duplicateObject instanceof PresentationObject) {
						// Read the old id before setRuntimeID replaces it, or the report would
						// show the new id twice. Every member of a duplicate group is renamed, not
						// all but one, so a group of three items gives three report lines.
						String oriId = (String)((PresentationObject)duplicateObject).getAttribute( "RuntimeId" );
						String newId = PresentationUtility.setRuntimeID((PresentationObject) duplicateObject);
						returnStr.append(EntityUtility.getFullEntityDisplayString( (PresentationObject)duplicateObject, true ));
						returnStr.append( " modified runtime ID from: " );
						returnStr.append( oriId );
						returnStr.append( " to: ");
						returnStr.append( newId );
						returnStr.append( "\r\n");
					}
				}
			}
		} else {
			returnStr.append("No changes have been made to the children of item: ");
			returnStr.append( EntityUtility.getFullEntityDisplayString( p_itemWithDuplicateChildren, true ));
		}

		return returnStr.toString();
	}

	// /////////////////////////////////////////////////////////////////////

	/**
	 * The <code>TableModel</code> used with the <code>ItemsInErrorEditor</code>
	 * display.
	 */
	class ItemsInErrorTableModel extends ResultsTableModel {
		private static final long serialVersionUID = 1L;

		public ItemsInErrorTableModel(ContextObject p_contextObject) {
			super(p_contextObject);

			// Three columns with empty headers: an icon, the text, and the resolve button.
			m_columnNames = new String[] { "", "", "" };
			m_columnClasses = new Class[] { JLabel.class, String.class, String.class };

		}

		public String getToolTipValueAt(int row, int col) {
			// The icon and button columns show no tooltip.
			if ((col == 0) || (col == 2)) {
				return null;
			}
			return super.getToolTipValueAt(row, col);
		}

		public boolean isCellEditable(int p_rowIndex, int p_columnIndex) {
			// Column 2 must be editable for the button in it to receive clicks.
			if (p_columnIndex == 2) { return true; }

			return super.isCellEditable(p_rowIndex, p_columnIndex);
		}

		/**
		 * Returns the value at row p_row and column p_col. For rows holding a
		 * <code>PresentationObject</code>, column 1 shows its short display
		 * string and column 2 the label of the resolve button; everything
		 * else comes from the base model.
		 *
		 * @param p_row
		 *            the row whose value is to be looked up
		 * @param p_col
		 *            the column whose value is to be looked up
		 * @return the value at row p_row and column p_col
		 */
		public Object getValueAt(int p_row, int p_col) {
			// Phase rows show their short display string. The summary row falls through to the
			// base model.
			if (p_col == 1) {
				Object object = super.getNodeFromRow(p_row);

				if (object instanceof PresentationObject) { return ((PresentationObject) object).getShortDisplayString(); }
			} else if (p_col == 2) {
				Object object = super.getNodeFromRow(p_row);

				if (object instanceof PresentationObject) { return RESOLVE_ERROR; }
			}

			return super.getValueAt(p_row, p_col);
		}

	}

}
