/*
 * Lets the user pick a folder and optional search criteria, then tries each ".ifp" file found
 * there against a filter and opens the files that pass in sub IDEs, reporting how many opened.
 * actionPerformed builds an OpenSubIDEsProperties node, seeds it from the remembered directory and
 * any saved defaults, and shows it with GenericDialogSpecViewer. It then reads the entered values
 * into an anonymous ProjectComponentProcessor, which FileUtility.FileProcessor drives over the
 * folder. A callback class named in the dialog, loaded by loadProjectProcessor, can veto or follow
 * up each opening through IProjectProcessor; ProjectModifier is one such callback.
 * OpenSubIDEsProperties registers its dialog fields once, in a static initializer keyed by its
 * CLASSNAME.
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomProjectAction;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import com.acquire.util.EdgeSystem;
import com.acquire.util.FileUtility;
import com.acquire.util.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Project action whose whole run happens in actionPerformed; the nested types supply its dialog
 * spec and its optional per-file callback.
 */
public class OpenSubIDEsFromFolderAction extends CustomProjectAction
{                    
	private static final long serialVersionUID = 1L;
	/**
	 * Reused as the action name, the dialog viewer title, the showDialog title and the title of
	 * the result message box.
	 */
	private static final String TITLE = "Open Sub IDEs";
	
	
	public OpenSubIDEsFromFolderAction()
	{
		super(TITLE, null);
	}
    
