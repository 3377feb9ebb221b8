package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IEntityDependence;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.theme.Style;
import com.acquire.intelligentforms.entities.theme.StyleSheet;
import com.acquire.intelligentforms.entities.theme.ThemesRoot;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.EditorsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.ProjectIDEState;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.resultseditor.ResultsEditor;
import com.acquire.intelligentforms.ide.resultseditor.tables.ResultsTableModel;
import com.acquire.intelligentforms.ide.util.DependenceValidator;
import com.acquire.intelligentforms.ide.util.IDEUtility;
import com.acquire.intelligentforms.ide.util.QFTestUtility;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.GuiUtility;
import com.acquire.util.IndexList;
import com.acquire.util.css.CSSUtility;
import com.acquire.util.ui.swing.BasicOKCancelDialog;

import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Action that finds the unused styles of the project's style sheets and lets them be cleaned up
 * 
 */
public class CleanupStyleSheets
    extends CustomAction
{
    private static final long serialVersionUID = 1L;

    private BasicOKCancelDialog m_resultsDialog = null;
    private UnusedItemsEditor   m_resultsEditor = null;
  

    /**
     * Constructor
     */
    public CleanupStyleSheets()
    {
        super("Cleanup Style Sheets", null);

    }


    /**
     * Perform the action
     */
    public void actionPerformed(ActionEvent p_event)
    {
        ConnectIDE ide = super.getIDE();
        // Only a project IDE has a form context with themes; in any other IDE the action does
        // nothing.
        if(ide instanceof ProjectIDE)
        {
            FormContext formContext = ((ProjectIDE)ide).getFormContext();
            ThemesRoot themesRoot = formContext.getThemesRoot();
            IndexList childrenList = themesRoot.getChildrenIndexList();
            boolean unusedStylesFound = false;
            for(int i = 0; i < childrenList.size(); i++)
            {
                // Only style sheet entries of the themes root are scanned; other children are
                // skipped.
                Object child = childrenList.getKey(i);
                if(child instanceof StyleSheet)
                {
                    List<Style> unusedStyles = getUnusedStyles(formContext, (StyleSheet)child);
                    if (unusedStyles.size() > 0)
                    {
                        unusedStylesFound = true;
                        // The dialog and editor are created once and kept on this action, so later
                        // runs reuse them; resetTable after the dialog closes is what keeps one
                        // run's rows out of the next.
                        if(m_resultsDialog == null)
                        {
                            // Create the results dialog the first time needed
                            m_resultsDialog = new BasicOKCancelDialog(ide, "Cleanup Style Sheets", true);
                            try
                            {
                                m_resultsEditor = new UnusedItemsEditor(ide, ((ProjectIDE)ide).getFormContext());
                                m_resultsDialog.addContentPanel(m_resultsEditor);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            m_resultsDialog.setSize(780, 576);
                            GuiUtility.showInTheMiddle(m_resultsDialog, ide);
                           
                        }
                        // Send the list of unused styles to the editor for display
                        m_resultsEditor.addItemsToResults((EditorsIDE)ide, unusedStyles,
                            "com.acquire.intelligentforms.ide.themeseditor.ThemesEditor", " unused styles within Style Sheet: " + ((StyleSheet)child).getDisplayString());
                    }

                }
            }
            // The dialog is shown only if at least one sheet had unused styles; otherwise the user
            // just gets a message.
            if(unusedStylesFound)
            {
                // Enables Cleanup All and Copy before the dialog is shown, since all buttons are
                // created disabled.
                m_resultsEditor.actionCompleted();
                // The dialog was created modal, so resetTable below runs only after the dialog is
                // closed.
                m_resultsDialog.showDialog(false);
                
                // clear any temp listeners, etc off of the nodes and tree
                m_resultsEditor.resetTable();
            }
            else
            {
                JOptionPane.showMessageDialog(ide, "No unused styles have been found.");
            }
    
        }
    }

    /**
    * Identify the editable styles of a style sheet that have no dependents.
    * @param p_formContext
    * @param p_styleSheet The style sheet whose styles are checked
    * @return The list of unused styles
    */
    private List<Style> getUnusedStyles(FormContext p_formContext, StyleSheet p_styleSheet)
    {
        List<Style> unusedStyles = new ArrayList<Style>();

        if(p_styleSheet != null)
        {
            IndexList childrenList = p_styleSheet.getChildrenIndexList();
            for(int i = 0; i < childrenList.size(); i++)
            {
                Object child = childrenList.getKey(i);

                // Only editable styles are candidates, so non-editable styles are never listed or
                // cleaned up.
                if(child instanceof Style && ((Style)child).isEditable())
                {
                    IndexList dependents = DependenceValidator.findDependentsAndPresentationDependents(getParentFrame(), p_formContext,
                        (GenericLeafNode)child, false, false, true,
                        IEntityDependence.DependenceParameter.EXCLUDE_NOT_APPLICABLE_ATTRIBUTES_PARAMETER);

                    // A null result is treated the same as an empty one: the style has no
                    // dependents and counts as unused.
                    if(dependents == null || dependents.size() == 0)
                    {
                        unusedStyles.add((Style)child);
                    }
                }
            }

        }

        return unusedStyles;
    }

    class UnusedItemsEditor
        extends ResultsEditor
        implements ActionListener
    {
        private static final long serialVersionUID        = 1L;

        private JPanel            m_buttonToolbar;

        private JButton           m_cleanupAllButton;
        private JButton           m_cleanupSelectedButton;
        private JButton           m_copyToClipboardButton;

  
        /**
         * Constructor
         */
        public UnusedItemsEditor(ConnectIDE p_parentFrame, ContextObject p_contextObject)
            throws Exception
        {
            // The custom model supplies the two columns used by this editor.
            super(p_parentFrame, p_contextObject, "Cleanup Unused Items", "/images/CleanupIcon.gif", new UnusedItemsTableModel(
                p_contextObject), false);

            getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        }

        /**
         * Create the editor toolbar
         * 
         * @return The editor toolbar
         */
        protected JPanel buildEditorToolbar()
        {
            // Create the button toolbar panel
            m_buttonToolbar = new JPanel();

            m_cleanupAllButton = new JButton("Cleanup All");
            m_cleanupAllButton.setToolTipText("Cleanup and delete all the listed items");
            // All three buttons start disabled; actionCompleted enables Cleanup All and Copy when
            // the table has rows.
            m_cleanupAllButton.setEnabled(false);
            m_cleanupAllButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    cleanupItems(true);
                }
            });
            QFTestUtility.setQFTestName(m_cleanupAllButton, getQFTestName() + "_CleanupAll");

            m_cleanupSelectedButton = new JButton("Cleanup Selected");
            m_cleanupSelectedButton.setToolTipText("Cleanup and delete the selected items");
            m_cleanupSelectedButton.setEnabled(false);
            m_cleanupSelectedButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    cleanupItems(false);
                }
            });
            QFTestUtility.setQFTestName(m_cleanupSelectedButton, getQFTestName() + "_CleanupSelected");

            m_copyToClipboardButton = new JButton("Copy to clipboard");
            m_copyToClipboardButton.setToolTipText("Copy the list of unused stlyes for each stylesheet to the system clipboard");
            m_copyToClipboardButton.setEnabled(false);
            m_copyToClipboardButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    copyToClipboard();
                }
            });
            QFTestUtility.setQFTestName(m_copyToClipboardButton, getQFTestName() + "_CopyToClipboard");

            final JTable resultsTable = super.getTable();
            if(resultsTable != null)
            {
                resultsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent p_event)
                    {
                        // Waits for the selection gesture to finish, so the button state is set
                        // once per change, not for each intermediate event.
                        if(!p_event.getValueIsAdjusting())
                        {
                            if(m_cleanupSelectedButton != null)
                            {
                        
                                // Cleanup Selected is enabled only here, by the selection, never
                                // by actionCompleted.
                                m_cleanupSelectedButton.setEnabled(resultsTable.getSelectedRowCount() > 0);
                            }
                        }
                    }
                });
            }

            // Layout the toolbar
            m_buttonToolbar.setLayout(new BoxLayout(m_buttonToolbar, BoxLayout.LINE_AXIS));
            m_buttonToolbar.add(Box.createRigidArea(new Dimension(5, 0)));
            m_buttonToolbar.add(m_cleanupAllButton);
            m_buttonToolbar.add(Box.createRigidArea(new Dimension(5, 0)));
            m_buttonToolbar.add(m_cleanupSelectedButton);
            m_buttonToolbar.add(Box.createRigidArea(new Dimension(5, 0)));
            m_buttonToolbar.add(m_copyToClipboardButton);

            m_buttonToolbar.setVisible(true);
            return m_buttonToolbar;
        }

        /**
         * Add the list of entities to the editor
         * 
         * @param p_ide
         *            The ide reference
         * @param p_items
         *            The list of items to add
         * @param p_editor
         *            The name of the editor to jump to
         * @param p_summary
         *            The summary of the search
         */
        public void addItemsToResults(EditorsIDE p_ide, List<Style> p_items, String p_editor, String p_summary)
        {
            // Add the new statement
            for(int i = 0; p_items != null && i < p_items.size(); i++)
            {
                // The tree path is stored with the row, and cleanup later relies on its last
                // component being the Style and the parent component being its StyleSheet.
                GenericLeafNode item = p_items.get(i);
                TreePath treeDataPath = IDEUtility.getTreeDataPath(item);

                // p_editor is reassigned here, so once the first item resolves an editor, that
                // editor is reused for every later item in the same call.
                if(p_ide != null && (p_editor == null || p_editor.length() == 0))
                {
                    p_editor = p_ide.getEditorForPath(treeDataPath);
                }
                getTableModel().addStatement(item.getShortDisplayString(), "COMMENT", treeDataPath,
                    p_editor, null);
            }

            if(p_summary != null && p_summary.length() > 0)
            {
                // The summary row is added after the item rows and has no tree path, so cleanup
                // and copy skip it; e.g. 3 styles give "Found 3 unused styles within Style Sheet:
                // X".
                getTableModel().addStatement("Found " + p_items.size() + p_summary, "COMMENT");
            }

            // Now make sure that the indexes are re-visited and then notify anything that is listening to the table
            getTableModel().reallocateIndexes();
            getTableModel().fireTableDataChanged();

        }


        /**
         * Remove the unused styles from the css file(s) and from their respective style sheets.
         * @param p_cleanupAll If true, then disregard any selected rows in the results table and clean up all of the listed items
         */
        private void cleanupItems(boolean p_cleanupAll)
        {
            // Get a list of the styles to clean up by their respective style sheet
            IndexList styleNamesToCleanup = getStylesByStyleSheetToCleanup(p_cleanupAll);

            // Loop through all of the style sheets in the result list; remove any styles from the buffer
            for(int i = 0; i < styleNamesToCleanup.size(); i++)
            {
                StyleSheet styleSheet = (StyleSheet)styleNamesToCleanup.getKey(i);
                List<Style> styles = (List<Style>)styleNamesToCleanup.getValue(i);
                String[] classNamesToDelete = new String[styles.size()];
                for(int j = 0; j < styles.size(); j++)
                {
                    // The class names removed from the file come from each style's CSS buffer, not
                    // from the style's display name.
                    classNamesToDelete[j] = styles.get(j).getCSSBuffer().getStyleName();
                }

                // delete the classes from the css file
                String cssFilePath = styleSheet.getCssFilePath();
                try
                {
                    // The CSS file is rewritten through a sibling temp file, e.g. "site.css" gives
                    // "site.css.tmp", with the project's configured backup level.
                    CSSUtility.removeStyleClassesFromCSSFile(cssFilePath, cssFilePath + ".tmp", classNamesToDelete,
                        ((ProjectIDEState)ConnectIDE.getIDEState()).getBackUpLevel(), 0);

                    // Now, remove the styles from the buffer
                    for(int j = 0; j < styles.size(); j++)
                    {
                        styleSheet.removeChild(styles.get(j));
                    }
                }
                catch (IOException ex)
                {
                    ExceptionUtility.outputErrorToSysErr(null, ex);
                    JOptionPane.showMessageDialog(this, "Unable to clean up Style Sheet: " + styleSheet.getDisplayString() + "\r\n" + ex.getMessage());
                }
            }

        }

        /**
         * Get a list of styles to cleanup by their respective style sheet
         * @param p_listAll If true, then disregard any selected rows in the results table and clean up all of the listed items
         * @return Returns a paired list of style sheets and their unused styles that need cleaning up
         */
        private IndexList getStylesByStyleSheetToCleanup(boolean p_listAll)
        {
            ResultsTableModel tableModel = super.getTableModel();
            IndexList styleNamesToCleanup = new IndexList();
            for(int rowNum = 0; rowNum < tableModel.getRowCount(); rowNum++)
            {
                // With p_listAll the selection is ignored and every row with a style path is
                // collected.
                if(p_listAll || super.getTable().isRowSelected(rowNum))
                {
                    TreePath treePath = tableModel.getTreePathFromRow(rowNum);
                    if(treePath != null)
                    {
                        Object selectedStyle = treePath.getLastPathComponent();
                        if(selectedStyle instanceof Style)
                        {
                            TreePath parentPath = treePath.getParentPath();
                            if(parentPath != null)
                            {
                                Object styleSheet = parentPath.getLastPathComponent();
                                if(styleSheet instanceof StyleSheet)
                                {
                                    // Styles are grouped per sheet; a sheet's list is created at
                                    // its first style, so sheets keep the order in which they
                                    // first appear in the table.
                                    List<Style> stylesToCleanup = (List<Style>)styleNamesToCleanup.getValueByKey(styleSheet);
                                    if(stylesToCleanup == null)
                                    {
                                        stylesToCleanup = new ArrayList<Style>();
                                        styleNamesToCleanup.add(styleSheet, stylesToCleanup);
                                    }
                                    stylesToCleanup.add((Style)selectedStyle);
                                }
                            }
                        }
                    }
                }
            }
            return styleNamesToCleanup;
        }

        /**
         * Copy the contents of the result list to the system clipboard
         */
        private void copyToClipboard()
        {
            StringBuilder report = new StringBuilder();

            // Get a list of the styles to clean up by their respective style sheet
            IndexList styleNamesToCleanup = getStylesByStyleSheetToCleanup(true);

            for(int i = 0; i < styleNamesToCleanup.size(); i++)
            {
                StyleSheet styleSheet = (StyleSheet)styleNamesToCleanup.getKey(i);
                List<Style> unusedStyles = (List<Style>)styleNamesToCleanup.getValue(i);
                // Each sheet gives a header line, then one indented line per style, e.g. "Found 2
                // unused styles within Style Sheet: S" followed by "  a" and "  b".
                report.append("Found ").append(unusedStyles.size()).append(" unused styles within Style Sheet: ").append(styleSheet.getName()).append("\n");
                for(int j = 0; j < unusedStyles.size(); j++)
                {
                    Style unusedStyle = unusedStyles.get(j);
                    report.append("  ").append(unusedStyle.getName()).append("\n");
                }
            }

            // Copy to the clipboard
            try
            {
                // Any failure to reach the system clipboard is ignored, and nothing is copied.
                Clipboard clipboard = getToolkit().getSystemClipboard();
                StringSelection data = new StringSelection(report.toString());
                clipboard.setContents(data, data);
            }
            catch (Exception ex)
            {}
        }

        /**
         * Gets an object name which can be used in combination with QFTestUtility to identify
         * GUI components when writing QF-Tests.
         */
        protected String getQFTestName()
        {
            return ("CleanupItemsEditor");
        }

        /**
         * Reset the table
         */
        public void resetTable()
        {
            super.resetTable();
            disableButtons();
        }

        /**
         * Disable the clean-up buttons
         */
        public void disableButtons()
        {
            // Disable the clean-up buttons
            if(m_cleanupAllButton != null)
            {
                // All three buttons are assigned together in buildEditorToolbar, so checking one
                // stands for all.
                m_cleanupAllButton.setEnabled(false);
                m_cleanupSelectedButton.setEnabled(false);
                m_copyToClipboardButton.setEnabled(false);
            }
        }

        /**
         * Called when the find action has been completed
         */
        public void actionCompleted()
        {
            if(m_cleanupAllButton != null && getTable() != null)
            {
                // The row count includes summary rows, so any listed sheet enables the buttons.
                boolean enableButtons = getTable().getRowCount() > 0;
                m_cleanupAllButton.setEnabled(enableButtons);
                m_copyToClipboardButton.setEnabled(enableButtons);
            }
        }

   
    }

    /**
     * Results table model for the results
     */
    class UnusedItemsTableModel
        extends ResultsTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Constructor
         * @param p_contextObject
         *            The entity context for retrieving entities
         */
        public UnusedItemsTableModel(ContextObject p_contextObject)
        {
            super(p_contextObject);

            // Set up the specific column properties
            m_columnNames = new String[2];
            // Both column headers are left empty.
            m_columnNames[0] = "";
            m_columnNames[1] = "";

            m_columnClasses = new Class<?>[2];
            m_columnClasses[0] = JLabel.class;
            m_columnClasses[1] = String.class;

 
        }


        /**
         * Returns the tool tip for the passed cell
         * 
         * @return The tool tip for the cell
         * @param p_row
         *            The row index of the cell
         * @param p_col
         *            The column index of the cell
         */
        public String getToolTipValueAt(int p_row, int p_col)
        {
            // The first column shows an icon label and has no tool tip.
            if(p_col == 0)
            {
                return null;
            }

            return super.getToolTipValueAt(p_row, p_col);
        }


        /**
         * This method is called by the table renderer to determine if a particular cell is
         * editable.
         * 
         * @return Returns true if the cell should be editable false if not.
         * @param p_rowIndex
         *            The row index of the cell being edited.
         * @param p_colIndex
         *            The column index of the cell being edited.
         */
        public boolean isCellEditable(int p_rowIndex, int p_colIndex)
        {
            return super.isCellEditable(p_rowIndex, p_colIndex);
        }


        /**
         * getValueAt: Return the node value for the given column; the node value is then displayed in the
         * list of statements
         * 
         * @return Object: Node value to display
         * @param p_row
         *            The row of the returned value
         * @param p_col
         *            The column of the returned value
         */
        public Object getValueAt(int p_row, int p_col)
        {
            // gets the object name column (p_col = 1);
            if(p_col == 1)
            {
                // For rows holding a leaf node, the name column shows its short display string;
                // other rows fall back to the base model.
                Object nodeFromRow = super.getNodeFromRow(p_row);
                if(nodeFromRow instanceof GenericLeafNode)
                {
                    return ((GenericLeafNode)nodeFromRow).getShortDisplayString();
                }
            }

            return super.getValueAt(p_row, p_col);
        }

    }

}
