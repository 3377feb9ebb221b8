package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.VersionControlledContainer;
import com.acquire.intelligentforms.entities.theme.Design;
import com.acquire.intelligentforms.entities.theme.Theme;
import com.acquire.intelligentforms.entities.theme.ThemesRoot;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.bulk.languagemap.PresentationComponentProcessor;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecWizard;
import com.acquire.intelligentforms.ide.dialogs.OperationRequirementsDialog;
import com.acquire.intelligentforms.ide.trees.view.ITreeViewModel;
import com.acquire.intelligentforms.ide.util.QFTestUtility;
import com.acquire.util.ConvertUtility;
import com.acquire.util.FileUtility;
import com.acquire.util.GuiUtility;
import com.acquire.util.IndexList;
import com.acquire.util.ui.GenericFileFilter;
import com.acquire.util.ui.swing.ScrollableOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * The analyse designs panel - used to do up all the aspects of the panel/class
 * 
 */
public class AnalyseDesignUseWizard extends GenericDialogSpecWizard implements IGenericDialogSpec, ItemListener, ActionListener
{
	private static final long serialVersionUID = 1L;
	public static final String TITLE = "Analyse Design Use";
	public static final String DESIGN_ANALYSIS_REPORT_NAME = "DesignAnalysisReport";

	public static final String TAB_INTRO = "Intro";
	public static final String TAB_OPTIONS = "Options";
	public static final String TAB_ANALYSIS = "Analysis";
	public static final String TAB_SUMMARY = "Summary";

	public static final String ATTR_INTRO_MESSAGE = "WizardIntroMsg";
	public static final String ATTR_SEARCH_IDE_TYPE = "SearchIDEType";
	public static final String ATTR_SEARCH_DIRECTORY = "SearchDirectory";
	public static final String ATTR_USAGE_FOR_NEW_DESIGN = "UsageForNewDesign";
	public static final String ATTR_ANALYSE_EXISTING_USAGE = "AnalyseExistingDesigns";
	public static final String ATTR_ANALYSE_NEW_USAGE = "AnalyseNewDesigns";
	public static final String ATTR_ANALYSIS_INFO = "AnalysisInfo";
	public static final String ATTR_ANALYSIS_TT_PANEL = "AnalysisTreeTablePanel";

	public static final String SEARCH_TYPE_OPEN_IDES = "Within Open IDE(s)";
	public static final String SEARCH_TYPE_DIRECTORY = "Projects within a Directory";

	private static final String INTRO_MESSAGE =
		"<html><b>" + TITLE + "</b><br/><br/>" + 
		"This wizard is used to help analyse the use of existing designs and<br/>" +
		"suggest the possible creation of new designs for use across a single<br/>" +
		"project or across a solution project and all of its used library projects.<br/><br/>" + 
		"You can analyse their use and choose which of these designs to use<br/>" +
		"across your projects.<br/>" +
		"If required the chosen items will be checked out and finally the items<br/>" +
		"updated to use the new or existing designs.<br/><br/></html>";

	private static final String ANALYSE_LOCATE_TEXT =
		"To perform further analysis you can double click on a design or an item to locate it within in the IDE or sub-IDE.<br/>";
	
	private static final String ANALYSIS_INFO =
		"<html>Please select the designs you would like to create, and then select the items you would like to change.<br/>" +
		"You can change the name of a new design by pressing F2 when you have the design selected.<br/>" +
		ANALYSE_LOCATE_TEXT + "<br/></html>";
	private static final String EXISTING_ANALYSIS_INFO =
		"<html>" + ANALYSE_LOCATE_TEXT + "<br/></html>";
	
	// The class name
	public static final String CLASSNAME = "ReusableDesignsWizard";
	public static String getClassIdentifier()
	{
		return CLASSNAME;
	}
	
	// The panel fields and wizard steps
	static {
		// Each add*Attributes call registers the fields of one tab under CLASSNAME. The tab, step
		// and image arrays below must all list the same three steps in the same order.
		addIntroAttributes(CLASSNAME, TAB_INTRO);
		addOptionsAttributes(CLASSNAME, TAB_OPTIONS);
		addAnalysisAttributes(CLASSNAME, TAB_ANALYSIS);
		setRequiredTabNames(CLASSNAME, new String[]{TAB_INTRO, TAB_OPTIONS, TAB_ANALYSIS});

		setWizardAttributesStepNames(CLASSNAME, new String[]{TAB_INTRO, TAB_OPTIONS, TAB_ANALYSIS});
		// The third description is only the fallback. getWizardStepDescription replaces it for the
		// analysis step, depending on whether new usage is being analysed.
		setWizardAttributesStepDescriptions(CLASSNAME, new String[]{"", "", ANALYSIS_INFO});
		setWizardAttributesStepTabs(CLASSNAME, new String[][]{{TAB_INTRO}, {TAB_OPTIONS}, {TAB_ANALYSIS}});
		setWizardAttributesStepImages(CLASSNAME, new String[] {"wizardpanel.jpg", "", ""});		
	}
	
