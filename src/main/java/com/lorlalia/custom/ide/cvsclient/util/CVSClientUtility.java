/*
 * Static helpers around the NetBeans CVS client library for pserver access. The usual sequence is:
 * scramble a clear password with getEncodedPassword, open a connection with
 * establishPServerConnection, wrap it with createClient, then run update, add, commit, checkout or
 * import with GlobalOptions from createGlobalOptions. Each execute method sets the client's local
 * path before running, except update, which relies on the path set earlier. The nested listeners
 * print server messages and file information to the standard streams.
 */
package com.lorlalia.custom.ide.cvsclient.util;

import com.acquire.util.FileUtility;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.lib.cvsclient.CVSRoot;
import org.netbeans.lib.cvsclient.Client;
import org.netbeans.lib.cvsclient.admin.StandardAdminHandler;
import org.netbeans.lib.cvsclient.command.CommandAbortedException;
import org.netbeans.lib.cvsclient.command.CommandException;
import org.netbeans.lib.cvsclient.command.GlobalOptions;
import org.netbeans.lib.cvsclient.command.KeywordSubstitutionOptions;
import org.netbeans.lib.cvsclient.command.add.AddCommand;
import org.netbeans.lib.cvsclient.command.checkout.CheckoutCommand;
import org.netbeans.lib.cvsclient.command.commit.CommitCommand;
import org.netbeans.lib.cvsclient.command.commit.CommitInformation;
import org.netbeans.lib.cvsclient.command.importcmd.ImportCommand;
import org.netbeans.lib.cvsclient.command.update.UpdateCommand;
import org.netbeans.lib.cvsclient.connection.AuthenticationException;
import org.netbeans.lib.cvsclient.connection.ConnectionFactory;
import org.netbeans.lib.cvsclient.connection.PServerConnection;
import org.netbeans.lib.cvsclient.connection.StandardScrambler;
import org.netbeans.lib.cvsclient.event.CVSAdapter;
import org.netbeans.lib.cvsclient.event.FileInfoEvent;
import org.netbeans.lib.cvsclient.event.MessageEvent;

/**
 * Common CVS client utilities 
 */
public class CVSClientUtility //NOSONAR
{
   public static GlobalOptions createGlobalOptions(String p_cvsRoot)
   {
      GlobalOptions globalOptions = new GlobalOptions();
      globalOptions.setCVSRoot(p_cvsRoot);
      return globalOptions;
   }

   /**
    * The parsed root must name a pserver connection, or the cast fails. The password must already
    * be scrambled, for example by getEncodedPassword. The connection is opened before it is
    * returned, so authentication failures surface here as AuthenticationException.
    */
   public static PServerConnection establishPServerConnection(String p_cvsRoot, String p_encodedPassword)
      throws CommandAbortedException, AuthenticationException
   {
      CVSRoot root = CVSRoot.parse(p_cvsRoot);
      PServerConnection pServerConnection = (PServerConnection) ConnectionFactory.getConnection(root);
      pServerConnection.setEncodedPassword(p_encodedPassword);
      pServerConnection.open();
      return pServerConnection;
   }

   public static String getEncodedPassword(String p_clearPassword)
   {
      // Null and empty passwords are returned unchanged rather than scrambled.
      if ((p_clearPassword != null) && p_clearPassword.length() > 0)
      {
         return StandardScrambler.getInstance().scramble(p_clearPassword); //NOSONAR
      }
      else
      {
         return p_clearPassword;
      }
   }

   /**
    * Each call registers a new BasicListener on this client, so server output is echoed to the
    * console. The connection is ensured before the client is returned.
    */
   public static Client createClient(PServerConnection p_pServerConnection, String p_localPath)
      throws AuthenticationException
   {
      Client client = new Client(p_pServerConnection, new StandardAdminHandler());
      client.setLocalPath(p_localPath);
      client.getEventManager().addCVSListener(new BasicListener());
      client.ensureConnection();
      return client;
   }

   public static boolean executeUpdateCommand(GlobalOptions p_globalOptions, Client p_client,
      List<File> p_fileList, boolean p_recursive) throws CommandAbortedException, CommandException,
      AuthenticationException
   {
      UpdateCommand command = new UpdateCommand();
      // A null file list leaves the command's file set unset; otherwise the given files are passed
      // as an array.
      command.setBuilder(null);
      command.setRecursive(p_recursive);
      command.setBuildDirectories(true);
      command.setPruneDirectories(true);
      if (p_fileList != null)
      {
         command.setFiles(p_fileList.toArray(new File[p_fileList.size()])); //NOSONAR
      }

      return p_client.executeCommand(command, p_globalOptions);
   }

