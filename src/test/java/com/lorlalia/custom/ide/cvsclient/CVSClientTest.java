package com.lorlalia.custom.ide.cvsclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlalia.custom.ide.cvsclient.util.CVSClientUtility;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.lib.cvsclient.Client;
import org.netbeans.lib.cvsclient.command.GlobalOptions;
import org.netbeans.lib.cvsclient.connection.AuthenticationException;
import org.netbeans.lib.cvsclient.connection.PServerConnection;

/**
 * The CVS client against Debian's cvs run as a pserver on a loopback port (CvsServer).
 */
public class CVSClientTest
{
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
}
