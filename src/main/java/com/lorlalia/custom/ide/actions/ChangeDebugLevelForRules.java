/*
 * Shows an IDE dialog that lists rules in a results table and lets the user change each rule's
 * DebugLevel attribute through a combo box cell editor. The first action call builds the dialog,
 * the two filter combos and the editor, and keeps them in fields, so later calls reuse them and
 * filter selections persist. Each call refills the table from the current filters, shows the
 * dialog, then resets the table. Changing either filter combo reaches itemStateChanged, which
 * clears and refills the table. Under enterprise version control a rule's level can be edited only
 * once it is checked out, and unchecked-out rules get a Checkout button instead.
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ClassWrapper;
import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.VersionControlledContainer;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.EditorsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.enterprise.EnterpriseUtility;
import com.acquire.intelligentforms.ide.resultseditor.ResultsEditor;
import com.acquire.intelligentforms.ide.resultseditor.tables.ResultsTableModel;
import com.acquire.intelligentforms.ide.resultseditor.tables.Statement;
import com.acquire.intelligentforms.ide.ruleseditor.RuleClassUtility;
import com.acquire.intelligentforms.ide.util.IDEUtility;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.serialiser.xmlserialiser.ProjectSerialisationException;
import com.acquire.util.GuiUtility;
import com.acquire.util.IndexList;
import com.acquire.util.ui.swing.BasicOKCancelDialog;
import com.acquire.util.ui.swing.table.ButtonColumn;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

public class ChangeDebugLevelForRules extends CustomAction implements ItemListener {

    private static final long serialVersionUID = 1L;
    /**
     * First entry of the debug level filter; populateResults treats selecting it the same as no
     * level filter.
     */
    private static final String DEBUG_LEVEL_NOT_FILTERED = "- Please Choose to filter by debug level...";
    /**
     * Returned by RulesTableModel.getValueAt as the column 4 value for rules that can be checked
     * out, and matched against the action command in RulesDebugLevelEditor.actionPerformed.
     */
    private static final String CHECKOUT = "Checkout";

    private BasicOKCancelDialog m_resultsDialog = null;
    private RulesDebugLevelEditor m_resultsEditor = null;

    /**
     * Stays null when the project has no rule type classes, which is why only this combo is
     * null-checked in populateResults.
     */
    private JComboBox m_ruleTypeComboBox = null;
    private JComboBox m_debugLevelComboBox = null;

    public ChangeDebugLevelForRules() {
        super("Change Debug Level for Rules...", null);
    }

    @Override
    public void actionPerformed(ActionEvent p_event) {
        ConnectIDE ide = super.getIDE();
        if (ide instanceof ProjectIDE) {
            if (m_resultsDialog == null) {
                m_resultsDialog = new BasicOKCancelDialog(ide,"Change Debug levels for Rules",true);

                //create the rule type editor.
                ArrayList<Object> ruleClasses = new ArrayList<Object>();
                // The prompt string inserted at index 0 is not a ClassWrapper, so while it is
                // selected populateResults passes a null class and every Rule entity is listed.
                ruleClasses.addAll(RuleClassUtility.getAllRuleTypeClasses(((ProjectIDE)ide).getFormContext(),true));
                if (ruleClasses.size() > 0) {
                    ruleClasses.add(0, "- Please Choose to filter rules by type...");
                    Vector<Object> comboValues = new Vector<Object>();
                    comboValues.addAll(ruleClasses);
                    m_ruleTypeComboBox = new JComboBox(comboValues);
                    m_resultsDialog.addToMainPanel(m_ruleTypeComboBox,GuiUtility.createGridBagConstraints(0,0,100,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0,0));
                    m_ruleTypeComboBox.addItemListener(this);
                }

                // Create the debug level editor.
                if (m_debugLevelComboBox == null) {
                    // Every entry after the first is compared with a rule's DebugLevel attribute
                    // using equals, so these texts must stay identical to the ones the table's
                    // cell editor writes.
                    String[] debugLevelStrings = {
                            DEBUG_LEVEL_NOT_FILTERED,
                            "Use default level" ,
                            "Level 1 (Critical Errors)",
                            "Level 2 (Recoverable Errors)",
                            "Level 3 (Important Information)",
                            "Level 4 (All Information)",
                            "Level 6 (Extended Information)" };
                    m_debugLevelComboBox = new JComboBox(debugLevelStrings);
                    m_resultsDialog.addToMainPanel(m_debugLevelComboBox,GuiUtility.createGridBagConstraints(0,1,100,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,10,0),0,0));
                    m_debugLevelComboBox.addItemListener(this);
                }

                // Add a results editor at the end
                try {
                    //create the results editor table.
                    m_resultsEditor = new RulesDebugLevelEditor(ide,((ProjectIDE)ide).getFormContext());
                    // Grid rows 0, 1 and 2 hold the type filter, the level filter and the editor;
                    // only the editor has weights of 1.0, so it takes the spare space when the
                    // dialog is resized.
                    m_resultsDialog.addToMainPanel(m_resultsEditor,GuiUtility.createGridBagConstraints(0,2,100,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                m_resultsDialog.setSize(780,576);
                GuiUtility.showInTheMiddle(m_resultsDialog,ide);
            }

            // Filling before showing makes the table reflect the current filter selections and the
            // rules' current attribute values each time the action runs.
            populateResults();
            m_resultsDialog.showDialog(false);
            m_resultsEditor.resetTable();
        }
    }

    /**
     * Looks up entities of the given class, or of Rule when null, and keeps the Rule instances
     * whose DebugLevel matches. For example, a filter of "Level 2 (Recoverable Errors)" keeps only
     * rules whose attribute equals that exact string, while null or the sentinel keeps every rule.
     */
    private void populateResults(Class<?> p_ruleClass, Object p_requiredDebugLevel) {

        IndexList resultItems = new IndexList();
        Collection<GenericEntity> ruleList;
        ruleList = ((ProjectIDE)super.getIDE()).getFormContext().getEntitiesListByLookupClass(p_ruleClass == null ? Rule.class : p_ruleClass);

        for (Iterator<GenericEntity> ruleIter = ruleList.iterator();ruleIter.hasNext();) {
            GenericEntity ruleObj = ruleIter.next();
            if (ruleObj instanceof Rule) {
                if (p_requiredDebugLevel == null || DEBUG_LEVEL_NOT_FILTERED.equals(p_requiredDebugLevel) || p_requiredDebugLevel.equals(((Rule)ruleObj).getAttribute("DebugLevel"))) {
                    // Each rule is both key and value; addItemsToResults reads only the keys and
                    // casts them to GenericLeafNode.
                    resultItems.add(ruleObj,ruleObj);
                }
            }
        }
        // No editor class is given, so the editor is looked up from the IDE, and a null summary
        // adds no count line.
        m_resultsEditor.addItemsToResults((ProjectIDE)super.getIDE(),getContextObject(),resultItems,null,null);
    }

    /**
     * Column 3 uses a combo box cell editor for the level and column 4 is a button column whose
     * clicks come back to this object's actionPerformed.
     */
    class RulesDebugLevelEditor extends ResultsEditor implements ActionListener {
        private static final long serialVersionUID = 1L;
        private JComboBox m_debugLevelComboBox = null;

        public RulesDebugLevelEditor(ConnectIDE p_parentFrame,ContextObject p_contextObject) throws Exception {
            super(p_parentFrame,p_contextObject,"Change Rule Debug Level","/images/findIcon.gif",new RulesTableModel(p_contextObject),false);
            // Unlike the filter list this has no sentinel entry, so a table edit can only store a
            // real level text.
            String[] debugLevelStrings = {
                "Use default level" ,
                "Level 1 (Critical Errors)",
                "Level 2 (Recoverable Errors)",
                "Level 3 (Important Information)",
                "Level 4 (All Information)",
                "Level 6 (Extended Information)" };
            m_debugLevelComboBox = new JComboBox(debugLevelStrings);
            // Column indexes match the five columns declared by RulesTableModel.
            TableColumn column = getTable().getColumnModel().getColumn(3);
            column.setCellEditor(new DefaultCellEditor(m_debugLevelComboBox));

            new ButtonColumn(getTable(),4,this);

            // Fixed at 120 pixels so the button column does not stretch when the table resizes.
            column = getTable().getColumnModel().getColumn(4);
            column.setMinWidth(120);
            column.setMaxWidth(120);
            column.setPreferredWidth(120);

            getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        }

        /**
         * Add a list of GenericLeafNode objects to the results. The list MUST contain GenericLeafNode objects.
         *
         * @param p_ide The IDE used to find the editor for an item.
         * @param p_context The context of the statements.
         * @param p_items List of GenericLeafNode references to add.
         * @param p_editor The class of the editor to open for the item
         * @param p_summary The summary to add to the end of the dialog. Null indicates no summary.
         */
        @Override
        public void addItemsToResults(EditorsIDE p_ide,ContextObject p_context,IndexList p_items,String p_editor,String p_summary) {

            for (int i = 0; (p_items != null) && (i < p_items.size()); i++) {
                GenericLeafNode item = (GenericLeafNode) p_items.getKey(i);
                TreePath treeDataPath = IDEUtility.getTreeDataPath(item);
                // Because the parameter is reassigned, the editor found from the first item's path
                // is kept and reused for every later item.
                if (p_ide != null && (p_editor == null || p_editor.length() == 0)) {
                    p_editor = p_ide.getEditorForPath(treeDataPath);
                }
                getTableModel().addStatement(new Statement(item.getShortDisplayString(),"COMMENT",treeDataPath,p_editor,null,p_context));
            }

            if ((p_summary != null) && (p_summary.length() > 0)) {
                getTableModel().addStatement("Found " + p_items.size() + p_summary, "COMMENT");
            }

            // Indexes are rebuilt before the change event so the JTable redraws against the new
            // rows.
            getTableModel().reallocateIndexes();
            getTableModel().fireTableDataChanged();
        }

        @Override
        public void actionPerformed(ActionEvent p_event) {
            // The row is taken from the table's current selection, not from the event.
            if (CHECKOUT.equals(p_event.getActionCommand())) {
                int selectedRow = getTable().getSelectedRow();
                TreePath treePathFromRow = getTableModel().getTreePathFromRow(selectedRow);
                if (treePathFromRow != null) {
                    Object nodeFromRow = treePathFromRow.getLastPathComponent();
                    if (nodeFromRow instanceof Rule) {
                        try {
                            // After a checkout attempt, or for any other command, control still
                            // passes on to the parent's actionPerformed.
                            EnterpriseUtility.checkOutEntity(this.getParentFrame(),this, (Rule) nodeFromRow,false,false,true,false);
                        }
                        catch (ProjectSerialisationException ex) {
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(this.getParentFrame(),"Unable to check out the rule: " + ex.getMessage(),"Change Debug levels for Rules",JOptionPane.ERROR_MESSAGE);
                        }
                    }

                }
            }
            super.actionPerformed(p_event);
        }
    }

    /**
     * Five columns: an icon label, the rule's entity type, its name, its DebugLevel and the
     * Checkout button.
     */
    class RulesTableModel extends ResultsTableModel {
        private static final long serialVersionUID = 1L;

        public RulesTableModel(ContextObject p_contextObject) {
            super(p_contextObject);
            m_columnNames = new String[] { "","Rule Type","Rule Name","Debug Level","" };
            m_columnClasses = new Class[] { JLabel.class,String.class,String.class,JComboBox.class,String.class };

        }

        @Override
        public String getToolTipValueAt(int p_row,int p_col) {
            // Tooltips are suppressed for the icon and name columns.
            if ((p_col != 0) && (p_col != 2)) {
                return super.getToolTipValueAt(p_row,p_col);
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int p_rowIndex,int p_columnIndex) {
            // Under enterprise version control the level is editable only when the rule is version
            // controlled and checked out; in every other case, including non-Rule rows, it is
            // editable.
            if (p_columnIndex == 3) {
                Object nodeFromRow = super.getNodeFromRow(p_rowIndex);
                if (nodeFromRow instanceof Rule) {
                    VersionControlledContainer vcContainer = ((Rule) nodeFromRow).getVersionControlledContainer(getContextObject());
                    if (EnterpriseUtility.isEnterprise() && (vcContainer != null) && vcContainer.getVersionControlled()) {
                        return (((Rule) nodeFromRow).isCheckedOut() && ((Rule) nodeFromRow).isEntityVersionControlled());
                    }
                }
                return true;
            }
            else if (p_columnIndex == 4) {
                Object nodeFromRow = super.getNodeFromRow(p_rowIndex);
                if (nodeFromRow instanceof Rule) {
                    VersionControlledContainer vcContainer = ((Rule) nodeFromRow).getVersionControlledContainer(getContextObject());
                    if (EnterpriseUtility.isEnterprise() && (vcContainer != null) && vcContainer.getVersionControlled()) {
                        return (((Rule) nodeFromRow).isEntityVersionControlled() && (! ((Rule) nodeFromRow).isCheckedOut()));
                    }
                }
                return false;
            }
            return super.isCellEditable(p_rowIndex,p_columnIndex);
        }

        @Override
        public Object getValueAt(int p_row,int p_col) {
            // Columns 1 to 3 read the rule's type, name and DebugLevel; non-Rule rows and
            // unmatched cases fall through to the parent.
            if (p_col == 1) {
                Object nodeFromRow = super.getNodeFromRow(p_row);
                if (nodeFromRow instanceof Rule) {
                    return ((Rule) nodeFromRow).getEntityType();
                }
            }
            else if (p_col == 2) {
                Object nodeFromRow = super.getNodeFromRow(p_row);
                if (nodeFromRow instanceof Rule) {
                    return ((Rule) nodeFromRow).getName();
                }
            }
            else if (p_col == 3) {
                Object nodeFromRow = super.getNodeFromRow(p_row);
                if (nodeFromRow instanceof Rule) {
                    return ((Rule) nodeFromRow).getAttribute("DebugLevel");
                }
            }
            else if (p_col == 4) {
                Object nodeFromRow = super.getNodeFromRow(p_row);
                if (nodeFromRow instanceof Rule) {
                    VersionControlledContainer vcContainer = ((Rule) nodeFromRow).getVersionControlledContainer(getContextObject());
                    if (EnterpriseUtility.isEnterprise() && (vcContainer != null) && vcContainer.getVersionControlled()) {
                        if (((Rule) nodeFromRow).isEntityVersionControlled() && (! ((Rule) nodeFromRow).isCheckedOut())) {
                            return CHECKOUT;
                        }
                    }
                }
            }
            return super.getValueAt(p_row,p_col);
        }

        @Override
        public void setValueAt(Object p_aValue,int p_rowIndex,int p_columnIndex) {
            // The chosen text is written straight onto the rule's DebugLevel attribute before the
            // parent also records the cell value.
            if (p_columnIndex == 3) {
                Object nodeFromRow = super.getNodeFromRow(p_rowIndex);
                if (nodeFromRow instanceof Rule) {
                    ((Rule) nodeFromRow).setAttribute("DebugLevel", p_aValue);
                }
            }
            super.setValueAt(p_aValue,p_rowIndex,p_columnIndex);
        }
    }

    /**
     * A JComboBox selection change fires both a deselected and a selected event, so one change
     * refills the table twice; the reset at the start of populateResults keeps rows from being
     * duplicated.
     */
    @Override
    public void itemStateChanged(ItemEvent p_e) {
        if ((p_e.getSource() == m_ruleTypeComboBox) || (p_e.getSource() == m_debugLevelComboBox)) {
            populateResults();
        }
    }

    private void populateResults() {
        Object selectedRuleType = (m_ruleTypeComboBox == null) ? null : m_ruleTypeComboBox.getSelectedItem();
        // Not null-checked because this combo is always created when the dialog is built.
        Object selectedDebugLevel = m_debugLevelComboBox.getSelectedItem();
        m_resultsEditor.getTableModel().reset();
        // A ClassWrapper selection narrows the lookup to that rule class; the prompt string maps
        // to null, meaning all rules.
        populateResults((selectedRuleType instanceof ClassWrapper) ? ((ClassWrapper)selectedRuleType).getClassObject() : null, selectedDebugLevel);
    }
}
