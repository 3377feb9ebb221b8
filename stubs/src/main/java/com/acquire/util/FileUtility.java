// Stand-in for the Acquire Intelligent Forms host (not the product): file helpers.
package com.acquire.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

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

    /**
     * The path with forward slashes and no "." or ".." steps; null stays null.
     */
    public static String getNormalisedPath(String p_path)
    {
        return p_path == null ? null : Paths.get(p_path).normalize().toString().replace('\\', '/');
    }
}
