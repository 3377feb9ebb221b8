/*
 * Shows a desktop window that compares two project files and displays their differences, one
 * entity per row, in an embedded compare panel. The constructor restores saved IDE state, builds
 * the compare panel, menus, toolbar and file chooser, then reopens the last pair recorded in that
 * state. An open "file" is a pair of paths joined with "|": m_editedFile holds that joined name,
 * and openFile(String) splits it again, so recent-file entries and the saved latest file reopen
 * the same comparison. closeFile and the open paths call attemptSaveOnClose first, so any pending
 * change prompts before the current pair is replaced.
 */
package com.lorlalia.custom.ide.compareeditor;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IProgressMonitor;
import com.acquire.intelligentforms.VersionInfo;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.EditorsIDE;
import com.acquire.intelligentforms.ide.EditorsIDEState;
import com.acquire.intelligentforms.ide.IDEState;
import com.acquire.intelligentforms.ide.IHaveProjectsLocation;
import com.acquire.intelligentforms.ide.compareeditor.BasicCompareEditorControl;
import com.acquire.intelligentforms.ide.compareeditor.EntityCompareDialog;
import com.acquire.intelligentforms.ide.compareeditor.EntityCompareResult;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import com.acquire.intelligentforms.ide.enterprise.EnterpriseUtility;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.acquire.intelligentforms.ide.util.QFTestUtility;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import com.acquire.intelligentforms.util.compare.childlocators.ChildLocatorByEID;
import com.acquire.intelligentforms.util.compare.childlocators.IChildLocatorForCompare;
import com.acquire.intelligentforms.util.compare.valuecomparators.IValueComparator;
import com.acquire.intelligentforms.util.compare.valuecomparators.ValueComparator;
import com.acquire.util.FileUtility;
import com.acquire.util.GuiUtility;
import com.acquire.util.StringUtils;
import com.acquire.util.ui.GenericFileFilter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as the ActionListener for menu items made from command strings, such as Exit, View Logs and
 * Options; it handles Options itself and passes every other command to the superclass.
 */
