package com.lorlalia.custom.ide.cvsclient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * A CVS pserver on a loopback port, for the tests and for trying the example host: a repository made
 * by cvs init in a temp directory, a CVSROOT/passwd made for the run (user tester, password secret),
 * and Debian's "cvs pserver" started for each accepted connection, its streams piped to the socket.
 * Run as a program it prints the CVS root and serves until killed.
 */
public class CvsServer implements AutoCloseable
{
    public static final String USER = "tester";
    public static final String PASSWORD = "secret";
    /** MD5-crypt of PASSWORD: openssl passwd -1 -salt ab secret */
    private static final String CRYPTED = "$1$ab$dslkcXxVH.x8LwW1W/oAB/";

    private final File m_repository;
    private final ServerSocket m_socket;

    public CvsServer() throws Exception
    {
        m_repository = Files.createTempDirectory("cvsrepo").toFile();
        run(null, "cvs", "-d", m_repository.getPath(), "init");
        // cvs will not serve as root: map the CVS user to nobody then, and let nobody write the repository.
        String systemUser = "root".equals(System.getProperty("user.name")) ? "nobody" : System.getProperty("user.name");
        Files.write(new File(m_repository, "CVSROOT/passwd").toPath(), (USER + ":" + CRYPTED + ":" + systemUser + "\n").getBytes());
        run(null, "chmod", "-R", "a+rwX", m_repository.getPath());
        m_socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "cvs pserver");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getRoot()
    {
        return ":pserver:" + USER + "@127.0.0.1:" + m_socket.getLocalPort() + m_repository.getPath();
    }

    private void accept()
    {
        while (!m_socket.isClosed())
        {
            try
            {
                Socket socket = m_socket.accept();
                Process server = new ProcessBuilder("cvs", "--allow-root=" + m_repository.getPath(), "pserver")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                pipe(socket.getInputStream(), server.getOutputStream(), null);
                pipe(server.getInputStream(), socket.getOutputStream(), socket);
            }
            catch (IOException e)
            {
                // closed
            }
        }
    }

    private static void pipe(InputStream p_in, OutputStream p_out, Socket p_closeAtEnd)
    {
        Thread thread = new Thread(() ->
        {
            byte[] buffer = new byte[8192];
            try (OutputStream out = p_out)
            {
                for (int n; (n = p_in.read(buffer)) > 0; out.flush())
                {
                    out.write(buffer, 0, n);
                }
            }
            catch (IOException e)
            {
                // the other side went away
            }
            try
            {
                if (p_closeAtEnd != null)
                {
                    p_closeAtEnd.close();
                }
            }
            catch (IOException e)
            {
                // already closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs the cvs command line client against this server (password in the root) in p_dir. */
    public void cvs(File p_dir, String... p_args) throws Exception
    {
        List<String> command = new ArrayList<String>(Arrays.asList("cvs", "-d", getRoot().replace("@", ":" + PASSWORD + "@")));
        command.addAll(Arrays.asList(p_args));
        run(p_dir, command.toArray(new String[0]));
    }

    private static void run(File p_dir, String... p_command) throws Exception
    {
        Process process = new ProcessBuilder(p_command).directory(p_dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0)
        {
            throw new IOException(String.join(" ", p_command) + ": " + output);
        }
    }

    /** The head revision of a file in the repository, read from its RCS file. */
    public String headRevision(String p_path) throws IOException
    {
        String rcs = new String(Files.readAllBytes(new File(m_repository, p_path + ",v").toPath()));
        Matcher head = Pattern.compile("head\\s+([\\d.]+);").matcher(rcs);
        return head.find() ? head.group(1) : null;
    }

    @Override
    public void close() throws IOException
    {
        m_socket.close();
        try (Stream<Path> paths = Files.walk(m_repository.toPath()))
        {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    public static void main(String[] p_args) throws Exception
    {
        CvsServer server = new CvsServer();
        System.out.println(server.getRoot());
        Thread.sleep(Long.MAX_VALUE);
    }
}