	/**
	 * Does nothing unless the current IDE is a ProjectIDE. Every path through the try, whether it
	 * succeeds, is cancelled or fails, ends in the finally block that deletes the properties node.
	 */
	public void actionPerformed(ActionEvent p_event)
	{            
		ConnectIDE ide = super.getIDE();
		
		// Only applies to the main project IDE
		if (ide instanceof ProjectIDE) {	            	
	    	ProjectIDE projectIDE 					= (ProjectIDE)ide;
			FormContext formContext                 = projectIDE.getFormContext();
			// The attribute keys read and written below are string literals that must stay equal
			// to the ATTR_ constants in OpenSubIDEsProperties, or the values entered in the dialog
			// will not be found.
			OpenSubIDEsProperties props 			= new OpenSubIDEsProperties(null);
			// Try and set the default directory to that chosen before
			String defaultDirectory                 = GenericDialogHelper.getDefaultLibrariesLocation(formContext, ConnectIDE.getIDEState());
			if (StringUtils.isNotEmpty(defaultDirectory)) {
                // The remembered directory is set first; the saved-defaults step below runs
                // afterwards on the same node.
                props.setAttribute       ("DirectoryPath", defaultDirectory);
			}
			// Load any default values which have been saved from a previous dialog, for the specified dialog spec
            String defaultPropsFileName             = GenericDialogHelper.getDefaultValuesFileForDialogSpec(ide, props);
            if (StringUtils.isNotEmpty(defaultPropsFileName)) {
                GenericDialogHelper.populateDialogSpecFromPropertiesFile(null, props, false, defaultPropsFileName);
            }
			
			try {
				 
				GenericDialogSpecViewer specViewer  = new GenericDialogSpecViewer(ide, formContext, TITLE, true);
				specViewer.setOverrideProjectAmended(false);
				
    			// The search runs only when showDialog returns true; otherwise control falls
    			// straight to the finally block.
    			if (specViewer.showDialog(TITLE, 1, null, props, null, true)) {

				     String searchDirectory     		= (String) props.getAttribute("DirectoryPath");
				     String reqElemName     			= (String) props.getAttribute("ReqElemName");
				     // An empty element name turns filtering off: the names, operators and values
				     // arrays then stay null and are never read, because openProjectFile checks
				     // specificElemRequired first.
				     boolean specificElemRequired	    = StringUtils.isNotEmpty(reqElemName);
				     // Each list is split on commas, so for example "type,id" becomes the two
				     // names "type" and "id"; the names, operators and values are passed as
				     // parallel arrays.
				     String[] reqAttrNames             	= specificElemRequired ? StringUtils.splitOnChars((String) props.getAttribute("ReqAttrNames"), ",") : null;
				     ProjectComponentProcessor.SearchOperator[] reqAttrOpers  	= specificElemRequired ? ProjectComponentProcessor.SearchOperator.getSearchOperators((String) props.getAttribute("ReqAttrOperators"), ",") : null;
				     String[] reqAttrValues          	= specificElemRequired ? StringUtils.splitOnChars((String) props.getAttribute("ReqAttrValues"), ",") : null;
				     // Read even when no element name was given, but only used when filtering is
				     // on.
				     boolean andMultipleConditions    	= props.getAttributeOrDefaultValueAsBoolean("ReqAndMultipleConditions");
				     // A failure to create or cast the callback class throws here, before any file
				     // is searched, and is reported by the catch block below.
				     IProjectProcessor processorClass	= loadProjectProcessor(formContext, (String)props.getAttribute("CallbackClass"));

				     // The search settings above are effectively final locals, which lets the
				     // anonymous processor below capture them.
				     int openedSubIDECount              = 0;
				     // file.processFilesInFolderWithStatus opens a dialog to indicate status of the file searching
				     ProjectComponentProcessor projectProcessor = new ProjectComponentProcessor(getParentFrame()) {

				            // Only open files which contain the required element, if one was specified
				            protected boolean openProjectFile(String p_filePath) {
	                            // Passes every file when no element name was given; otherwise the
	                            // result comes from checkForRequiredElement, with
	                            // andMultipleConditions choosing whether all conditions or just
	                            // one must match.
	                            if (!specificElemRequired || checkForRequiredElement(p_filePath, reqElemName, reqAttrNames, reqAttrOpers, reqAttrValues, andMultipleConditions)) {
	                                return true;
	                            } else {
	                                return false;
	                            }
				            }

	                        // Wraps the inherited opening with the callback: a false from
	                        // beforeProjectOpening returns null so the file is not opened, and
	                        // afterProjectOpened is called only when a sub IDE was actually
	                        // returned.
	                        @Override
	                        protected IntelligentFormsIDE openProjectInSubIDE(FormContext p_mainContext, String p_filePath) {
	                            // Won't get here if we couldn't load the ProjectProcessor i.e. if we did call it, we should still have a handle on it and want to call its methods  
	                            if (processorClass != null && !processorClass.beforeProjectOpening(p_mainContext, p_filePath)) {
	                                return null;
	                            }
	                            IntelligentFormsIDE subIDE = super.openProjectInSubIDE(p_mainContext, p_filePath);  
	                            if (subIDE != null && processorClass != null) {
	                                processorClass.afterProjectOpened(subIDE, p_filePath);
	                            }
	                            return subIDE;
	                        }
				     };
				     // Only files ending in ".ifp" are handed to projectProcessor; the last
				     // argument is the text shown in the status dialog.
				     FileUtility.FileProcessor.processFilesInFolderWithStatus(getParentFrame(), searchDirectory, new String[]{".ifp"}, projectProcessor, "Searching for project libraries...");
				     // The count is read from the processor after the folder walk has returned.
				     openedSubIDECount                      = projectProcessor.getOpenedIDECount();

				     // For example, a count of 3 gives "Opened 3 project files.", while a count of
				     // 0 with an element name set gives "No project files were found matching your
				     // criteria in the specified directory."
				     String resultMsg = (openedSubIDECount > 0) ? "Opened " + openedSubIDECount + " project files." : "No project files were found " + (specificElemRequired ? "matching your criteria" : "") + " in the specified directory.";  
				     JOptionPane.showMessageDialog(ide, resultMsg, TITLE, JOptionPane.INFORMATION_MESSAGE);
    			}
            
        
    		} catch (Exception exception) {
    			// Reached by any exception from the dialog, the callback loading or the folder
    			// walk; the stack trace is printed and the exception message is shown to the user.
    			exception.printStackTrace();
    			JOptionPane.showMessageDialog(ide, "Error occured during the opening of sub-IDEs: \r\n \r\n" + exception.getMessage()  + "\r\n \r\n");
    		} finally {
                // Runs on success, on cancel and on error, so the temporary properties node is
                // always deleted before runGC is called.
                props.deleteEntity();
                EdgeSystem.runGC();
            }
		}
	}
	
	
    /**
     * Returns null for a null or empty class name, which openProjectInSubIDE treats as having no
     * callback. Otherwise the instance comes from the context, and a class that does not implement
     * IProjectProcessor fails the cast with a ClassCastException.
     */
    public static IProjectProcessor loadProjectProcessor(FormContext p_context, String p_className) throws Exception
    {                
        if (StringUtils.isNotEmpty(p_className)) {
            return (IProjectProcessor) p_context.getNewInstance(p_className);
        } 
        return null;
	}       
    	
    
	/**
	 * An interface which Java Classes can implement to perform certain functions before or after the loading of a project into a sub IDE
	 */
	public interface IProjectProcessor {
	    