   /**
    * Walks p_fileToAdd depth-first and appends each accepted entry, adding each subdirectory
    * before its contents. Directories named exactly "CVS" are skipped along with everything inside
    * them. When a list is passed in, that same list is filled and returned. For example, a folder
    * A holding a.txt and a subfolder B that holds b.txt and CVS yields A/a.txt, A/B and A/B/b.txt,
    * in the order list() returns them.
    */
   public static List<File> buildFileList(FilenameFilter p_filter, List<File> p_filesToAdd, File p_fileToAdd)
   {
      if (p_filesToAdd == null)
      {
         p_filesToAdd = new ArrayList<File>(); //NOSONAR
      }

      // p_fileToAdd is expected to be a readable directory so that list() returns an array.
      String children[] = p_fileToAdd.list(p_filter);
      for (int i = 0; i < children.length; i++)
      {
         File file = FileUtility.newFile(p_fileToAdd.getAbsoluteFile() + "/" + children[i]);

         if (file.isDirectory())
         {
            // The name test is case-sensitive, so a folder named "cvs" is still collected.
            if (!file.getName().equals("CVS"))
            {
               p_filesToAdd.add(file);
               buildFileList(p_filter, p_filesToAdd, file);
            }
         }
         else
         {
            p_filesToAdd.add(file);
         }
      }

      return p_filesToAdd;
   }

   /**
    * Collects every file and folder under fileToAdd into filesToAdd, which must be non-null
    * because the return value of buildFileList is not kept. It then adds all of them in one
    * command. The success flag is only printed, not returned.
    */
   @SuppressWarnings("javadoc")
   public static void executeAddCommand(final GlobalOptions p_globalOptions, final Client p_client,
      String p_path, List<File> filesToAdd, File fileToAdd) throws CommandAbortedException, CommandException,
      AuthenticationException
   {
      //filter for CVS directories...
      FilenameFilter filter = new FilenameFilter()
      {
         // Rejects every entry whose parent directory is named "CVS", so administrative files are
         // never listed.
         public boolean accept(File dir, String name)
         {
            if (dir.getName().equals("CVS"))
            {
               return false;
            }
            else
            {
               return true;
            }
         }
      };
      buildFileList(filter, filesToAdd, fileToAdd);

      AddCommand add = new AddCommand();
      add.setMessage("adding images for site portal...");
      // Every collected file is added with binary keyword substitution, including text files.
      add.setKeywordSubst(KeywordSubstitutionOptions.BINARY);

      System.out.println("file path:" + fileToAdd.getPath());// NOSONAR
      System.out.println("file parent:" + fileToAdd.getParent());// NOSONAR

      // The local path must be set before the command runs, since added files are resolved against
      // it.
      p_client.setLocalPath(p_path);
      p_client.ensureConnection();

      add.setFiles(filesToAdd.toArray(new File[filesToAdd.size()])); //NOSONAR

      System.out.println("executing command...");// NOSONAR
      boolean success = p_client.executeCommand(add, p_globalOptions);
      System.out.println("cmd add execute success:" + success);// NOSONAR
   }

