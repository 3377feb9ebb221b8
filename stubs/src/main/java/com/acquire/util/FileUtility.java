// Stand-in for the Acquire Intelligent Forms host (not the product): file helpers.
package com.acquire.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtility
{
    /**
     * Reads a whole text file in the platform's encoding.
     */
    public static String readFile(String p_fileName, String p_encoding, boolean p_fromClassPath, boolean p_trim) throws IOException
    {
        String text = new String(Files.readAllBytes(Paths.get(p_fileName)), p_encoding == null ? Charset.defaultCharset() : Charset.forName(p_encoding));
        return p_trim ? text.trim() : text;
    }

    public static File newFile(String p_path)
    {
        return new File(p_path);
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
