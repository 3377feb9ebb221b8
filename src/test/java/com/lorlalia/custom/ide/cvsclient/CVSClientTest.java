package com.lorlalia.custom.ide.cvsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.ide.enterprise.EnterpriseConnection;
import com.acquire.xmlvc.XMLVCUtils.ActionCommand;
import com.lorlalia.custom.HostFixture;
import com.lorlalia.custom.ide.cvsclient.action.CVSClientOptions;
import com.lorlalia.custom.ide.cvsclient.util.CVSClientUtility;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.netbeans.lib.cvsclient.Client;
import org.netbeans.lib.cvsclient.command.GlobalOptions;
import org.netbeans.lib.cvsclient.connection.AuthenticationException;
import org.netbeans.lib.cvsclient.connection.PServerConnection;

/**
 * The CVS client against Debian's cvs run as a pserver on a loopback port (CvsServer).
 */
public class CVSClientTest
{
    /** A fault may leave the client waiting on the server for ever. */
    @Rule
    public final Timeout m_timeout = Timeout.seconds(60);

    private static CvsServer s_server;
    private static int s_modules;

    @BeforeClass
    public static void startServer() throws Exception
    {
        s_server = new CvsServer();
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        s_server.close();
    }

    @After
    public void closeWindows()
    {
        for (Window window : Window.getWindows())
        {
            window.dispose();
        }
    }

    /** The handler's settings: the server's root, the flags given (name, value pairs) and the password if p_password. */
    private static Properties state(String p_root, boolean p_password, String... p_flags)
    {
        Properties state = new Properties();
        state.setProperty(CVSCommandHandler.STATE_PREFIX + CVSCommandHandler.ATTR_CVSROOT_CONNECTION_STRING, p_root);
        if (p_password)
        {
            state.setProperty(CVSCommandHandler.STATE_PREFIX + CVSCommandHandler.ATTR_CVSROOT_PASSWORD, CVSClientUtility.getEncodedPassword(CvsServer.PASSWORD));
        }
        for (int i = 0; i < p_flags.length; i += 2)
        {
            state.setProperty(CVSCommandHandler.STATE_PREFIX + p_flags[i], p_flags[i + 1]);
        }
        return state;
    }

    /**
     * An IDE on a project whose CVS module and folder are given, with Configure CVS Client in its
     * menu and a CVSCommandHandler registered with that state, as the IDE does at startup.
     */
    private static IntelligentFormsIDE ide(String p_module, File p_folder, Properties p_state) throws Exception
    {
        IntelligentFormsIDE ide = HostFixture.ide("", new CVSClientOptions());
        Project project = ide.getFormContext().getProject();
        project.setAttribute(CVSCommandHandler.ATTR_PROJECT_CVS_MODULE_NAME, p_module);
        project.setAttribute(CVSCommandHandler.ATTR_PROJECT_CVS_FOLDER, p_folder == null ? "" : p_folder.getPath());
        EnterpriseConnection.setVCCommandHandler(CVSCommandHandler.class.getName(), p_state, ide);
        return ide;
    }

    private static CVSCommandHandler handler()
    {
        return (CVSCommandHandler)EnterpriseConnection.getVCCommandHandler();
    }

    /** Issues the command on the open project as the IDE's version-control menu does; gives the messages of the boxes it showed. */
    private static List<Object> command(IntelligentFormsIDE p_ide, ActionCommand p_command) throws Exception
    {
        return new ArrayList<Object>(HostFixture.onEventThread(() -> EnterpriseConnection.processCommand(p_command, new ArrayList<Object>(Collections.singletonList(p_ide.getFormContext().getProject())))));
    }

    /** Performs Configure CVS Client from the IDE's menu; p_user works its dialog. Gives the messages of the boxes shown after. */
    private static List<Object> configure(IntelligentFormsIDE p_ide, Consumer<GenericDialog> p_user) throws Throwable
    {
        return answering(p_user, () -> SwingUtilities.invokeAndWait(() -> p_ide.getJMenuBar().getMenu(0).getItem(0).doClick(0)));
    }

    private interface Work
    {
        void run() throws Exception;
    }