   @SuppressWarnings("javadoc")
   public static boolean isPathCVSControlled(Client p_client, String p_moduleName, String p_path)
      throws IOException
   {
      // A first match on the repository recorded for p_path against the module name is enough to
      // return true.
      String repositoryName = p_client.getRepositoryForDirectory(p_path);
      if (p_moduleName.equals(repositoryName))
      {
         return true;
      }

      //now look for a CVS folder directly inside the given directory...
      File moduleFolder = FileUtility.newFile(p_path);
      if (FileUtility.exists(moduleFolder) && moduleFolder.isDirectory())
      {
         File childFiles[] = moduleFolder.listFiles();
         for (int i = 0; (childFiles != null) && (i < childFiles.length); i++)
         {
            // Unlike buildFileList, this check ignores case, so a "cvs" subfolder also counts as
            // controlled.
            if ((childFiles[i].isDirectory()) && (childFiles[i].getName().equalsIgnoreCase("CVS")))
            {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Sends error messages to standard error and all others to standard output.
    */
   public static class BasicListener extends CVSAdapter
   {
      /**
       * Holds a partial tagged line across calls, because parseTaggedMessage returns null until a
       * complete line has been built up.
       */
      private final StringBuffer taggedLine = new StringBuffer();

      public void messageSent(MessageEvent e)
      {
         String line = e.getMessage();
         PrintStream stream = e.isError() ? System.err: System.out;
         if (e.isTagged())
         {
            String message = MessageEvent.parseTaggedMessage(taggedLine, line);
            if (message != null)
            {
               stream.println(message);
            }
         }
         else
         {
            stream.println(line);
         }
      }
   }

   /**
    * Prints every message with its tagged flag, and, for file events, the file name plus the
    * revision when the information is from a commit.
    */
   public static class InfoListener extends CVSAdapter
   {
      public void messageSent(MessageEvent e)
      {
         System.out.println("message:  " + e.getMessage());// NOSONAR
         System.out.println("isTagged: " + e.isTagged());// NOSONAR
      }

      @Override
      public void fileInfoGenerated(FileInfoEvent event)
      {
         super.fileInfoGenerated(event);
         File file = event.getInfoContainer().getFile();
         System.out.println("File: " + (file != null ? file.getName() : "null"));// NOSONAR
         if (event.getInfoContainer() instanceof CommitInformation)
         {
            System.out.println("Revision: "
               + ((CommitInformation) event.getInfoContainer()).getRevision());// NOSONAR
         }
      }
   }

   public static boolean executeCommitCommand(GlobalOptions p_globalOptions, Client p_client, String p_localPath,
      List<File> p_fileList, boolean p_recursive) throws CommandAbortedException, CommandException,
      AuthenticationException
   {
      p_client.setLocalPath(p_localPath);
      // A new InfoListener is added on every call, so repeated commits on the same client print
      // each message once per listener added so far.
      p_client.getEventManager().addCVSListener(new InfoListener());

      CommitCommand command = new CommitCommand();
      command.setBuilder(null);
      command.setRecursive(p_recursive);
      // p_fileList must be non-null here, unlike in executeUpdateCommand.
      command.setFiles(p_fileList.toArray(new File[p_fileList.size()])); //NOSONAR

      System.out.println(command.getCVSCommand());// NOSONAR
      return p_client.executeCommand(command, p_globalOptions);
   }
   
   @SuppressWarnings("javadoc")
   public static boolean executeCheckoutCommand(GlobalOptions p_globalOptions, Client p_client, String p_moduleName, String p_localPath)
         throws CommandAbortedException, CommandException, AuthenticationException
   {
      CheckoutCommand checkout = new CheckoutCommand(true,p_moduleName);
      checkout.setPruneDirectories(true);

      // The target directory is created when missing, and the result of mkdirs is not checked.
      File f = FileUtility.newFile(p_localPath);
      if(!FileUtility.exists(f))
         f.mkdirs();
      
      // do the checkout
      checkout.setCheckoutDirectory(f.getName());
      // The checkout directory is the last path element and the local path is its parent, so
      // "/work/proj" runs in "/work" and the files land in "proj".
      p_client.setLocalPath(f.getAbsoluteFile().getParent());

      boolean success = p_client.executeCommand(checkout, p_globalOptions);

      System.out.println("cmd checkout execute success:" + success);// NOSONAR
      
      return success;
   }

   public static boolean executeImportCommand(GlobalOptions p_globalOptions, Client p_client, String p_moduleName,
      String p_localPath) throws CommandAbortedException, CommandException, AuthenticationException
   {
      ImportCommand importCommand = new ImportCommand();
      importCommand.setLogMessage("Importing new module " + p_moduleName);
      importCommand.setModule(p_moduleName);
      // The module name is also used as the release tag, while the vendor tag is fixed, so every
      // import carries the same vendor tag.
      importCommand.setReleaseTag(p_moduleName);
      importCommand.setVendorTag("edgeConnectProject");

      // The local path is the directory whose contents are imported as the new module.
      p_client.setLocalPath(p_localPath);

      boolean success = p_client.executeCommand(importCommand, p_globalOptions);

      System.out.println("cmd import execute success:" + success);// NOSONAR
      
      return success;
   }
}
