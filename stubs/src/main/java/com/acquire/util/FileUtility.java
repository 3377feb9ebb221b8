// Stand-in for the Acquire Intelligent Forms host (not the product): file helpers.
package com.acquire.util;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

public class FileUtility
{
    public static boolean deleteFile(String p_fileName)
    {
        return new File(p_fileName).delete();
    }

    public static boolean canWriteToFolder(File p_folder)
    {
        return p_folder.isDirectory() && p_folder.canWrite();
    }

    public static void copyFile(File p_from, File p_to, int p_bufferSize, boolean p_overwrite) throws IOException
    {
        Files.copy(p_from.toPath(), p_to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Moves a file; false when it cannot be moved.
     */
    public static boolean moveFile(File p_from, File p_to, boolean p_overwrite)
    {
        try
        {
            Files.move(p_from.toPath(), p_to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Reads a whole text file in the platform's encoding.
     */
    public static String readFile(String p_fileName, String p_encoding, boolean p_fromClassPath, boolean p_trim) throws IOException
    {
        String text = new String(Files.readAllBytes(Paths.get(p_fileName)), p_encoding == null ? Charset.defaultCharset() : Charset.forName(p_encoding));
        return p_trim ? text.trim() : text;
    }

    public static File newFile(String p_fileName)
    {
        return p_fileName == null ? null : new File(p_fileName);
    }

    public static InputStream newFileInputStream(File p_file) throws FileNotFoundException
    {
        return new FileInputStream(p_file);
    }

    public static boolean exists(File p_file)
    {
        return p_file != null && p_file.exists();
    }

    public static boolean exists(String p_fileName)
    {
        return p_fileName != null && new File(p_fileName).exists();
    }

    public static FileOutputStream newFileOutputStream(File p_file, boolean p_append) throws FileNotFoundException
    {
        return new FileOutputStream(p_file, p_append);
    }

    public static FileInputStream newFileInputStream(String p_fileName) throws FileNotFoundException
    {
        return new FileInputStream(p_fileName);
    }

    /**
     * Writes (or appends) a text file in the given encoding.
     */
    public static void outputStringToFile(String p_fileName, String p_text, String p_encoding, boolean p_append) throws IOException
    {
        Files.write(Paths.get(p_fileName), p_text.getBytes(p_encoding), p_append ? new OpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.APPEND} : new OpenOption[0]);
    }

    /**
     * The path with forward slashes and no trailing slash; null stays null.
     */
    public static String getNormalisedPath(String p_path)
    {
        return p_path == null ? null : p_path.replace('\\', '/').replaceAll("(.)/+$", "$1");
    }

    /**
     * The parts of a file path: [0] its directory, [1] its name without the extension, [2] the extension.
     */
    public static String[] getParts(String p_path)
    {
        String path = getNormalisedPath(p_path);
        int slash = path.lastIndexOf('/');
        String name = path.substring(slash + 1);
        int dot = name.lastIndexOf('.');
        return new String[]{slash < 0 ? "" : path.substring(0, slash), dot < 0 ? name : name.substring(0, dot), dot < 0 ? "" : name.substring(dot + 1)};
    }

    /**
     * Something done with each file that a folder search finds.
     */
    public interface IProcessFiles
    {
        void processFile(File p_file) throws Exception;
    }

    public abstract static class FileProcessor implements IProcessFiles
    {
        /**
         * Passes each file under the folder (its sub-folders too, in name order) whose name ends with
         * one of the endings to the processor, before returning; a processor that wants it is given
         * the progress.
         */
        public static void processFilesInFolderWithStatus(Component p_parent, String p_folder, String[] p_endings, IProcessFiles p_processor, String p_status) throws Exception
        {
            if (p_processor instanceof IWantThreadProgress)
            {
                ThreadProgressObservable progress = new ThreadProgressObservable();
                progress.setText(p_status);
                ((IWantThreadProgress)p_processor).setThreadProgressObservable(progress);
            }
            processFolder(p_folder == null ? null : new File(p_folder), p_endings, p_processor);
        }

        private static void processFolder(File p_folder, String[] p_endings, IProcessFiles p_processor) throws Exception
        {
            File[] files = p_folder == null ? null : p_folder.listFiles();
            if (files == null)
            {
                return;
            }
            Arrays.sort(files);
            for (File file : files)
            {
                if (file.isDirectory())
                {
                    processFolder(file, p_endings, p_processor);
                }
                for (int j = 0; file.isFile() && j < p_endings.length; j++)
                {
                    if (file.getName().endsWith(p_endings[j]))
                    {
                        p_processor.processFile(file);
                        break;
                    }
                }
            }
        }
    }
}