    /** Does the work while a user answers each message box (its message kept) and works each generic dialog. */
    private static List<Object> answering(Consumer<GenericDialog> p_user, Work p_work) throws Throwable
    {
        List<Object> messages = new ArrayList<Object>();
        Timer timer = new Timer(50, e ->
        {
            for (Window window : Window.getWindows())
            {
                if (window instanceof GenericDialog && window.isShowing())
                {
                    p_user.accept((GenericDialog)window);
                }
                else if (window instanceof JDialog && window.isShowing() && HostFixture.find((JDialog)window, JOptionPane.class, null) != null)
                {
                    messages.add(HostFixture.find((JDialog)window, JOptionPane.class, null).getMessage());
                    window.dispose();
                }
            }
        });
        timer.start();
        try
        {
            p_work.run();
        }
        finally
        {
            timer.stop();
        }
        return messages;
    }

    /** Imports a new module holding a.txt and sub/b.txt; gives its name. */
    private static String newModule() throws Exception
    {
        File source = Files.createTempDirectory("import").toFile();
        write(new File(source, "a.txt"), "one");
        write(new File(source, "sub/b.txt"), "two");
        String module = "mod" + (++s_modules);
        s_server.cvs(source, "import", "-m", "start", module, "vendor", "start");
        return module;
    }

    /** Changes a.txt and adds sub/c.txt in another working copy, and commits them. */
    private static void commitElsewhere(String p_module) throws Exception
    {
        File other = Files.createTempDirectory("other").toFile();
        s_server.cvs(other, "checkout", p_module);
        File copy = new File(other, p_module);
        write(new File(copy, "a.txt"), "one, changed elsewhere");
        write(new File(copy, "sub/c.txt"), "three");
        s_server.cvs(copy, "add", "sub/c.txt");
        s_server.cvs(copy, "commit", "-m", "elsewhere");
    }

    private static void write(File p_file, String p_text) throws Exception
    {
        p_file.getParentFile().mkdirs();
        Files.write(p_file.toPath(), p_text.getBytes());
    }

    private static String read(File p_file) throws Exception
    {
        return new String(Files.readAllBytes(p_file.toPath()));
    }

    @Test
    public void utilityChecksOutUpdatesAndCommitsAModuleInAFolder() throws Exception
    {
        String module = newModule();
        File folder = new File(Files.createTempDirectory("work").toFile(), "project");
        GlobalOptions options = CVSClientUtility.createGlobalOptions(s_server.getRoot());
        PServerConnection connection = CVSClientUtility.establishPServerConnection(options.getCVSRoot(),
            CVSClientUtility.getEncodedPassword(CvsServer.PASSWORD));
        Client client = CVSClientUtility.createClient(connection, folder.getPath());
        assertFalse(CVSClientUtility.isPathCVSControlled(client, module, folder.getPath()));

        assertTrue(CVSClientUtility.executeCheckoutCommand(options, client, module, folder.getPath()));
        assertEquals("two", read(new File(folder, "sub/b.txt")));
        assertTrue(CVSClientUtility.isPathCVSControlled(client, module, folder.getPath()));
        List<File> files = CVSClientUtility.buildFileList(null, null, folder);
        assertEquals(3, files.size());
        assertTrue(files.contains(new File(folder, "sub")));
        assertFalse(files.toString().contains("CVS"));

        commitElsewhere(module);
        client.setLocalPath(folder.getPath());
        CVSClientUtility.executeUpdateCommand(options, client, files, true);
        assertEquals("one, changed elsewhere", read(new File(folder, "a.txt")));
        assertEquals("three", read(new File(folder, "sub/c.txt")));

        write(new File(folder, "sub/b.txt"), "two, changed here");
        CVSClientUtility.executeCommitCommand(options, client, folder.getPath(), CVSClientUtility.buildFileList(null, null, folder), true);
        assertEquals("1.2", s_server.headRevision(module + "/sub/b.txt"));
        assertEquals("1.2", s_server.headRevision(module + "/a.txt"));
    }

    @Test
    public void passwordsAreScrambledAndAWrongOneIsRefused() throws Exception
    {
        assertEquals("", CVSClientUtility.getEncodedPassword(""));
        assertNull(CVSClientUtility.getEncodedPassword(null));
        String encoded = CVSClientUtility.getEncodedPassword(CvsServer.PASSWORD);
        assertTrue(encoded.startsWith("A"));
        assertNotEquals("A" + CvsServer.PASSWORD, encoded);
        try
        {
            CVSClientUtility.establishPServerConnection(s_server.getRoot(), CVSClientUtility.getEncodedPassword("wrong"));
            fail("a wrong password connected");
        }
        catch (AuthenticationException e)
        {
            // refused by the server
        }
    }