	/**
	 * Returns the description for the analysis step depending on whether new usage
	 * is being analysed
	 */
	public String getWizardStepDescription(int p_index)
	{
		if (p_index == getStepIndex(TAB_ANALYSIS))
		{
			// If the attribute is missing or cannot be converted, this falls back to true and
			// shows the fuller description for new usage.
			boolean analysingNewUsage = ConvertUtility.convertToBoolean(getAttribute(ATTR_ANALYSE_NEW_USAGE), true);
			return analysingNewUsage ? ANALYSIS_INFO : EXISTING_ANALYSIS_INFO;
		}
		else
		{
			return super.getWizardStepDescription(p_index);
		}
	}
	
	public static void addIntroAttributes(String p_classIdentifier, String p_tabName)
	{
		setRequiredAttributesNames(p_classIdentifier, new String[]{ATTR_INTRO_MESSAGE});
		setRequiredAttributesLabel(p_classIdentifier, new String[]{INTRO_MESSAGE});
		setRequiredAttributesHelpText(p_classIdentifier, new String[]{""});
		setRequiredAttributesComponentType(p_classIdentifier, new String[]{"javax.swing.JLabel"});
		setRequiredAttributesComponentValue(p_classIdentifier, new Object[]{""});
		setRequiredAttributesManadatory(p_classIdentifier, new boolean[]{false});
		setRequiredAttributesEntityDependence(p_classIdentifier, new Class[]{null});
		setRequiredAttributesListener(p_classIdentifier, new boolean[]{false});
		setRequiredAttributesDefaultValues(p_classIdentifier, new String[]{""});
		setRequiredAttributesTab(p_classIdentifier, new String[]{p_tabName});
		setRequiredAttributesDisplayOnNewLine(p_classIdentifier, new int[]{-1});
	}

	public static void addOptionsAttributes(String p_classIdentifier, String p_tabName)
	{
		// Every array in this method is parallel: entry i of each one describes the same field.
		// Adding, removing or reordering a field means changing every array at the same index, or
		// labels, defaults and listeners end up on the wrong field.
		setRequiredAttributesNames(p_classIdentifier, new String[]{ATTR_SEARCH_IDE_TYPE, ATTR_SEARCH_DIRECTORY, ATTR_ANALYSE_EXISTING_USAGE, ATTR_ANALYSE_NEW_USAGE, ATTR_USAGE_FOR_NEW_DESIGN});
		setRequiredAttributesLabel(p_classIdentifier, new String[]{"Search", "Directory to Search", "Analyse Existing Usage", "Analyse New Usage", "Minimum Usage for a New Design"});
		setRequiredAttributesHelpText(p_classIdentifier, new String[]{
			"How do you want to perform your search", 
			"The directory to search for any presentation based libraries",
			"Do you want to analyse the current usage for any existing designs?",
			"Do you want to analyse new usage of existing and possible new designs?",
			"What is the minimum amount of uses of the same fields that should identify that a new design should be created"});
		setRequiredAttributesComponentType(p_classIdentifier, new String[]{"javax.swing.JComboBox", "javax.swing.JFileChooser", "com.acquire.util.FocusCheckbox", "com.acquire.util.FocusCheckbox", "javax.swing.JTextField"});
		// The combo box options are the two SEARCH_TYPE constants joined by "|".
		// displaySearchTypeFields and goForwards compare against the same constants, so a changed
		// label must still match them.
		setRequiredAttributesComponentValue(p_classIdentifier, new Object[]{SEARCH_TYPE_OPEN_IDES + "|" + SEARCH_TYPE_DIRECTORY, "Select a folder|DIRECTORIES_ONLY|*|Folders|Select|ComponentsLocation", "", "", "NUMERIC|1"});
		setRequiredAttributesManadatory(p_classIdentifier, new boolean[]{true, true, true, true, true});
		setRequiredAttributesEntityDependence(p_classIdentifier, new Class[]{null, null, null, null, null});
		// Listeners are enabled for the search type combo and the new usage checkbox because
		// itemStateChanged and actionPerformed react to them. The existing usage checkbox has no
		// handler.
		setRequiredAttributesListener(p_classIdentifier, new boolean[]{true, true, false, true, false});
		// The default of "3" matches the fallback that goForwards uses when the minimum usage
		// value cannot be converted to an int.
		setRequiredAttributesDefaultValues(p_classIdentifier, new String[]{SEARCH_TYPE_OPEN_IDES, "", "Y", "Y", "3"});
		setRequiredAttributesTab(p_classIdentifier, new String[]{p_tabName, p_tabName, p_tabName, p_tabName, p_tabName});
		setRequiredAttributesDisplayOnNewLine(p_classIdentifier, new int[]{-1, -1, -1, -1, -1});
	}
	
