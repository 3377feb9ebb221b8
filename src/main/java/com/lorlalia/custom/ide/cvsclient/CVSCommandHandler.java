package com.lorlalia.custom.ide.cvsclient;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.util.ConvertUtility;
import com.acquire.util.FileUtility;
import com.acquire.xmlvc.IXMLVCCommandHandler;
import com.acquire.xmlvc.XMLVCUtils;
import com.lorlalia.custom.ide.cvsclient.util.CVSClientUtility;

import java.awt.Component;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.netbeans.lib.cvsclient.Client;
import org.netbeans.lib.cvsclient.command.CommandAbortedException;
import org.netbeans.lib.cvsclient.command.CommandException;
import org.netbeans.lib.cvsclient.command.GlobalOptions;
import org.netbeans.lib.cvsclient.connection.AuthenticationException;
import org.netbeans.lib.cvsclient.connection.PServerConnection;
import org.w3c.dom.Element;

/**
 * A project attribute node that holds the CVS connection settings, keeps one pserver connection
 * and one client, and updates, checks out or commits the project folder after XMLVC get-latest and
 * check-in commands.
 */
public class CVSCommandHandler extends GenericAttributeNode
	implements IXMLVCCommandHandler, IGenericDialogSpec {

    private static final long          serialVersionUID               = 1L;

    /**
     * Prefix for the keys in the persisted Properties, e.g. "CVS_COMMAND_HANDLER_CvsRootPassword".
     */
    public static final String         STATE_PREFIX                   = "CVS_COMMAND_HANDLER_";

    public static final String         TAB_CVS                        = "CVS";

    // Attributes
    public static final String         ATTR_CVSROOT_CONNECTION_STRING = "CvsRootConnectionString";
    public static final String         ATTR_CVSROOT_PASSWORD          = "CvsRootPassword";
    public static final String         ATTR_CVS_CONNECT_AT_STARTUP    = "CvsConnectAtStartup";
    public static final String         ATTR_CVS_CONNECTION_STATUS     = "CvsConnectionStatus";
    public static final String         ATTR_CVS_UPDATE_ON_GET_LATEST  = "CvsUpdateOnGetLatest";

    /**
     * These two attributes are read from the Project, not from this handler node.
     */
    public static final String         ATTR_PROJECT_CVS_MODULE_NAME   = "ProjectCVSModuleName";
    public static final String         ATTR_PROJECT_CVS_FOLDER        = "ProjectCVSFolder";

    public static final String         CLASSNAME                      = "CVSCommandHandler";

    public static String getClassIdentifier() {
        return CLASSNAME;
    }

    // Static constructor for the class
    static {
        // All the setRequiredAttributes arrays below are parallel: index i in each one describes
        // the same attribute, so they must keep this order and length of six.
        setRequiredAttributesNames
            (getClassIdentifier(),
             new String[] { "InfoLabel",
                            ATTR_CVSROOT_CONNECTION_STRING,
                            ATTR_CVSROOT_PASSWORD,
                            ATTR_CVS_CONNECT_AT_STARTUP,
                            ATTR_CVS_UPDATE_ON_GET_LATEST,
                            ATTR_CVS_CONNECTION_STATUS });

        setRequiredAttributesLabel
            (getClassIdentifier(),
             new String[] { "<html>Please fill in your CVS connection string in the form ':{conn_type}:{user_name}@{server_name}:{repository_name}'<br> (for example: ':pserver:fred@myServer:/project') and your password.<br><br></html>",
            		 		"CVS Connection String",
                            "CVS Password",
                            "Connect to CVS at Startup",
                            "Automatically perform a CVS Update on Get Latest",
                            "Connection Status:" });

        setRequiredAttributesHelpText
            (getClassIdentifier(),
             new String[] { null,
            		 "Your CVS connection string in the form ':{conn_type}:{user_name}@{server_name}:{repository_name}'",
                            "The password for your connection to CVS",
                            "When edgeConnect opens do you want to connect to CVS",
                            "When edgeConnect performs a project Get Latest do you want to automatically perform an update from CVS",
                            null });

        setRequiredAttributesComponentType
            (getClassIdentifier(),
             new String[] { "javax.swing.JLabel",
            		 		"javax.swing.JTextField",
            		 		"javax.swing.JPasswordField",
                            "com.acquire.util.FocusCheckbox",
                            "com.acquire.util.FocusCheckbox",
                            "javax.swing.JLabel" });

        // Every attribute starts with an empty component value and an empty default.
        setRequiredAttributesComponentValue
            (getClassIdentifier(),
             new Object[] { "", "", "", "", "", "" });

        setRequiredAttributesDefaultValues
            (getClassIdentifier(),
             new String[] { "", "", "", "", "", "" });

        // Only the connection string and the password are mandatory.
        setRequiredAttributesManadatory
        	(getClassIdentifier(),
             new boolean[] { false, true, true, false, false, false });

        setRequiredAttributesEntityDependence
            (getClassIdentifier(),
             new Class[] {  null, null, null, null, null, null });

        setRequiredAttributesListener
            (getClassIdentifier(),
             new boolean[] {  false, false, false, false, false, false });

        // All six attributes appear on the single CVS tab.
        setRequiredAttributesTab
            (getClassIdentifier(),
             new String[] { TAB_CVS, TAB_CVS, TAB_CVS, TAB_CVS, TAB_CVS, TAB_CVS });

        setRequiredAttributesDisplayOnNewLine
    	    (getClassIdentifier(),
    	     new int[] { -1, -1, -1, -1, -1, -1 });

        // The two label rows share one usage value and the four editable rows share another.
        setRequiredAttributesUsage
            (getClassIdentifier(),
             new int[] { 17,
                         7,
                         7,
                         7,
                         7,
                         17
                       } );

        setRequiredTabNames
    	    (getClassIdentifier(),
    	     new String[] { TAB_CVS });

        setClassDisplayName(getClassIdentifier(), "CVS Connection");
    }

    /**
     * Chooses which files in the project folder are sent to CVS update and commit: files inside
     * CVS directories, .ifp and .ifp.settings files, and the IDE's own update files are left out.
     */
    private static final class EdgeConnectProjectFileFilter implements FilenameFilter {

        /**
         * Builds the list of files under the project's CVS folder that pass this filter.
         */
        public static List<File> getFileListFromProjectFolder(String p_cvsFolder) {
            return CVSClientUtility.buildFileList(new EdgeConnectProjectFileFilter(),
            						null,
		    					    FileUtility.newFile(p_cvsFolder));
        }

        /*
         * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
         */
		public boolean accept(File dir, String name) {

			// Read again on every call, so changes to the IDE's update file list take effect at
			// once.
			String[] updateFileNames = IntelligentFormsIDE.getUpdateFiles();

			// With no directory given, every name is accepted.
			if (dir != null) {

				String dirName = dir.getName();
				// The full path is matched by suffix, so an entry from getUpdateFiles excludes any
				// file whose normalised path ends with it.
				String fullFileName = FileUtility.getNormalisedPath(
						dir.getAbsolutePath() + "/" + name);

				// Only the immediate parent directory's name is checked.
				if ("CVS".equals(dirName)) {
					// Ignore files within CVS directories.
					return false;
				} else if (name.endsWith(".ifp")) {
					// Ignore ifp files.
					return false;
				} else if (name.endsWith(".ifp.settings")) {
					// Ignore ifp settings files.
					return false;
				} else {
					// IntelligentForms IDE creates the following files automatically so they
					// shouldn't be updated with CVS.
					for (int i=0;i<updateFileNames.length;i++) {
						if (fullFileName.
							endsWith(updateFileNames[i]))
							return false;
					}
				}
			}
			return true;
		}
    }

    /**
     * Retrieves information about the CVS folder and module of the current project.
     * @see #getCVSFolder
     * @see #getCVSModuleName
     */
    private class CVSProjectDetail {
    	private String m_cvsModuleName = null;
    	private String m_cvsFolder = null;

    	public CVSProjectDetail() {

	    	// Get the form context.
	        if (m_clientObject instanceof ProjectIDE) {
	        	Project project = ((ProjectIDE)m_clientObject).
	        						getFormContext().getProject();

	        	if (project != null) {
	        		FormSession formSession = ((ProjectIDE)m_clientObject).getFormSession();

	        		// Get the CVS Module Name.
	        		m_cvsModuleName = (String)project.getAttribute(ATTR_PROJECT_CVS_MODULE_NAME);
	        		// Substitution is resolved against the current form session, so the stored
	        		// attribute may hold a template rather than a literal value.
	        		m_cvsModuleName = GenericAttributeNode.checkForSubstitution(
	        							m_cvsModuleName,
	        							formSession,
	        							false);
	        		// Get the CVS Folder.
	        		m_cvsFolder = (String)project.getAttribute(ATTR_PROJECT_CVS_FOLDER);
	        		m_cvsFolder = GenericAttributeNode.checkForSubstitution(
        							m_cvsFolder,
        							formSession,
        							false);
	        	}
	    	}
    	}

    	/**
    	 * Retrieves the CVS module associated with the project.
    	 * @return the CVS module associated with the project.
    	 */
    	public String getCVSModuleName() {
    		return m_cvsModuleName;
    	}

    	/**
    	 * Retrieves the CVS folder associated with the project.
    	 * @return the CVS folder associated with the project.
    	 */
    	public String getCVSFolder() {
    		return m_cvsFolder;
    	}
    }

    // Private Data

    // Global properties used when connecting to CVS.
    private GlobalOptions     		m_globalOptions = null;

    // Server Connection to be used when connecting to CVS.
    private PServerConnection 		m_pServerConnection = null;

    // Client to be used when connecting to CVS.
    private Client            		m_client = null;

    // Client object managing this handler, used to access the current project.
    private Object            		m_clientObject = null;

    // Constructor

    public CVSCommandHandler() {
    	// The node is created without a parent.
    	super(null);
    }

    /**
	 * Updates the connection status string so that it reflects the
	 * CVS connection status.
	 */
    public void updateConnectionStatusLabel() {
    	// Built from the live connection state, e.g. "You are currently not connected to the CVS
    	// repository." when no connection is open; it changes only when this method is called.
    	String statusLabel = "<html><br>You are currently "+
		((!isConnectedToCVS()) ?
			"not " : "" ) +
		"connected to the CVS repository.</html>";

    	setAttribute(ATTR_CVS_CONNECTION_STATUS,
                statusLabel);
    }

    // Implementation of the parent classes

    /**
	 * Restore current state from supplied properties.
	 *
	 * @param  p_stateProperties  The properties holding the persisted state.
	 */
	public void setState(Properties p_stateProperties) {

		// Grab the properties.
		String cvsRootConnectionString =
			p_stateProperties.getProperty(STATE_PREFIX +
										ATTR_CVSROOT_CONNECTION_STRING);

		// Default the connection string if none is known.
		if ((cvsRootConnectionString == null) ||
			(cvsRootConnectionString.length() == 0)) {

			// Placeholder connection string shown when no saved value exists or the saved value is
			// empty.
			cvsRootConnectionString = ":pserver:user@cvs.example:/connect";
		}

		// Set the attributes.
		setAttribute(ATTR_CVSROOT_CONNECTION_STRING, cvsRootConnectionString);
		// Missing password and flag properties become empty strings, which the boolean conversions
		// treat as false.
		setAttribute(ATTR_CVSROOT_PASSWORD,
					p_stateProperties.getProperty(STATE_PREFIX +
												ATTR_CVSROOT_PASSWORD, ""));
		setAttribute(ATTR_CVS_CONNECT_AT_STARTUP,
		            		p_stateProperties.getProperty(STATE_PREFIX +
		            					ATTR_CVS_CONNECT_AT_STARTUP, ""));
		setAttribute(ATTR_CVS_UPDATE_ON_GET_LATEST,
        					p_stateProperties.getProperty(STATE_PREFIX +
        							ATTR_CVS_UPDATE_ON_GET_LATEST, ""));
	} // setState()


	/**
     * Save current state to supplied properties.
     *
     * @param  p_stateProperties  The properties to persist the current state to.
     */
	public void saveState(Properties p_stateProperties) {

    	// Set the properties from the attributes.
		p_stateProperties.setProperty(STATE_PREFIX +
						ATTR_CVSROOT_CONNECTION_STRING,
						getCVSRootConnectionString());
		// Properties rejects null values, so every attribute saved here must hold a string;
		// setState fills each one with at least an empty string.
		p_stateProperties.setProperty(STATE_PREFIX +
						ATTR_CVSROOT_PASSWORD,
						getCVSRootPassword());
		p_stateProperties.setProperty(STATE_PREFIX +
					ATTR_CVS_CONNECT_AT_STARTUP,
	            	(String)getAttribute(ATTR_CVS_CONNECT_AT_STARTUP));
		p_stateProperties.setProperty(STATE_PREFIX +
					ATTR_CVS_UPDATE_ON_GET_LATEST,
	            	(String)getAttribute(ATTR_CVS_UPDATE_ON_GET_LATEST));
	} // saveState()

	// Methods to get and manipulate the execution environment.

	/**
	 * Retrieves the CVS Root connection string.
	 * @return the CVS Root connection string.
	 */
	public String getCVSRootConnectionString() {
		return (String)getAttribute(ATTR_CVSROOT_CONNECTION_STRING);
	}

	/**
	 * Retrieves the CVS Root password.
	 * @return the encoded CVS Root password.
	 */
	public String getCVSRootPassword() {
		// Holds the encoded form, which is also what saveState writes out.
		return (String)getAttribute(ATTR_CVSROOT_PASSWORD);
	}

	/**
	 * Encodes the CVS Root Password and stores it.
	 * @param p_clearPassword the unencoded or clear CVS root password.
	 * @return the encoded CVS Root password.
	 */
	public String setAndEncodeCVSRootPassword(String p_clearPassword) {
		String encodedPassword = "";

		// A null clear password stores an empty string instead of being encoded.
		if (p_clearPassword != null) {
			encodedPassword = CVSClientUtility.getEncodedPassword(p_clearPassword);
		}

		setCVSRootPassword(encodedPassword);
		return encodedPassword;
	}

	/**
	 * Sets the CVS Root password to the supplied encoded password.
	 * @param p_password the encoded CVS root password.
	 */
	public void setCVSRootPassword(String p_password) {
		setAttribute(ATTR_CVSROOT_PASSWORD,
					p_password);
	}

	/**
     * Initialize the handler.
     *
     * @param  p_client  The object to manage the command handler.
     */
    public void initialise(Object p_client) {

    	// Set the client object.
    	m_clientObject = p_client;

    	// m_clientObject is assigned first because the error dialog uses it as its parent and
    	// CVSProjectDetail reads the project through it.
    	if (ConvertUtility.convertToBoolean(getAttribute(ATTR_CVS_CONNECT_AT_STARTUP), false)) {
    		ensureConnectedToCVS(true);
    	}
    } // initialise()

	/**
	 * Connects to the CVS repository associated with this handler
	 * and sets the following fields:
	 * m_globalOptions
	 * m_pServerConnection
	 * @throws CommandAbortedException thrown if a command was invoked by this handler and was aborted.
	 * @throws AuthenticationException thrown if the connection to the CVS server could not be established due to an invalid password and username.
	 */
	public void connectToCVS() throws
					CommandAbortedException, AuthenticationException {

		String cvsRootConnectionString = getCVSRootConnectionString();
		// A null or empty connection string opens nothing, throws nothing, and leaves the previous
		// options and connection in place.
		if ((cvsRootConnectionString != null) &&
			(cvsRootConnectionString.length() > 0)) {

			// Create the global options.
			m_client = null;
			// The global options must exist before the connection is opened, because the
			// connection takes its CVS root from them.
			m_globalOptions = CVSClientUtility.createGlobalOptions(cvsRootConnectionString);

			// Open a connection with the required global options and password.
			m_pServerConnection = CVSClientUtility.establishPServerConnection(
											m_globalOptions.getCVSRoot(),
											getCVSRootPassword());
		}
	}

	/**
	 * Prepares and returns a Client object configured to perform a CVS command
	 * on the supplied localPath.
	 * @param p_localPath the local path to perform the CVS command on.
	 * @return the configured Client object.
	 * @throws AuthenticationException thrown if the connection to the CVS server could not be established due to an invalid password and username.
	 */
	private Client getClientWithLocalPath(String p_localPath) throws
							AuthenticationException {
		// Get the client if required.
		if (m_client == null) {
			// One client is created per connection and then shared between folders, so its local
			// path is reset on every call, not only when it is created.
			m_client = CVSClientUtility.createClient(m_pServerConnection,
														p_localPath);
		}

		// Ensure that the client local path is updated.
		m_client.setLocalPath(p_localPath);

		return m_client;
	}

	/**
	 * Checks if this CVSCommandHandler is currently connected to the CVS server.
	 * @return true if currently connected, false if not currently connected.
	 */
	public boolean isConnectedToCVS() {
		// close() leaves both fields set, so isOpen() is what tells a closed connection from a
		// live one.
		return (m_globalOptions != null &&
				m_pServerConnection != null &&
				m_pServerConnection.isOpen());
	}

	/**
	 * Checks if we are already connected to CVS, if not attempts
	 * to connect to CVS via the connectToCVS method.
	 * @param p_displayError if connectToCVS throws an exception then
	 * the exception will be shown to the user if this parameter is set to true.
	 * @return true if the connect via connectToCVS succeeds.
	 */
	public boolean ensureConnectedToCVS(boolean p_displayError) {
		// An existing open connection is kept as it is; any exception from connectToCVS, runtime
		// ones included, is caught and turned into false.
		if (!isConnectedToCVS()) {
			try {
				connectToCVS();
				return true;
			} catch (Exception ex) {
				if (p_displayError) {
					// The exception message may be blank if we have a
					// NullPointerException.
					String exceptionMessage = ex.getLocalizedMessage();
					// If both messages are null, string concatenation puts "null" into the dialog
					// text.
					if ((exceptionMessage == null) ||
						(exceptionMessage.length() == 0)) {
						exceptionMessage = ex.getMessage();
					}

					// Display the exception message to the user.
					JOptionPane.showMessageDialog(((m_clientObject instanceof Component) ?
							(Component) m_clientObject : null),
	                        "Connection to: " + getCVSRootConnectionString() + " failed. " +
	                                exceptionMessage,
	                        "CVS Connection Error",
	                        JOptionPane.ERROR_MESSAGE);
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Tells the user that a CVS command on the project's CVS folder failed.
	 * @param p_command the CVS command.
	 * @param p_cvsFolder the project's CVS folder.
	 * @param p_ex the exception it failed with, null where the server refused it.
	 */
	private void showCommandFailure(String p_command, String p_cvsFolder, Exception p_ex) {
		JOptionPane.showMessageDialog(((m_clientObject instanceof Component) ?
				(Component) m_clientObject : null),
                "CVS " + p_command + " of " + p_cvsFolder + " failed. " +
                        ((p_ex == null) ? "Please refer to the log for the CVS server's messages." : p_ex.getMessage()),
                "CVS Error",
                JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Closes the connection to the CVS server for this
	 * CVSCommandHandler.
	 */
	public void close() {
		// Only the connection is closed; the options and client stay assigned.
		try {
			if (m_pServerConnection != null) {
				m_pServerConnection.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Event callback fired before the supplied <code>p_command</code> is processed.
	 *
	 * @param  p_command         The command being processed.
	 * @param  p_commandParams   The parameters supplied to the command.
	 */
	public void beforeProcessCommand(XMLVCUtils.ActionCommand p_command,
          							 ArrayList<Object> p_commandParams) {
		// Do nothing.
	}

	/**
	 * Event callback fired after the supplied <code>p_command</code> is processed.
	 * Updates from or commits to CVS when a project is retrieved or checked in.
	 *
	 * @param  p_command               The command just processed.
	 * @param  p_inputCommandParams    The parameters supplied to the command.
	 * @param  p_outputCommandParams   The parameters returned from the execution of
	 *                                 the command.
	 */
	public void afterProcessCommand(XMLVCUtils.ActionCommand p_command, ArrayList<Object> p_inputCommandParams,
			ArrayList<Object> p_outputCommandParams) {

		// If the latest project was retrieved.
		if (p_command == XMLVCUtils.ActionCommand.GET_LATEST_PROJECT) {

			// Update from the CVS repository as long as the update on get latest attribute is set to true.
			if (ConvertUtility.convertToBoolean(getAttribute(ATTR_CVS_UPDATE_ON_GET_LATEST), false)) {

				// Get the CVS folder and module name.
				CVSProjectDetail cvsProjectDetail = new CVSProjectDetail();
				// The module name may be null; only the folder is required before running a
				// command.
				String cvsModuleName = cvsProjectDetail.getCVSModuleName();
				String cvsFolder = cvsProjectDetail.getCVSFolder();

				// Check the folder is specified.
				if ((cvsFolder != null) && (cvsFolder.length() > 0)) {

					// ensureConnectedToCVS(true) has already shown its own dialog on failure, so
					// nothing more is shown when it returns false.
					try	{
						// Ensure that a valid connection to CVS exists.
						if (ensureConnectedToCVS(true)) {
							// Any failure from here on is reported in one dialog naming the
							// folder.
							Client client = getClientWithLocalPath(cvsFolder);
							if (client != null) {

								// If the local path isn't CVS controlled then
								// we checkout the module and folder.
								if (!CVSClientUtility.isPathCVSControlled(client,
																		  cvsModuleName,
																		  cvsFolder)) {
									// Execute the checkout command.
									if (!CVSClientUtility.executeCheckoutCommand(m_globalOptions,
																			client,
																			cvsModuleName,
																			cvsFolder)) {
										showCommandFailure("checkout", cvsFolder, null);
									}
								}
								else {
									// Execute the update command.
									if (!CVSClientUtility.executeUpdateCommand(m_globalOptions,
		    																client,
		    																EdgeConnectProjectFileFilter.getFileListFromProjectFolder(cvsFolder),
		    																true)) {
										showCommandFailure("update", cvsFolder, null);
									}
								}
							}
						}
	                } catch (AuthenticationException ex)	{
	                	ex.printStackTrace();
	                	showCommandFailure("update", cvsFolder, ex);
	                } catch (CommandAbortedException ex)	{
	                	ex.printStackTrace();
	                	showCommandFailure("update", cvsFolder, ex);
	                } catch (IOException ex)	{
	                	ex.printStackTrace();
	                	showCommandFailure("update", cvsFolder, ex);
	                } catch (CommandException ex)	{
	                	ex.printStackTrace();
	                	showCommandFailure("update", cvsFolder, ex);
	                }
				}
			}
		// If a project was checked in
		} else if (p_command == XMLVCUtils.ActionCommand.CHECK_IN	&&
				   p_outputCommandParams != null &&
				   p_outputCommandParams.size() >= 2)	{

			@SuppressWarnings("unchecked")
			List<Element> checkedInItems =
				(List<Element>)p_outputCommandParams.get(1);

			if (checkedInItems != null) {
				if (checkedInItems.size() > 0) {

	    			// Only the first checked-in element is looked at, and a commit happens only
	    			// when it is a Project element.
	    			Object itemCheckedIn = checkedInItems.get(0);

	    			if (itemCheckedIn instanceof Element &&
	    				"Project".equals(((Element)itemCheckedIn).getNodeName())) {
	    				// Commit to the CVS repository as long as the update on get latest attribute is set to true.
	    				if (ConvertUtility.convertToBoolean(getAttribute(ATTR_CVS_UPDATE_ON_GET_LATEST), false)) {

	    					// Get the CVS folder and module name.
	    					CVSProjectDetail cvsProjectDetail = new CVSProjectDetail();
	    					String cvsModuleName = cvsProjectDetail.getCVSModuleName();
	    					String cvsFolder = cvsProjectDetail.getCVSFolder();

	    					// Check the folder is specified.
	    					if ((cvsFolder != null) && (cvsFolder.length() > 0)) {
	    						try	{
	    							// Ensure that a valid connection to CVS exists.
	    							if (ensureConnectedToCVS(true)) {
	    								// The same shared client is pointed at the project folder
	    								// before the commit.
	    								Client client = getClientWithLocalPath(cvsFolder);
	    								if (client != null) {
	    									// If the local path isn't CVS controlled then
	    									// we do nothing, as we can't commit something
	    									// that is not under CVS control.
	    									if (CVSClientUtility.isPathCVSControlled(client,
	    																			cvsModuleName,
	    																			cvsFolder)) {
	    										// Execute the commit command.
	    										if (!CVSClientUtility.executeCommitCommand(m_globalOptions,
	    																				client,
	    																				cvsFolder,
	    		    																	EdgeConnectProjectFileFilter.getFileListFromProjectFolder(cvsFolder),
	    																				true)) {
	    											showCommandFailure("commit", cvsFolder, null);
	    										}
	    									}
	    								}
	    							}
	    		                } catch (AuthenticationException ex)	{
	    		                	ex.printStackTrace();
	    		                	showCommandFailure("commit", cvsFolder, ex);
	    		                } catch (CommandAbortedException ex)	{
	    		                	ex.printStackTrace();
	    		                	showCommandFailure("commit", cvsFolder, ex);
	    		                } catch (IOException ex)	{
	    		                	ex.printStackTrace();
	    		                	showCommandFailure("commit", cvsFolder, ex);
	    		                } catch (CommandException ex)	{
	    		                	ex.printStackTrace();
	    		                	showCommandFailure("commit", cvsFolder, ex);
	    		                }
	    					}
	    				}
	    			}
				}
			}
		}
    }
}