    @Test
    public void getLatestChecksOutThenUpdatesAndCheckInCommitsTheProjectFolder() throws Throwable
    {
        String module = newModule();
        File folder = new File(Files.createTempDirectory("work").toFile(), "project");
        IntelligentFormsIDE ide = ide(module, folder, state(s_server.getRoot(), true,
            CVSCommandHandler.ATTR_CVS_UPDATE_ON_GET_LATEST, "Y", CVSCommandHandler.ATTR_CVS_CONNECT_AT_STARTUP, "Y"));
        assertTrue(handler().isConnectedToCVS());

        assertEquals(Collections.emptyList(), command(ide, ActionCommand.GET_LATEST_PROJECT));
        assertEquals("two", read(new File(folder, "sub/b.txt")));
        assertTrue(new File(folder, "CVS/Entries").exists());

        commitElsewhere(module);
        assertEquals(Collections.emptyList(), command(ide, ActionCommand.GET_LATEST_PROJECT));
        assertEquals("one, changed elsewhere", read(new File(folder, "a.txt")));
        assertEquals("three", read(new File(folder, "sub/c.txt")));

        // the project file beside it is no CVS file: the commit leaves it out (the server would refuse the whole commit)
        write(new File(folder, "project.ifp"), "<Project/>");
        write(new File(folder, "sub/b.txt"), "two, changed here");
        assertEquals(Collections.emptyList(), command(ide, ActionCommand.CHECK_IN));
        assertEquals("1.2", s_server.headRevision(module + "/sub/b.txt"));
    }

    @Test
    public void aCommitTheServerRefusesIsReported() throws Throwable
    {
        String module = newModule();
        File folder = new File(Files.createTempDirectory("work").toFile(), "project");
        IntelligentFormsIDE ide = ide(module, folder, state(s_server.getRoot(), true, CVSCommandHandler.ATTR_CVS_UPDATE_ON_GET_LATEST, "Y"));
        command(ide, ActionCommand.GET_LATEST_PROJECT);
        commitElsewhere(module);
        write(new File(folder, "a.txt"), "one, changed here");
        List<Object> messages = command(ide, ActionCommand.CHECK_IN);
        assertEquals("1.2", s_server.headRevision(module + "/a.txt"));
        assertEquals(messages.toString(), 1, messages.size());
        assertTrue(messages.get(0).toString(), messages.get(0).toString().startsWith("CVS commit of " + folder.getPath() + " failed."));
    }

    @Test
    public void settingsGoToPropertiesAndComeBackWithTheDefaultRoot() throws Exception
    {
        CVSCommandHandler handler = new CVSCommandHandler();
        handler.setState(new Properties());
        assertEquals(":pserver:user@cvs.example:/connect", handler.getCVSRootConnectionString());
        assertEquals(CVSClientUtility.getEncodedPassword("pw"), handler.setAndEncodeCVSRootPassword("pw"));
        handler.setAttribute(CVSCommandHandler.ATTR_CVS_UPDATE_ON_GET_LATEST, "Y");
        Properties saved = new Properties();
        handler.saveState(saved);
        CVSCommandHandler restored = new CVSCommandHandler();
        restored.setState(saved);
        assertEquals(CVSClientUtility.getEncodedPassword("pw"), restored.getCVSRootPassword());
        assertEquals("Y", restored.getAttribute(CVSCommandHandler.ATTR_CVS_UPDATE_ON_GET_LATEST));
        Properties again = new Properties();
        restored.saveState(again);
        assertEquals(saved, again);
    }