	public static void addAnalysisAttributes(String p_classIdentifier, String p_tabName)
	{
		setRequiredAttributesNames(p_classIdentifier, new String[]{ATTR_ANALYSIS_TT_PANEL});
		setRequiredAttributesLabel(p_classIdentifier, new String[]{""});
		setRequiredAttributesHelpText(p_classIdentifier, new String[]{""});
		setRequiredAttributesComponentType(p_classIdentifier, new String[]{"com.lorlalia.custom.ide.analysedesignuse.AnalyseDesignUseTreeTablePanel"});
		setRequiredAttributesComponentValue(p_classIdentifier, new Object[]{""});
		setRequiredAttributesManadatory(p_classIdentifier, new boolean[]{false});
		setRequiredAttributesEntityDependence(p_classIdentifier, new Class[]{null});
		setRequiredAttributesListener(p_classIdentifier, new boolean[]{false});
		setRequiredAttributesDefaultValues(p_classIdentifier, new String[]{""});
		setRequiredAttributesTab(p_classIdentifier, new String[]{p_tabName});
		setRequiredAttributesDisplayOnNewLine(p_classIdentifier, new int[]{-1});
	}

	/**
	 * Constructor
	 * @param p_parentFrame The parent frame of the wizard
	 * @param p_context The context object
	 */
	public AnalyseDesignUseWizard(JFrame p_parentFrame, ContextObject p_context)
	{
		super(p_parentFrame, p_context, false);
	}

	/**
	 * @see com.acquire.intelligentforms.IGenericDialogSpec#updateDialogIcon(com.acquire.intelligentforms.IGenericDialogSpec)
	 */
	public void updateDialogIcon(IGenericDialogSpec p_genericDialogSpec)
	{
	}

	/*
	 * Call the super class to display the dialog
	 */
	public boolean showDialog()
	{
		return super.showDialog(TITLE, 3, null, this, null, true);
	}

	/**
	 * Sets up the fields and adds the export button to the button bar
	 */
	protected void setUpFields()
	{
		super.setUpFields();

		addExportButton();
	}

	/**
	 * Method to add the export button to the button bar so the user can save off
	 * the results of the analysis.
	 */
	private void addExportButton()
	{
		// The reporter and the button are created here in setUpFields. displayExportButton and
		// exportResultsToFile both assume this has already run.
		m_designAnalysisReporter = new ExcelDesignAnalysisReport();
		m_exportButton = new JButton("Export...");
		m_exportButton.setToolTipText("Click to output the results of the analysis to a file.");

		// Set the name for QFT recording
		QFTestUtility.setQFTestName(m_exportButton, "ReusableDesignsExportButton");

		m_exportButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent p_e)
			{
				// Try to export the results of the analysis
				try
				{
					// Get the project name
					String projectName = ((ProjectIDE)getParentFrame()).getFormContext().getProject().getName();
					
					// Create the default export name
					String defaultReportName = getDirectoryName() + "/" + projectName + " - " + DESIGN_ANALYSIS_REPORT_NAME + m_designAnalysisReporter.getReportFileExt();
				
					// If the file chooser object has currently not been initialized
					// Then create a new instance to allow the user to select the export file name
					if (m_fileChooser == null)
					{
						m_fileChooser = new JFileChooser(getDirectoryName());
						m_fileChooser.setFileFilter(new GenericFileFilter(m_designAnalysisReporter.getReportFileExt(), m_designAnalysisReporter.getReportType()));
						m_fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
						m_fileChooser.setDialogTitle("Export Re-usable Designs");
						m_fileChooser.setSelectedFile(FileUtility.newFile(defaultReportName));

						// Set the name for QFT recording
						QFTestUtility.setQFTestName(m_fileChooser, "ReusableDesignsExportFileChooser");
					}

					// Allow the user to select the export file name
					int ret = m_fileChooser.showSaveDialog(AnalyseDesignUseWizard.this);
					if (ret == JFileChooser.APPROVE_OPTION)
					{
						// Get the export file name
						File selectedFile = m_fileChooser.getSelectedFile();

						// Export the analysis results to the user selected file name
						exportResultsToFile(selectedFile); 
						
						// Inform the user the export has been completed
						JOptionPane.showMessageDialog(AnalyseDesignUseWizard.this, "Successfully exported analysis to " + selectedFile.getName(), TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
				}
				catch (Exception ex)
				{
					// Inform the user there has been a problem with the export functionality
					JOptionPane.showMessageDialog(AnalyseDesignUseWizard.this, "Unable to export: " + ex.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE);

					// Write the error to the log
					ex.printStackTrace(); 
				}
			}
		});