	    /**
	     * 
	     * @param p_mainIDEContext the main IDE's FormContext
	     * @param p_projectFileName the path of the Document being opened
	     * @return true to continue opening, false to not open this document
	     */
	    public boolean beforeProjectOpening(FormContext p_mainIDEContext, String p_projectFileName);
	    
	    /**
	     * 
	     * @param p_subIDE the IntelligentFormsIDE in which the document has been opened
	     * @param p_projectFileName the path of the Document opened
	     */
	    public void afterProjectOpened(IntelligentFormsIDE p_subIDE, String p_projectFileName);
	}
	  
    
    /**
     * Empty hooks, so this action does nothing when a project opens or closes.
     */
    public void projectOpening(String p_projectFileName, FormContext p_formContext) {}
    public void projectClosing(String p_projectFileName, boolean p_savingProject) {}
    
	
	/**
	 * A Java Class which simply sets the New IDE as being amended
	 * On Close of the IDE, you will be prompted to confirm the saving of the project  
	 */
	public static class ProjectModifier implements IProjectProcessor {
	    
	    /**
	     * Always returns true, so this callback never stops a file from opening.
	     */
	    public boolean beforeProjectOpening(FormContext p_mainIDEContext, String p_projectFileName) {
	        return true;
	    }
	    
	    /**
	     * Called by openProjectInSubIDE only with a non-null sub IDE, so p_subIDE needs no null
	     * check here.
	     */
	    public void afterProjectOpened(IntelligentFormsIDE p_subIDE, String p_projectFileName) {
	        // Just set the newly opened sub IDE as amended, this will be used to prompt the user to save it when they close the sub IDE
	        p_subIDE.setAmendedDataFlag(true);
        }
	}
	
	
    /**
     * Attribute node that doubles as the dialog spec for actionPerformed. Its fields are
     * registered by the static initializer under CLASSNAME, and its values are read back by the
     * ATTR_ keys.
     */
    public static class OpenSubIDEsProperties extends GenericAttributeNode implements IGenericDialogSpec
    {
        /**
         * These key strings also appear as literals in actionPerformed; change both together.
         */
        public static final String ATTR_INFO_LABEL                 = "InfoLabel";
        public static final String ATTR_DIRECTORY_PATH             = "DirectoryPath";
        public static final String ATTR_REQ_LEGEND                 = "ReqLegend";
        public static final String ATTR_REQ_ELEM_NAME              = "ReqElemName";
        public static final String ATTR_REQ_ATTR_NAMES             = "ReqAttrNames";
        public static final String ATTR_REQ_ATTR_OPERATORS         = "ReqAttrOperators";
        public static final String ATTR_REQ_ATTR_VALUES            = "ReqAttrValues";
        public static final String ATTR_AND_MULT_CONDITIONS        = "ReqAndMultipleConditions";
        public static final String ATTR_CALLBACK_CLASS             = "CallbackClass";
        
        public static final String LABEL_SEARCH    				  = "Search for Specific XML Element Criteria";
        public static final String TAB_SEARCH      				  = "Search Criteria";
        
        public static final String CLASSNAME = "OpenSubIDEsProperties";
        
        
        static {
        	// Runs once, when the class is loaded, which is before actionPerformed creates its
        	// first instance. The info label, directory and callback class are placed on
        	// "Details", and the search fields on TAB_SEARCH.
        	addAttributes(CLASSNAME, "Details");
        	addSpecificElementAttributes(CLASSNAME, TAB_SEARCH);
        	addCallbackClassAttributes(CLASSNAME, "Details");    
        	setRequiredTabNames(CLASSNAME, new String[] { "Details", TAB_SEARCH });
        }
        
        
        public OpenSubIDEsProperties(ContextObject p_context)
        {
            super(p_context);
        }
        