public class CompareEditorIDE extends EditorsIDE implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Used as the key when loading IDE state, as the name of the redirected stdout and stderr logs
	 * in main, and in license validation.
	 */
	public static final String APP_NAME = "Comparer";
	private final ContextObject m_context;
	/**
	 * Created once in the constructor, placed in the frame's centre, and reused for every
	 * comparison.
	 */
	private EntityCompareDialog m_entityCompareDialog = null;
	protected JFileChooser m_fileChooser;
	/**
	 * Holds the joined "first|second" pair name rather than a real file; null means no pair is
	 * open, which drives keepLastFileOpen and Save enablement.
	 */
	protected java.io.File m_editedFile = null;
	private boolean m_amendedData = false;
	private OpenFileAction m_openFileAction;
	private SaveFileAction m_saveFileAction;
	private SaveAsFileAction m_saveAsFileAction;
	private CloseFileAction m_closeFileAction;
	/**
	 * Menu command strings; actionPerformed matches OPTIONS_OPTION by equality, so the menu label
	 * and this constant must stay identical.
	 */
	private static final String EXIT_ACTION = "Exit";
	private static final String OPTIONS_OPTION = "Options...";
	static {
		setAppIcon("DeveloperIcon.gif");
	}

	/**
	 * Order matters: the four actions must exist before createMenuBar and createToolBar use them,
	 * and before enableEditorActions sets them; the compare dialog must exist before
	 * openFile(lastFileName) can show a result.
	 */
	public CompareEditorIDE() {
		startSplashFrame(getAppTitle(), VersionInfo.getInstance().getBuildVersionInfoText());
		m_context = new ContextObject();
		try {
			initIDE();
			IDEState ideState = getIDEState();

			// When saved state loads, it configures this IDE; otherwise only the state's default
			// look and feel is applied.
			if (ideState.load(ConnectIDE.getIdeUserDir(), getAppName())) {
				ideState.setupIDEFromState(this);
				((EditorsIDEState) getIDEState()).setEditorsState(this);
			} else {
				GuiUtility.setLookAndFeel(ideState.getLookAndFeel().getLookAndFeel());
				setIndentedInConsole();
			}
			
			// Created modal but embedded as a panel, so its OK and Cancel buttons are hidden.
			m_entityCompareDialog = new EntityCompareDialog( this, "Compare", true );
			m_entityCompareDialog.setShowOkButton( false );
			m_entityCompareDialog.setShowCancelButton( false );

			getContentPane().add( m_entityCompareDialog, BorderLayout.CENTER );
			
			m_openFileAction = new OpenFileAction();
			m_saveFileAction = new SaveFileAction();
			m_saveAsFileAction = new SaveAsFileAction();
			m_closeFileAction = new CloseFileAction();
			
			setMenuBar(createMenuBar());
			addToolBar(createToolBar());
			// Starts with no pair open, so Save, Save As and Close are all disabled.
			enableEditorActions(false);
			m_fileChooser = new JFileChooser();
			FileFilter fileFilters[] = getFileFilters();
			if (fileFilters != null) {
				for(int i = 0; i < fileFilters.length; i++)
					m_fileChooser.addChoosableFileFilter(fileFilters[i]);
			} 
			setTitle(getAppTitle());
			
			// The latest file is a joined pair name; a name without "|" makes openFile return
			// false and nothing opens.
			String lastFileName = getIDEState().getLatestFile();
			if (!StringUtils.isEmpty(lastFileName)) {
				openFile(lastFileName);
			}
			
			setVisible(true);
			stopSplashFrame();
		} catch (Exception ex) {
			stopSplashFrame();
			System.err.println("Exception time: " + new Date(System.currentTimeMillis()));
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "Failed to open Comparer, please refer to the 'ComparerSysErr.txt' logfile.",
					"IDE Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		} finally {
			stopSplashFrame();
		}
	}

	/**
	 * Returns without exiting when the user cancels the save prompt or a save fails; otherwise it
	 * saves state, then exits with status 0.
	 */
	protected void exitApplication() {
		if (!attemptSaveOnClose()) {
			return;
		}
		saveState();
		System.exit(0);
	}

	public ContextObject getContextObject() {
		return m_context;
	}

	protected IDEState createIDEState() {
		return new CompareIDEState();
	}
	
	/**
	 * No progress monitor is provided; callers receive null.
	 */
	public IProgressMonitor getProgressMonitor() {
		return null;
	}

	protected String getFileTypeDescription() {
		return "Project File";
	}
	
	/**
	 * Only ".ifp" project files are offered in the file chooser.
	 */
	protected FileFilter[] getFileFilters() {
		return new FileFilter[] { new GenericFileFilter(".ifp", "Project") };
	}
	
	/**
	 * Builds File, Edit and Tools menus, then the help menu; Exit is bound to Ctrl+F4 and reaches
	 * actionPerformed through the superclass branch.
	 */
	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		QFTestUtility.setQFTestName(menuBar, getName() + ".menubar");
		JMenu menu = GenericTree.createMenu("File");
		menu.setMnemonic('F');
		menuBar.add(menu);
		buildFileMenu(menu);
		menu.addSeparator();
		JMenuItem menuItem = menu.add(GenericTree.makeMenuItem(EXIT_ACTION, this));
		menuItem.setMnemonic('X');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.CTRL_MASK));
		menu = GenericTree.createMenu("Edit");
		menu.setMnemonic('E');
		menuBar.add(menu);
		buildEditMenu(menu);
		menu = GenericTree.createMenu("Tools");
		menu.setMnemonic('T');
		menuBar.add(menu);
		buildToolMenu(menu);
		buildHelpMenu(menuBar);
		return menuBar;
	}

	/**
	 * Items are made from the same action objects that createToolBar adds, and each also has this
	 * class as a listener; the recent-file list is appended after Save As.
	 */
	protected void buildFileMenu(JMenu p_fileMenu) {
		JMenuItem menuItem = p_fileMenu.add(GenericTree.makeMenuItem(m_openFileAction));
		menuItem.addActionListener(this);
		menuItem.setMnemonic('O');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		menuItem = p_fileMenu.add(GenericTree.makeMenuItem(m_closeFileAction));
		menuItem.addActionListener(this);
		menuItem.setMnemonic('C');
		p_fileMenu.addSeparator();
		menuItem = p_fileMenu.add(GenericTree.makeMenuItem(m_saveFileAction));
		menuItem.addActionListener(this);
		menuItem.setMnemonic('S');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		menuItem = p_fileMenu.add(GenericTree.makeMenuItem(m_saveAsFileAction));
		menuItem.addActionListener(this);
		addRecentFilesToMenu(p_fileMenu, true);
	}

	/**
	 * Empty hook; the Edit menu stays empty unless a subclass fills it.
	 */
	protected void buildEditMenu(JMenu p_editMenu) {
	}

	/**
	 * Both items use this class as listener; "View Logs" is handled by the superclass,
	 * "Options..." by optionsAction.
	 */
	protected void buildToolMenu(JMenu p_toolMenu) {
		JMenuItem menuItem = p_toolMenu.add(GenericTree.makeMenuItem("View Logs", this));
		menuItem.setMnemonic('V');
		menuItem = p_toolMenu.add(GenericTree.makeMenuItem(OPTIONS_OPTION, this));
		menuItem.setMnemonic('O');
	}

	/**
	 * Button order is: pre-file hooks, Open, Save, separator, editor hooks, separator, help.
	 */
	protected JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setBorderPainted(true);
		toolBar.setFloatable(false);
		toolBar.setOrientation(JToolBar.HORIZONTAL);
		addPreFileToolBarActions(toolBar);
		toolBar.add(m_openFileAction);
		toolBar.add(m_saveFileAction);
		toolBar.addSeparator();
		addEditorSpecificToolBarActions(toolBar);
		toolBar.addSeparator();
		addHelpToToolbar(toolBar);
		return toolBar;
	}

	/**
	 * Empty hook for subclasses to add buttons before Open.
	 */
	protected void addPreFileToolBarActions(JToolBar p_toolbar) {
	}

	protected void addEditorSpecificToolBarActions(JToolBar p_toolbar) {
	}

	/**
	 * After the superclass saves, records whether a pair is open, so the latest pair can be
	 * reopened at start-up.
	 */
	protected void saveIDEState() {
		super.saveIDEState();
		getIDEState().setKeepLastFileOpen(m_editedFile != null);
	}

	/**
	 * Keeps the title suffix in step with the flag: true appends " *" once, and false strips two
	 * characters; for example "Comparer *" becomes "Comparer".
	 */
	public void setAmendedDataFlag(boolean p_flag) {
		m_amendedData = p_flag;
		if (p_flag) {
			if (!getTitle().endsWith("*")) {
				setTitle((new StringBuilder()).append(getTitle()).append(" *").toString());
			}
		} else if (getTitle().endsWith("*")) {
			setTitle(getTitle().substring(0, getTitle().length() - 2));
		}
		super.setAmendedDataFlag(p_flag);
	}

	public boolean getAmendedData() {
		return m_amendedData;
	}

	/**
	 * Save is always disabled here; only updateToolBar turns it on, and only while a pair is open.
	 * Save As and Close follow p_enable.
	 */
	protected void enableEditorActions(boolean p_enable) {
		m_saveFileAction.setEnabled(false);
		m_saveAsFileAction.setEnabled(p_enable);
		m_closeFileAction.setEnabled(p_enable);
	}

	/**
	 * Save follows p_flag only while a pair is open; with no pair it keeps the state
	 * enableEditorActions gave it.
	 */
	protected void updateToolBar(boolean p_flag) {
		super.updateToolBar(p_flag);
		if (m_editedFile != null) {
			m_saveFileAction.setEnabled(p_flag);
		}
	}

	/**
	 * Any change reported to the XML document marks the data amended, which adds the title
	 * asterisk.
	 */
	public void changesMadeToXMLDocument() {
		setAmendedDataFlag(true);
	}

	public void actionPerformed(ActionEvent p_event) {
		String actionCommand = p_event.getActionCommand();
		if (actionCommand.equals(OPTIONS_OPTION)) {
			optionsAction();
		} else {
			super.actionPerformed(p_event);
		}
	}

	/**
	 * Closes the current pair first, which may prompt to save; p_fileName is a joined pair name.
	 * It returns 1 whether or not the pair opened.
	 */
	protected int openRecentFile(String p_fileName, String p_displayFileName) {
		if (closeFile()) {
			openFile(p_fileName);
		}
		return 1;
	}

	/**
	 * Builds the options dialog from this IDE and its context and shows it against the IDE state.
	 */
	private void optionsAction() {
		GenericDialogSpecViewer optionsDialog = getOptionsDialog(this, getContextObject());
		if (showOptionsDialog(optionsDialog, this, getIDEState())) {
		}
	}

	/**
	 * The toolbar icon is loaded from images/open.gif under the IDE working directory.
	 */
	public class OpenFileAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public OpenFileAction() {
			super("Open...", new ImageIcon((new StringBuilder()).append(ConnectIDE.getIdeWorkingDir()).append("/images/open.gif").toString()));
		}

		public void actionPerformed(ActionEvent e) {
			openFile();
		}
	}

	public class SaveFileAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public SaveFileAction() {
			super("Save", new ImageIcon((new StringBuilder()).append(ConnectIDE.getIdeWorkingDir()).append("/images/save.gif").toString()));
		}

		public void actionPerformed(ActionEvent e) {
			saveFile();
		}
	}

	public class SaveAsFileAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public SaveAsFileAction() {
			super("Save As...", null);
		}

		public void actionPerformed(ActionEvent e) {
			saveAsFile();
		}
	}

	public class CloseFileAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		public CloseFileAction() {
			super("Close", null);
		}

		public void actionPerformed(ActionEvent e) {
			closeFile();
		}
	}

	/**
	 * Returns true when nothing is amended or the user answers No. Yes returns the result of Save
	 * As when no pair is open, or Save otherwise. Cancel, or closing the prompt, returns false.
	 */
	protected boolean attemptSaveOnClose() {			
		if (getAmendedData()) {
			int result = JOptionPane.showConfirmDialog(this, "Do you wish to save the current file?", (new StringBuilder()).append("Save ").append(getFileTypeDescription()).toString(),
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (result == JOptionPane.YES_OPTION) {
				boolean saveResult;
				if (m_editedFile == null) {
					saveResult = saveAsFile();								
				} else {
					saveResult = saveFile();
				}
				return saveResult;
			} else if (result != JOptionPane.NO_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A false return leaves the current pair, flag and title untouched; on success, the actions
	 * are disabled and the title reset.
	 */
	public boolean closeFile() {
		if (!attemptSaveOnClose())
			return false;
		enableEditorActions(false);
		setAmendedDataFlag(false);
		setTitle(getAppTitle());
		m_editedFile = null;
		return true;
	}

	/**
	 * The current pair is closed before any chooser shows, so cancelling either chooser leaves
	 * nothing open. The same chooser, started at the project location from state, picks the first
	 * file and then the second.
	 */
	public void openFile() {
		if (!closeFile()) {
			return;
		}
		
		m_fileChooser.setCurrentDirectory(FileUtility.newFile(((IHaveProjectsLocation)getIDEState()).getProjectLocation()));
		int res = m_fileChooser.showOpenDialog(this);
		if (res == JFileChooser.APPROVE_OPTION) {
			final String file1 = m_fileChooser.getSelectedFile().getAbsolutePath();
			res = m_fileChooser.showOpenDialog(this);
			if (res == JFileChooser.APPROVE_OPTION) {
				final String file2 = m_fileChooser.getSelectedFile().getAbsolutePath();
				openFile(file1, file2);
			}
		}
	}

	/**
	 * Splits at the first "|"; for example "a.ifp|b.ifp" gives "a.ifp" and "b.ifp". A name with no
	 * "|" returns false.
	 */
	private boolean openFile(String p_filenames) {
		int fileSeparatorIndex = p_filenames.indexOf("|");
		if (fileSeparatorIndex > -1) {
			return openFile(p_filenames.substring(0, fileSeparatorIndex), p_filenames.substring(fileSeparatorIndex + 1));
		}
		return false;
	}

	/**
	 * Stores the pair and enables Save As and Close only after the comparison has been shown.
	 */
	private boolean openFile(String p_fileName1, String p_fileName2) {
		if (!compareProjectFiles(this, p_fileName1, p_fileName2)) {
			return false;
		}
		// The open file is the pair, named as a recent file reopens it.
		m_editedFile = FileUtility.newFile(p_fileName1 + "|" + p_fileName2);
		enableEditorActions(true);
		return true;
	}
	
	/**
	 * Clears the amended data flag of the current file.
	 * If that fails an error will be reported.
	 * @return True if successful.
	 */
	public boolean saveFile() {
		if (!getAmendedData()) {
			return false;  // Nothing to save
		}

		try {
			// Clearing the flag also removes the title asterisk through setAmendedDataFlag.
			setAmendedDataFlag(false);
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, 
					(new StringBuilder()).append("Unable to save ").append(m_editedFile.getAbsolutePath()).append("'.\r\n").append(ex.getMessage()).append("\r\n \r\nPlease check the log for more details").toString(),
					(new StringBuilder()).append("Save ").append(getFileTypeDescription()).toString(),
					JOptionPane.ERROR_MESSAGE);

			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Asks for a file name to save the current file under, confirming replacement of an existing file.
	 * @return True if a file was chosen, false otherwise.
	 */
	public boolean saveAsFile() {
		// Preselects the joined pair name in the chooser when a pair is open.
		if (m_editedFile != null) {
			m_fileChooser.setSelectedFile(m_editedFile);
		}
		
		int res = m_fileChooser.showSaveDialog(this);
		if (res != JFileChooser.APPROVE_OPTION) {
			return false;
		}

		File saveAsFile = m_fileChooser.getSelectedFile();
		
		if (FileUtility.exists(saveAsFile)) {
			res = JOptionPane.showConfirmDialog(this, "The selected file already exists. Do you wish to replace it?",
					"Save File As", JOptionPane.OK_CANCEL_OPTION);
			// The OK_CANCEL answer is tested against APPROVE_OPTION; both OK_OPTION and
			// APPROVE_OPTION are 0, so OK continues and Cancel (2) returns false.
			if (res != JFileChooser.APPROVE_OPTION) {
				return false;
			}					
		}

		return true;
	}
	
	/**
	 * Redirects stderr and stdout to files in the user directory before anything else runs, so
	 * start-up errors land in those logs.
	 */
	public static void main(String[] args) {

		ConnectIDE.setSysErr(ConnectIDE.getIdeUserDir(), APP_NAME);
		ConnectIDE.setSysOut(ConnectIDE.getIdeUserDir(), APP_NAME);
		
		int licenseResult = validateLicense(APP_NAME);
		// License results 2 and 4 end the process with -1; otherwise enterprise mode is switched
		// on only when the result is 0.
		if (licenseResult != 2 && licenseResult != 4) {
			EnterpriseUtility.setEnterprise(licenseResult == 0);
		}
		else {
			System.exit(-1);
		}
		
		try {
			new CompareEditorIDE();
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(-1);
		}		
	}
	
	/**
	 * Compares the contents of two project files and shows the result of that comparison in a modal dialog.
	 * @param p_ide A reference to the IDE used for displaying the modal dialog.
	 * @param p_projectFileName1 The first project filename.
	 * @param p_projectFileName2 The second project filename.
	 * @return True if the compare operation completed successfully, false otherwise.
	 */
	private boolean compareProjectFiles( ConnectIDE p_ide, String p_projectFileName1, String p_projectFileName2 ) {
		// Refuses the pair when either path normalises to null or both normalise to the same path,
		// and reports "Please choose different project files."
		String projectFileName1 = FileUtility.getNormalisedPath( p_projectFileName1 );
		String projectFileName2 = FileUtility.getNormalisedPath( p_projectFileName2 );
		if ( ( projectFileName1 != null ) && ( projectFileName2 != null ) && ( !projectFileName1.equals( projectFileName2 ) ) ) {
			java.io.File projectFile1 = FileUtility.newFile( projectFileName1 );
			java.io.File projectFile2 = FileUtility.newFile( projectFileName2 );
			if (projectFile1.exists() && projectFile2.exists()) {
				FormContext context1 = null;
				FormContext context2 = null;
				try {
					XmlSerialiser xmlSerialiser = new XmlSerialiser();
					context1 = new FormContext();
					// Each project is read into its own FormContext, using the paths as given
					// rather than the normalised ones.
					xmlSerialiser.readProject( context1, p_projectFileName1, null, null, false);
					Project project1 = context1.getProject();

					context2 = new FormContext();
					xmlSerialiser.readProject( context2, p_projectFileName2, null, null, false);
					Project project2 = context2.getProject();

					List<EntityCompareResult> resultList = new ArrayList<EntityCompareResult>();
					// Children of the two projects are matched by ChildLocatorByEID, values
					// compared by ValueComparator, and every difference is appended to resultList.
					IChildLocatorForCompare locator = new ChildLocatorByEID();
					IValueComparator comparator = new ValueComparator();

					EnterpriseUtility.compareProject( project1, project2, locator, comparator, resultList );
					try {
						String title = "Compare '" + p_projectFileName1 + "' with '" + p_projectFileName2 + "'";
						// Closes any previously shown result before loading the new list into the
						// panel.
						m_entityCompareDialog.closeDialogWithResult( true );						
						// Headers for the result columns: the field name, its value in the first
						// project, and its value in the second.
						m_entityCompareDialog.showPanel( p_ide, new BasicCompareEditorControl(), resultList, title, new String[] { "Field Name", "Original", "Compare" }, true, true );
						// Showing is queued to run later on the event thread, so this method
						// returns true before the panel is actually visible.
						GuiUtility.runInQueue( new Runnable() {
							public void run() {
								m_entityCompareDialog.updateUI();
								m_entityCompareDialog.setVisible( true );
							}
						}, GuiUtility.RunInQueue.LATER );
						return true;
					} 
					catch (Exception ex) { 
						ex.printStackTrace(); 
						showCompareErrorMessage( p_ide, p_projectFileName1, p_projectFileName2,ex.getMessage() );
					 
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					showCompareErrorMessage( p_ide, p_projectFileName1, p_projectFileName2,ex.getMessage() );
					
				} finally {
					if ( context1 != null)
						context1.resetContext( false, true );
					if ( context2 != null)
						context2.resetContext( false, true );
				}
			} else {
				showCompareErrorMessage( p_ide, p_projectFileName1, p_projectFileName2, "Project file does not exist." );
			}
		} else {
			showCompareErrorMessage( p_ide, p_projectFileName1, p_projectFileName2, "Please choose different project files." );
		}
		// Reached only by failure paths, each of which has already shown an error message.
		return false;
	}
	

	/**
	 * Displays an error message.
	 */
	private static void showCompareErrorMessage( ConnectIDE p_ide, String p_projectFileName1, String p_projectFileName2, String p_reason ) {
		StringBuffer errorMessage = new StringBuffer( "Unable to compare \r\n" );
		errorMessage.append( "'" );
		errorMessage.append( p_projectFileName1 );
		errorMessage.append( "'\r\nwith\r\n'" );
		errorMessage.append( p_projectFileName2 );
		errorMessage.append( "'." );
		if ( p_reason != null && p_reason.length() > 0 ) {
			errorMessage.append( "\r\n\r\nReason: " );
			errorMessage.append( p_reason );
		}
		JOptionPane.showMessageDialog( p_ide, errorMessage.toString(), 
				"Compare Editor", JOptionPane.ERROR_MESSAGE );
	}

	/**
	 * Also used as the name under which IDE state is loaded.
	 */
	public String getAppName() {
		return APP_NAME;
	}


	public String getHelpLocation() {
		return null;
	}

	/**
	 * Empty; the constructor calls it before loading IDE state.
	 */
	protected void initIDE() {
	}

	public void openHelpIndex() {
	}
	
	/**
	 * No editors are registered; getEditors and the matching name, icon and mnemonic methods all
	 * return empty arrays.
	 */
	public String[] getEditors() {
		return new String[0];
	}

	public String[] getEditorNames() {
		return new String[0];
	}

	public String[] getEditorIcons() {
		return new String[0];
	}

	public int[] getEditorMnemonics() {
		return new int[0];
	}

	/**
	 * Version control and locating are both reported as unsupported.
	 */
	public boolean isVersionControlledIDE() {
		return false;
	}
	public boolean isLocateableIDE() {
		return false;
	}

	public void setStateInfo() {		
	}
	
}
