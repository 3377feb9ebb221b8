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

    /**
     * Does something with each file that a folder search finds.
     */
    public abstract static class FileProcessor
    {
        public abstract void processFile(File p_file) throws Exception;

        /**
         * Passes each file under the folder (its sub-folders too) whose name ends with one of the endings to the processor.
         */
        public static void processFilesInFolderWithStatus(Component p_parent, String p_folder, String[] p_endings, FileProcessor p_processor, String p_status) throws Exception
        {
            File[] files = p_folder == null ? null : new File(p_folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    processFilesInFolderWithStatus(p_parent, files[i].getPath(), p_endings, p_processor, p_status);
                }
                for (int j = 0; files[i].isFile() && j < p_endings.length; j++)
                {
                    if (files[i].getName().endsWith(p_endings[j]))
                    {
                        p_processor.processFile(files[i]);
                    }
                }
            }
        }
    }

    /**
     * The path with forward slashes and no trailing slash.
     */
    public static String getNormalisedPath(String p_path)
    {
        return p_path == null ? null : p_path.replace('\\', '/').replaceAll("/+$", "");
    }

    public static void outputStringToFile(String p_fileName, String p_text, String p_encoding, boolean p_append) throws IOException
    {
        Files.write(Paths.get(p_fileName), p_text.getBytes(p_encoding), p_append ? new OpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.APPEND} : new OpenOption[0]);
    }
}