    @Test
    public void noFolderOrNoUpdateFlagDoesNothingAndAnUnreachableServerIsReported() throws Throwable
    {
        String module = newModule();
        File folder = new File(Files.createTempDirectory("work").toFile(), "project");
        IntelligentFormsIDE ide = ide(module, null, state(s_server.getRoot(), true, CVSCommandHandler.ATTR_CVS_UPDATE_ON_GET_LATEST, "Y"));
        assertEquals(Collections.emptyList(), command(ide, ActionCommand.GET_LATEST_PROJECT));
        assertFalse(handler().isConnectedToCVS());

        ide = ide(module, folder, state(s_server.getRoot(), true, CVSCommandHandler.ATTR_CVS_UPDATE_ON_GET_LATEST, "N"));
        command(ide, ActionCommand.GET_LATEST_PROJECT);
        command(ide, ActionCommand.CHECK_IN);
        assertFalse(folder.exists());
        assertFalse(handler().isConnectedToCVS());

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0))
        {
            closedPort = socket.getLocalPort();
        }
        String unreachable = ":pserver:" + CvsServer.USER + "@127.0.0.1:" + closedPort + "/nowhere";
        ide = ide(module, folder, state(unreachable, true, CVSCommandHandler.ATTR_CVS_UPDATE_ON_GET_LATEST, "Y"));
        List<Object> messages = command(ide, ActionCommand.GET_LATEST_PROJECT);
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).toString(), messages.get(0).toString().startsWith("Connection to: " + unreachable + " failed."));
        assertFalse(folder.exists());
    }

    @Test
    public void configureEncodesANewPasswordAndReconnectsToAChangedRoot() throws Throwable
    {
        String module = newModule();
        File folder = new File(Files.createTempDirectory("work").toFile(), "project");
        IntelligentFormsIDE ide = ide(module, folder, state(s_server.getRoot(), false, CVSCommandHandler.ATTR_CVS_UPDATE_ON_GET_LATEST, "Y"));
        CVSCommandHandler handler = handler();
        Object[] status = new Object[1];
        List<Object> messages = configure(ide, dialog ->
        {
            status[0] = ((JLabel)GenericDialog.getDisplayComponent(handler, CVSCommandHandler.ATTR_CVS_CONNECTION_STATUS)).getText();
            GenericDialogHelper.setFieldValue(null, handler, CVSCommandHandler.ATTR_CVSROOT_PASSWORD, CvsServer.PASSWORD);
            dialog.getRootPane().getDefaultButton().doClick();
        });
        assertTrue(status[0].toString().contains("not connected"));
        assertEquals(Collections.singletonList("Connection to: " + s_server.getRoot() + " was successful."), messages);
        assertEquals(CVSClientUtility.getEncodedPassword(CvsServer.PASSWORD), handler.getCVSRootPassword());
        command(ide, ActionCommand.GET_LATEST_PROJECT);
        assertEquals("one", read(new File(folder, "a.txt")));

        // a handler that holds no password at all: the one entered is scrambled too
        handler.close();
        handler.setCVSRootPassword(null);
        assertEquals(Collections.singletonList("Connection to: " + s_server.getRoot() + " was successful."), configure(ide, dialog ->
        {
            GenericDialogHelper.setFieldValue(null, handler, CVSCommandHandler.ATTR_CVSROOT_PASSWORD, CvsServer.PASSWORD);
            dialog.getRootPane().getDefaultButton().doClick();
        }));
        assertEquals(CVSClientUtility.getEncodedPassword(CvsServer.PASSWORD), handler.getCVSRootPassword());

        // cancelled: nothing changes
        assertEquals(Collections.emptyList(), configure(ide, dialog ->
        {
            GenericDialogHelper.setFieldValue(null, handler, CVSCommandHandler.ATTR_CVSROOT_PASSWORD, "typed");
            dialog.dispose();
        }));
        assertEquals(CVSClientUtility.getEncodedPassword(CvsServer.PASSWORD), handler.getCVSRootPassword());

        // the same module on another server: after the root is changed, Get Latest checks out from there
        try (CvsServer other = new CvsServer())
        {
            File source = Files.createTempDirectory("import").toFile();
            write(new File(source, "only.txt"), "there");
            other.cvs(source, "import", "-m", "start", module, "vendor", "start");
            messages = configure(ide, dialog ->
            {
                GenericDialogHelper.setFieldValue(null, handler, CVSCommandHandler.ATTR_CVSROOT_CONNECTION_STRING, other.getRoot());
                dialog.getRootPane().getDefaultButton().doClick();
            });
            assertEquals(Collections.singletonList("Connection to: " + other.getRoot() + " was successful."), messages);
            File otherFolder = new File(folder.getParentFile(), "other");
            ide.getFormContext().getProject().setAttribute(CVSCommandHandler.ATTR_PROJECT_CVS_FOLDER, otherFolder.getPath());
            command(ide, ActionCommand.GET_LATEST_PROJECT);
            assertEquals("there", read(new File(otherFolder, "only.txt")));
            assertFalse(new File(otherFolder, "a.txt").exists());
        }
    }
}