		// Add the new export button to the button bar 
		super.appendButtonToButtonBar(m_exportButton, 0);
	}

	/**
	 * Make the export button visible
	 * @param p_isVisible boolean
	 */
	public void displayExportButton(boolean p_isVisible)
	{
		m_exportButton.setVisible(p_isVisible);
	}
	
	/**
	 * Controls whether the 'end' and 'finish' buttons are displayed together
	 */
	public boolean displayFinishButtonAlways()
	{
		// Override to ensure that the end button is not already on the button bar
		return false;
	}
	
	/**
	 * Called when the next step is displayed - the export button is only shown on the analysis step
	 */
	public boolean displayNextStep(String p_nextStepName)
	{
		// Every forward move sets the button's visibility. It is shown only when the step being
		// entered is the analysis step.
		displayExportButton(TAB_ANALYSIS.equals(p_nextStepName));
		return true;
	}
	
	/**
	 * Called when the back button is pressed - always allowed
	 */
	public boolean goBack(String p_currentStepName)
	{
		return true;
	}

	/**
	 * Shows the search directory field only when searching projects within a directory
	 */
	private void displaySearchTypeFields()
	{
		String searchType = (String)GenericDialogHelper.getFieldValue(this, ATTR_SEARCH_IDE_TYPE);
		GenericDialogHelper.showField(this, this, ATTR_SEARCH_DIRECTORY, SEARCH_TYPE_DIRECTORY.equals(searchType));
	}

	private void displayAnalyseNewDesignsFields()
	{
		boolean analyseNew = GenericDialogHelper.getBooleanFieldValue(this, ATTR_ANALYSE_NEW_USAGE);
		GenericDialogHelper.showField(this, this, ATTR_USAGE_FOR_NEW_DESIGN, analyseNew);
	}
	
	/**
	 * The method that needs to be overriden to perform whatever processing needs
	 * be performed when the next or finish button is pressed
	 * NB p_finishRequired - not used
	 */
	public boolean goForwards(String p_currentStepName, boolean p_finishRequired)
	{
		boolean result = true;

		if (TAB_INTRO.equals(p_currentStepName))
		{
			// The option fields are shown or hidden here, before the options tab appears. The
			// listeners only fire when a value changes, so the initial defaults would otherwise
			// not be reflected.
			displayAnalyseNewDesignsFields();
			displaySearchTypeFields();
		}
		else if (TAB_OPTIONS.equals(p_currentStepName))
		{
			boolean analyseExistingUsage = GenericDialogHelper.getBooleanFieldValue(this, ATTR_ANALYSE_EXISTING_USAGE);
			boolean analyseNewUsage = GenericDialogHelper.getBooleanFieldValue(this, ATTR_ANALYSE_NEW_USAGE);
			
			// At least one kind of analysis is required; returning false keeps the user on the
			// options tab.
			if (!analyseExistingUsage && !analyseNewUsage)
			{
				StringBuilder errorMessage = new StringBuilder("Please select one of the options '");
				errorMessage.append(getAttributeLabel(getAttributeIndex(ATTR_ANALYSE_EXISTING_USAGE)));
				errorMessage.append("' or '");
				errorMessage.append(getAttributeLabel(getAttributeIndex(ATTR_ANALYSE_NEW_USAGE)));
				errorMessage.append("'.");
				JOptionPane.showMessageDialog(this, errorMessage.toString(), TITLE, JOptionPane.ERROR_MESSAGE);
				
				// Stay on the options panel
				result = false;
			}
			else
			{
				// A blank or non-numeric entry falls back to 3, the same as the field's default.
				int minUsage = ConvertUtility.convertToInt(GenericDialogHelper.getFieldValue(this, ATTR_USAGE_FOR_NEW_DESIGN), 3);
				// Find out how the user wants to search for the presentation based libraries
				String searchType = (String)GenericDialogHelper.getFieldValue(this, ATTR_SEARCH_IDE_TYPE);

				// Check whether we need to search for the libraries
				if (SEARCH_TYPE_DIRECTORY.equals(searchType))
				{
					// Go and find the libraries
					String searchDirectory = (String)GenericDialogHelper.getFieldValue(this, ATTR_SEARCH_DIRECTORY);
					// If the directory search fails, the error is shown but analysis still
					// continues over the open IDEs.
					try
					{
						// performs the custom actions for the component
						PresentationComponentProcessor presentationProcessor = new PresentationComponentProcessor(getParentFrame());

						// perform the actions
						FileUtility.FileProcessor.processFilesInFolderWithStatus(getParentFrame(), searchDirectory, new String[]{".ifp"}, presentationProcessor, "Searching for Presentation based libraries...");
					}
					catch (Exception ex)
					{
						JOptionPane.showMessageDialog(this, "Unable to search " + searchDirectory + ": " + ex.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE);
					}
				}
				// Take the results from the open IDE(s) and look to see if any of the designs are used to highlight
				// either single item usage of the same design type or multi-item usage for potential designs
				Map<Project, ProjectIDE> ideList = getOpenIDEList((ProjectIDE)getParentFrame());

				// The map is cleared rather than replaced on a repeat visit, so going back and
				// forward again does not add onto results from an earlier run. The analysis call
				// fills it.
				if (m_containerToDesignUserList == null)
				{
					m_containerToDesignUserList = new LinkedHashMap<VersionControlledContainer, List<DesignUserDesignTypePair>>();
				}
				else
				{
					m_containerToDesignUserList.clear();
				}
				
				// Scan the IDEs for any create or use attributes 
				m_themeToDesignTypeDetail = AnalyseDesignUseUtility.analyseDesignUsageForPresentations(ideList, m_containerToDesignUserList, minUsage, analyseExistingUsage, analyseNewUsage);
				
				// A null result means the user cancelled the analysis, so the wizard does not
				// advance.
				if (m_themeToDesignTypeDetail == null)
				{
					// The analysis has been canceled - prevent any progress
					result = false;
				}
				else
				{
					AnalyseDesignUseTreeTablePanel treeTablePanel = getReusableDesignsTreeTablePanel(this); 
					AnalyseDesignUseTreeTable treeTable = (AnalyseDesignUseTreeTable)treeTablePanel.getTable();
					treeTable.displayExistingDesignUsage(analyseExistingUsage);
					
					AnalyseDesignUseTreeTableModel treeTableModel = (AnalyseDesignUseTreeTableModel)treeTable.getTreeTableModel();
					ITreeViewModel treeModel = treeTableModel.getTreeModel();
					// Dummy themes root so that the themes are displayed under a single 'Themes' node
					ThemesRoot dummyThemeRoot = new ThemesRoot(null);
					dummyThemeRoot.setName("Themes");
					Iterator<Theme> themeIter = m_themeToDesignTypeDetail.keySet().iterator();
					while (themeIter.hasNext())
					{
						dummyThemeRoot.addChild(themeIter.next());
					}
					
					
					// The detail and the current selections are passed only to the view type that
					// understands them. Any other tree model shows the bare themes.
					if (treeModel instanceof AnalyseDesignUseView)
					{
						((AnalyseDesignUseView)treeModel).setDetail(m_themeToDesignTypeDetail, treeTableModel.getSelectedForUpdate()); 
					}
					treeTablePanel.setRootNode(dummyThemeRoot);
					// The tree is expanded from the dummy root so the analysis results are visible
					// without manual expansion.
					treeTablePanel.getTable().getTree().expandTree(new TreePath(dummyThemeRoot), true, true, DesignTypeDetailDisplayNode.class);
				}
			}
		}
		else if (TAB_ANALYSIS.equals(p_currentStepName))
		{
			// add any items that are selected to the items to check out collection
			getSelectedItemsToCheckout(getReusableDesignsTreeTablePanel(this));
			
			// now get all of the required items checked out before moving off this step
			if (!checkOutRequiredItems())
			{
				// A failed or cancelled check-out keeps the user on the analysis step, so finish
				// never runs against items that are not checked out.
				result = false;
			}
		}

		return result;
	}

	private AnalyseDesignUseTreeTablePanel getReusableDesignsTreeTablePanel(IGenericDialogSpec p_object)
	{
		return (AnalyseDesignUseTreeTablePanel)p_object.getDisplayComponent(ATTR_ANALYSIS_TT_PANEL);
	}

	/**
	 * Method to get a list of the open ides - basically the main and the sub ides
	 * @param p_projectIDE The starting point to find IDEs from
	 * @return A map with IDEs as the value and their projects as the key
	 */
	private Map<Project, ProjectIDE> getOpenIDEList(ProjectIDE p_projectIDE)
	{
		// Initialise the main ide as the ide being used
		ProjectIDE mainIDE = p_projectIDE;

		// If not already the main ide (i.e. it is a sub-ide on being used by the user)
		// Then get the main ide
		if (!p_projectIDE.isMainIDE())
		{
			mainIDE = p_projectIDE.getMainIDE();
		}

		// Create the list to hold the IDEs and projects
		Map<Project, ProjectIDE> ideList = new LinkedHashMap<Project, ProjectIDE>();

		// Add the main IDE and project to the list
		ideList.put(mainIDE.getFormContext().getProject(), mainIDE);

		// Retrieve all of the sub-IDEs for the main IDE
		Iterator<ProjectIDE> allSubIDEs = mainIDE.getAllSubIDEs();

		// Add each of the sub-IDEs to the list
		while (allSubIDEs.hasNext())
		{
			ProjectIDE subIDE = allSubIDEs.next();
			ideList.put(subIDE.getFormContext().getProject(), subIDE);
		}

		// Return the list of IDEs
		return ideList;
	}

	/**
	 * The method that is being used to add the select items to the list to check out - if they are required
	 */
	private void getSelectedItemsToCheckout(AnalyseDesignUseTreeTablePanel p_treeTablePanel)
	{
		// Add all of these selected users to the item container to process for update
		AnalyseDesignUseTreeTable treeTable = (AnalyseDesignUseTreeTable)p_treeTablePanel.getTable();
		AnalyseDesignUseTreeTableModel treeTableModel = (AnalyseDesignUseTreeTableModel)treeTable.getTreeTableModel();
		Map<Object, Boolean> selectedForUpdate = treeTableModel.getSelectedForUpdate();

		DesignTypeDetail designType = null;
		
		// This relies on m_themeToDesignTypeDetail having been set by a successful options step.
		// The analysis step can only be reached after one.
		Iterator<Entry<Theme, Map<String, List<DesignTypeDetail>>>> dataIter = m_themeToDesignTypeDetail.entrySet().iterator();
		while (dataIter.hasNext())
		{
			// The flag is reset for each theme. The theme is added for check-out only when one of
			// its designs that does not yet exist gains a selected user, because that new design
			// will be written into the theme.
			boolean addedDesign = false;
			Entry<Theme, Map<String, List<DesignTypeDetail>>> entry = dataIter.next();
			Theme theme = entry.getKey();
			Map<String, List<DesignTypeDetail>> designsByType = entry.getValue();
			Iterator<Entry<String, List<DesignTypeDetail>>> designByTypeIter = designsByType.entrySet().iterator();
			while (designByTypeIter.hasNext())
			{
				Entry<String, List<DesignTypeDetail>> entry2 = designByTypeIter.next();
				List<DesignTypeDetail> designByTypeList = entry2.getValue();
				for (int i = 0; i < designByTypeList.size(); i++)
				{
					designType = designByTypeList.get(i);
					if (AnalyseDesignUseUtility.hasBeenSelectedToChange(selectedForUpdate, designType))
					{
						Iterator<Entry<VersionControlledContainer, List<DesignUser>>> usersByContextIterator = designType.getNewUsersByContextIterator();
						while (usersByContextIterator.hasNext())
						{
							Entry<VersionControlledContainer, List<DesignUser>> entry3 = usersByContextIterator.next();
							VersionControlledContainer vcContainer = entry3.getKey();
							List<DesignUser> designUsers = entry3.getValue();
							for (int j = 0; j < designUsers.size(); j++)
							{
								DesignUser designUser = designUsers.get(j);
								
								// Now check if this item has been selected for update 
								if (!designUser.isExistingUser() && AnalyseDesignUseUtility.hasBeenSelectedToChange(selectedForUpdate, designUser))
								{
									addItemToCheck(vcContainer, (GenericLeafNode)designUser.getDesignUser(), false);
									if (!designType.isExistingDesign())
									{
										addedDesign = true;
									}
								}
							}
						}
					}
				}
			}
			if (addedDesign)
			{
				addItemToCheck(theme, theme, false);
			}
		}
	}

	/**
	 * Method to add an item to the list of items to 'check out'
	 * NB. Currently this will ensure that there is only one reference to an item and the
	 * recursive flag will be set if the item requires further children to be checked out
	 * @param p_vcContainer The container the node belongs to
	 * @param p_node The node to check out
	 * @param p_recursiveCheckOut The flag that will be used for re-cursive check out
	 */
	public void addItemToCheck(VersionControlledContainer p_vcContainer, GenericLeafNode p_node, boolean p_recursiveCheckOut)
	{
		// Now check to see if the container is version controlled and also that the entity can be version controlled as well
		if (p_vcContainer.getVersionControlled() && p_node.canEntityBeVersionControlled())
		{
			// It can be version controlled so now check to see if it is checked out or not - because we assume that if it is checked
			// out that it is 'owned' by the user
			if (!p_node.isCheckedOut())
			{
				// Check to see if the items to check collection has been instantiated or not
				// If it has not been then create an empty collection to begin with
				if (m_itemsToCheckOutByContainer == null)
				{
					// Ensure the collection is instantiated and ready for the next load
					m_itemsToCheckOutByContainer = new HashMap<VersionControlledContainer, IndexList>();
				}

				// Now get the check out list for this container as there is always only one list per container
				IndexList itemsToCheckOut = m_itemsToCheckOutByContainer.get(p_vcContainer);

				// Do we have a list in place
				if (itemsToCheckOut == null)
				{
					// No we do not so create one just for this container
					itemsToCheckOut = new IndexList();
					m_itemsToCheckOutByContainer.put(p_vcContainer, itemsToCheckOut);
				}

				if (p_node != null)
				{
					// Now check whether this node is already in the list
					int index = itemsToCheckOut.getKeyIndex(p_node);

					// A duplicate node is not added a second time. Its recursive flag can only
					// change from false to true and never back again.
					if (index > -1)
					{
						// So we have found it, now set the re-cursive flag - if this is set to true
						if (p_recursiveCheckOut)
						{
							// Is the value already true - if the true has already been set then we do not
							// want to go through the stages of re-set
							Boolean existingFlag = (Boolean)itemsToCheckOut.getValue(index);
							if (existingFlag.booleanValue() != p_recursiveCheckOut)
							{
								// So it will only be changable from false to true
								itemsToCheckOut.set(index, p_node, p_recursiveCheckOut);
							}
						}
					}
					else
					{
						// Not been found so add a reference to it
						itemsToCheckOut.add(p_node, Boolean.valueOf(p_recursiveCheckOut));
					}
				}
			}
		}
	}

	/**
	 * Method to check out any of the items that have been added to the 'check out queue'
	 */
	private boolean checkOutRequiredItems()
	{
		boolean successfullyCheckedOut = true;

		// If nothing was ever queued the map is still null, and the check-out counts as
		// successful.
		if (m_itemsToCheckOutByContainer != null)
		{
			// Grab the main IDE as all of the checking out will be done at this level
			ProjectIDE mainIDE = (ProjectIDE)getParentFrame();
			if (!mainIDE.isMainIDE())
			{
				mainIDE = mainIDE.getMainIDE();
			}

			// Create the operation dialog if needs be
			if (m_operationRequirementsDialog == null)
			{
				// Create the dialog as not currently available
				m_operationRequirementsDialog = new OperationRequirementsDialog(mainIDE);
			}
			
			// Now run through all of the containers to check out
			Iterator<Entry<VersionControlledContainer, IndexList>> iter = m_itemsToCheckOutByContainer.entrySet().iterator();
			while(iter.hasNext())
			{
				// Get the entry
				Entry<VersionControlledContainer, IndexList> entry = iter.next();
				
				// Determine the VC container
				VersionControlledContainer vcContainer = entry.getKey();
				
				// Determine the items to check out
				IndexList itemsToCheckOut = entry.getValue();
				
				if (itemsToCheckOut != null && itemsToCheckOut.size() > 0)
				{
					// Determine if the main IDE is used or whether it is an sub-IDE
					ProjectIDE activeIDE = mainIDE;
					// Containers from a library project are shown over that library's sub-IDE, so
					// the icons in the dialog render correctly.
					if (mainIDE.getFormContext() != vcContainer.getContext())
					{
						// Update the active ide to be the linked sub-IDE so that rendering of icons in the operation dialog is correct
						activeIDE = mainIDE.getSubIDE((FormContext)vcContainer.getContext());
					}
					
					m_operationRequirementsDialog.setParentFrame(activeIDE);
					
					// Centre the dialog in the middle of the active ide
					GuiUtility.showInTheMiddle(m_operationRequirementsDialog, activeIDE);
					
					// Create and display the information message for the check out
					String infoMessage = "Processing designs for " + vcContainer.getProjectType().displayText() + ": " + vcContainer.getName();
					
					successfullyCheckedOut = m_operationRequirementsDialog.showDialog(itemsToCheckOut, infoMessage, false, true);
					if (!successfullyCheckedOut)
					{
						// Processing stops at the first failure. That container's list and any
						// lists not yet reached stay queued, so the next attempt retries them.
						break;
					}
					// A successful list is cleared so that a later forward move does not check the
					// same items out again.
					itemsToCheckOut.clear();
				}
			}
		}
		return successfullyCheckedOut;
	}
	
	/**
	 * Creates the selected new designs, updates the selected design users and refreshes the affected editors
	 */
	public boolean finish()
	{
		Map<Theme, List<Design>> newDesignsByTheme = new LinkedHashMap<Theme, List<Design>>();
		
		// Modify the selected design users, collecting any newly created designs
		AnalyseDesignUseTreeTable treeTable = (AnalyseDesignUseTreeTable)getReusableDesignsTreeTablePanel(this).getTable();
		AnalyseDesignUseTreeTableModel treeTableModel = (AnalyseDesignUseTreeTableModel)treeTable.getTreeTableModel();
		Map<Object, Boolean> selectedForUpdate = treeTableModel.getSelectedForUpdate();
		// This applies the selected changes and fills newDesignsByTheme with every design created,
		// grouped by the theme it was added to.
		AnalyseDesignUseUtility.modifiySelectedDesignUsers(m_themeToDesignTypeDetail, selectedForUpdate, newDesignsByTheme, null);
		
		if (newDesignsByTheme.size() > 0)
		{
			StringBuilder newDesignInfo = null;
			Iterator<Entry<Theme, List<Design>>> newDesignIter = newDesignsByTheme.entrySet().iterator();
			// One message is shown for each theme that received new designs.
			while (newDesignIter.hasNext())
			{
				Entry<Theme, List<Design>> entry = newDesignIter.next();
				Theme theme = entry.getKey();
				List<Design> designList = entry.getValue();
				String containerDesc = theme.getProjectType().displayText() + ": " + theme.getName();
				newDesignInfo = new StringBuilder("<html>");
				for (int i = 0; i < designList.size(); i++)
				{
					Design newDesign = designList.get(i);
					newDesignInfo.append(newDesign.getClassDisplayDescription()).append(" Design: ").append(newDesign.getName()).append("<br>");
				}
				newDesignInfo.append("<br>");
				newDesignInfo.append("</html>\n");
				ScrollableOptionPane.showMessageDialog(getParentFrame(), "New Designs - " + containerDesc, "The following designs have been added to the " + containerDesc + "\n", newDesignInfo.toString(), "", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		try
		{
			// The processor shows one summary of updated items per container. A null result means
			// nothing needs refreshing.
			List<VersionControlledContainer> updatedContainers = AnalyseDesignUseUtility.processDesignUsersForContainers(m_containerToDesignUserList, selectedForUpdate, new DesignUserByContainerProcessor());
			// Refresh the displayed editors for the IDEs that contain modified files
			if (updatedContainers != null)
			{
				// Get the main ide
				ProjectIDE mainIDE = ((ProjectIDE)getParentFrame()).getMainIDE();
			
				// Refresh all of the sub-IDEs' editors that have been updated
				Iterator<ProjectIDE> iterator = mainIDE.getAllSubIDEs();
				while (iterator.hasNext())
				{
					ProjectIDE projectIDE = iterator.next();
					// Only the sub-IDEs whose project is among the updated containers are
					// refreshed. The main IDE is always refreshed after them.
					if (updatedContainers.contains(projectIDE.getFormContext().getProject()))
					{
						projectIDE.refreshEditors();
					}
				}
			
				// Refresh the main-ide that contains the open editor(s)
				mainIDE.refreshEditors();
			}
		}
		catch (Exception ex)
		{
			// Inform the user that the updated items could not all be summarised and refreshed
			JOptionPane.showMessageDialog(this, "Unable to complete the update: " + ex.getMessage(), TITLE, JOptionPane.ERROR_MESSAGE);
		}
		
		// Always true: the selected design users were already modified above.
		return true;
	}
	
	/**
	 * A helper processor for updating user's. Will display a summary message of the items that have been updated
	 */
	class DesignUserByContainerProcessor implements AnalyseDesignUseUtility.IDesignUserProcessor
	{
		private StringBuilder m_updatedItemsInfo;

		/**
		 * @see com.lorlalia.custom.ide.analysedesignuse.AnalyseDesignUseUtility$IDesignUserProcessor */
		public void processContainer(VersionControlledContainer p_vcContainer) throws Exception
		{
			// Initialise the updated items summary
			m_updatedItemsInfo = new StringBuilder("<html>");
		}
		
		/**
		 * @see com.lorlalia.custom.ide.analysedesignuse.AnalyseDesignUseUtility$IDesignUserProcessor */
		public void processDesignUser(VersionControlledContainer p_vcContainer, DesignTypeDetail p_designType, DesignUser p_designUser) throws Exception
		{
			// The cast assumes that every design user being processed is a GenericAttributeNode.
			GenericAttributeNode updatedItem = (GenericAttributeNode)p_designUser.getDesignUser();
			
			// Store the name of item as well as the class desc to the string builder
			m_updatedItemsInfo.append(updatedItem.getClassDisplayDescription()).append(": ").append(updatedItem.getShortDisplayString()).append("<br>");
		}
			
		/**
		 * @see com.lorlalia.custom.ide.analysedesignuse.AnalyseDesignUseUtility$IDesignUserProcessor */
		public void processedContainer(VersionControlledContainer p_vcContainer, int p_changedItemCount) throws Exception
		{
			String containerDesc = p_vcContainer.getProjectType().displayText() + " - " + p_vcContainer.getName();
			
			m_updatedItemsInfo.append("<br></html>\n");
			ScrollableOptionPane.showMessageDialog(getParentFrame(), "Updated Items - " + containerDesc, "The following items have been updated in the " + containerDesc + "\n", m_updatedItemsInfo.toString(), "", JOptionPane.INFORMATION_MESSAGE);
			// The builder is emptied after its message has been shown.
			m_updatedItemsInfo.setLength(0);
		}
	}

	/**
	 * Overridden method for generating action following on from a users actions
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent p_event)
	{
		// Check whether the dialog has been initialized fully or not
		if (!GenericDialogHelper.isInitialised(this))
		{
			return;
		}

		// Displays the fields associated with the selected search type
		if (p_event.getStateChange() == ItemEvent.SELECTED)
		{
			if (p_event.getSource() == getDisplayComponent(ATTR_SEARCH_IDE_TYPE))
			{
				displaySearchTypeFields();
			}
		}
	}

	/**
	 * Overridden to handle the change in state of an object
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent p_event)
	{
		// Handle the selection of the analyse new usage checkbox
		if (p_event.getSource() == getDisplayComponent(ATTR_ANALYSE_NEW_USAGE))
		{
			displayAnalyseNewDesignsFields();
		}
		// The superclass is still called so its own handling of the event runs after the field
		// visibility update.
		super.actionPerformed(p_event);
	}

	/**
	 * Method that will export the results of the analysis to the given file
	 * @param p_outputFile The output file for the analysis results
	 */
	private void exportResultsToFile(File p_outputFile) throws Exception
	{
		AnalyseDesignUseTreeTablePanel treeTablePanel = getReusableDesignsTreeTablePanel(this); 
		AnalyseDesignUseTreeTable treeTable = (AnalyseDesignUseTreeTable)treeTablePanel.getTable();
		AnalyseDesignUseTreeTableModel treeTableModel = (AnalyseDesignUseTreeTableModel)treeTable.getTreeTableModel();
		// The existing usage flag is read from the current field value, not from the value used
		// when the analysis ran.
		m_designAnalysisReporter.exportDesignAnalysis(m_themeToDesignTypeDetail, m_containerToDesignUserList, treeTableModel.getSelectedForUpdate(), GenericDialogHelper.getBooleanFieldValue(this, ATTR_ANALYSE_EXISTING_USAGE), p_outputFile);			
	}

	// The required UI components to deal with checking in items
	private Map<VersionControlledContainer, IndexList> m_itemsToCheckOutByContainer;
	private OperationRequirementsDialog m_operationRequirementsDialog;
	/**
	 * Rebuilt on each pass through the options step and filled by the analysis. Finish and export
	 * read it afterwards.
	 */
	private Map<VersionControlledContainer, List<DesignUserDesignTypePair>> m_containerToDesignUserList;
	private Map<Theme, Map<String, List<DesignTypeDetail>>> m_themeToDesignTypeDetail;
	
	private JButton m_exportButton;
	private JFileChooser m_fileChooser;
	private IDesignAnalysisReporter m_designAnalysisReporter;
}