        /**
         * Returns CLASSNAME, the identifier under which the static initializer registered this
         * spec's attributes.
         */
        public static String getClassIdentifier()
        {
            return CLASSNAME;      
        }
        
        
        /**
         * Every set call takes arrays parallel to names, one entry per attribute in the same
         * order; here index 0 is the HTML info label and index 1 is the directory chooser. Adding
         * a field means growing every array to the same length.
         */
        public static void addAttributes(String p_classIdentifier, String p_tabName)
        {
            String[] names  = new String[]{ ATTR_INFO_LABEL, ATTR_DIRECTORY_PATH };
            setRequiredAttributesNames(p_classIdentifier, names);
            
            String[] labels = new String[]{ 
                    "<html><b>Open Sub IDEs</b><br/>&nbsp;<br/>This will locate any Project files within the specified directory (and any child directories).<br/>" +
                    		"You can choose to only open specific project files based on the specified <b>Search Criteria</b>.<br/><br/>" +
                    		"You can specify a Java class to callback to before/after the project is opened in the sub-IDE.<br/>This should implement the:<br/><b>" + IProjectProcessor.class.getName() + "</b> interface.<br/>&nbsp;<br/></html>",
                		   "Directory to Search"
            };
            setRequiredAttributesLabel(p_classIdentifier, labels);
            
            String[] helpText = new String[] {
                    "",
                    "Choose a directory to process - all project files will be read in this and any child directories"
            };
            setRequiredAttributesHelpText(p_classIdentifier, helpText);
            
            String[] componentType = new String[]{ "com.acquire.util.ui.swing.JHTMLCopyableLabel",
                                                   "javax.swing.JFileChooser"};
            setRequiredAttributesComponentType(p_classIdentifier, componentType);
            
            Object[] componentValue = new Object[]{ "", 
                                                    "Select a folder|DIRECTORIES_ONLY|*|Select|Choose Directory"};
            setRequiredAttributesComponentValue(p_classIdentifier, componentValue);
            
            // Only the directory is mandatory; the info label is a display-only label.
            boolean[] isMandatory = new boolean[]{ false, true };
            setRequiredAttributesManadatory(p_classIdentifier, isMandatory);
            
            Class[] entityDependents = new Class[]{null, null};
            setRequiredAttributesEntityDependence(p_classIdentifier, entityDependents);

            boolean[] containsListeners = new boolean[]{ false , false };
            setRequiredAttributesListener(p_classIdentifier, containsListeners);
            
            String[] defaultValues = new String[]{ "", "" };
        	setRequiredAttributesDefaultValues(p_classIdentifier, defaultValues);
            
            String[] tabs = new String[]{ p_tabName, p_tabName };
            setRequiredAttributesTab(p_classIdentifier, tabs);
            
            int[] newLine = new int[]{ -1, -1 };
            setRequiredAttributesDisplayOnNewLine(p_classIdentifier, newLine);
            
            int[] usages = new int[]{ 1 , 1 };
            setRequiredAttributesUsage(p_classIdentifier, usages);
        }

        
        /**
         * Registers the legend, then five search fields in parallel arrays whose order matches
         * names.
         */
        public static void addSpecificElementAttributes(String p_classIdentifier, String p_tabName)
        {  
            GenericAttributeNode.addAttributeLegend(p_classIdentifier, ATTR_REQ_LEGEND, LABEL_SEARCH, p_tabName, 5);
            
            String[] names  = new String[]{ ATTR_REQ_ELEM_NAME, ATTR_REQ_ATTR_NAMES, ATTR_REQ_ATTR_OPERATORS, ATTR_REQ_ATTR_VALUES, ATTR_AND_MULT_CONDITIONS};
            setRequiredAttributesNames(p_classIdentifier, names);
            
            String[] labels = new String[]{ "Element Name", "Attribute Names", "Attribute Operators", "Attribute Values", "And Multiple Conditions"};
            setRequiredAttributesLabel(p_classIdentifier, labels);

            // The operator help text is built when the class is loaded, from
            // ProjectComponentProcessor.SearchOperator, so it lists whatever operators that type
            // reports.
            String[] helpText = new String[] {
                    "The name of the element to search for",
                    "A comma seperated list of attribute names to match against",
                    "<html>A comma seperated list of operators for comparing the attribute values with, these should be<br><b>" + ProjectComponentProcessor.SearchOperator.getAllSearchOperatorsAsString() + "</b></html>",
                    "A comma seperated list of values for the specified attributes to match against, you can use BLANK to match with an empty string value",
                    "Do you want 'AND' the results of the conditions, where all must be met or use 'OR' and just one condition needs to be met?"
         	};
            setRequiredAttributesHelpText(p_classIdentifier, helpText);

            // The last field is a checkbox; actionPerformed reads it with
            // getAttributeOrDefaultValueAsBoolean to choose AND or OR.
            String[] componentType = new String[]{  "javax.swing.JTextField", "javax.swing.JTextField", "javax.swing.JTextField", "javax.swing.JTextField", "com.acquire.util.FocusCheckbox" };
            setRequiredAttributesComponentType(p_classIdentifier, componentType);
            
            Object[] componentValue = new Object[]{ "", "", "", "", "" };
            setRequiredAttributesComponentValue(p_classIdentifier, componentValue);
            
            // None of these are mandatory, so leaving the element name empty is allowed and
            // switches filtering off in actionPerformed.
            boolean[] isMandatory = new boolean[]{ false , false , false , false , false };
            setRequiredAttributesManadatory(p_classIdentifier, isMandatory);
            
            Class[] entityDependents = new Class[]{null, null, null, null, null};
            setRequiredAttributesEntityDependence(p_classIdentifier, entityDependents);

            boolean[] containsListeners = new boolean[]{ false , false , false , false , false };
            setRequiredAttributesListener(p_classIdentifier, containsListeners);
            
            String[] defaultValues = new String[]{ "", "", "", "", ""  };
        	setRequiredAttributesDefaultValues(p_classIdentifier, defaultValues);
                        
            String[] tabs = new String[]{  p_tabName, p_tabName, p_tabName, p_tabName, p_tabName };
            setRequiredAttributesTab(p_classIdentifier, tabs);
            
            int[] newLine = new int[]{  -1, -1, -1, -1, -1  };
            setRequiredAttributesDisplayOnNewLine(p_classIdentifier, newLine);
            
            int[] usages = new int[]{  1 , 1 , 1 , 1 , 1  };
            setRequiredAttributesUsage(p_classIdentifier, usages);
        }
        
        
        /**
         * Registers a single text field on the tab given by p_tabName, whose value is the class
         * name passed to loadProjectProcessor; an empty value means no callback is used.
         */
        public static void addCallbackClassAttributes(String p_classIdentifier, String p_tabName)
        {
            String[] names  = new String[]{ ATTR_CALLBACK_CLASS };
            setRequiredAttributesNames(p_classIdentifier, names);

            String[] labels = new String[]{ "Callback Class" };
            setRequiredAttributesLabel(p_classIdentifier, labels);

            String[] helpText = new String[] {
                    "<html>The name of a Java class to callback to when the file is opened.<br>This class should implement the <br><b>" + IProjectProcessor.class.getName() + "</b><br>interface.</html>"
            };
            setRequiredAttributesHelpText(p_classIdentifier, helpText);
            
            String[] componentType = new String[]{ "javax.swing.JTextField"};
            setRequiredAttributesComponentType(p_classIdentifier, componentType);
            
            Object[] componentValue = new Object[]{ "" };
            setRequiredAttributesComponentValue(p_classIdentifier, componentValue);
            
            boolean[] isMandatory = new boolean[]{ false };
            setRequiredAttributesManadatory(p_classIdentifier, isMandatory);
            
            Class[] entityDependents = new Class[]{ null };
            setRequiredAttributesEntityDependence(p_classIdentifier, entityDependents);

            boolean[] containsListeners = new boolean[]{ false };
            setRequiredAttributesListener(p_classIdentifier, containsListeners);

            String[] defaultValues = new String[]{ "" };
        	setRequiredAttributesDefaultValues(p_classIdentifier, defaultValues);
        	
            String[] tabs = new String[]{ p_tabName };
            setRequiredAttributesTab(p_classIdentifier, tabs);
            
            int[] newLine = new int[]{ -1 };
            setRequiredAttributesDisplayOnNewLine(p_classIdentifier, newLine);
            
            int[] usages = new int[]{ 1 };
            setRequiredAttributesUsage(p_classIdentifier, usages);
        }
    }
}
