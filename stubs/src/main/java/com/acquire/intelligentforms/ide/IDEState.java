// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's saved settings, edited as attributes in its options dialog.
package com.acquire.intelligentforms.ide;

import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.util.ConvertUtility;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * The settings are its attributes, kept in the file &lt;application&gt;.state of the IDE's user
 * directory; the options dialog edits them.
 */
public class IDEState extends GenericAttributeNode
{
    private static final long serialVersionUID = 1L;

    public IDEState()
    {
        super(null);
    }

    /**
     * Reads the settings that the application saved; false when it saved none.
     */
    public boolean load(String p_dir, String p_appName)
    {
        File file = new File(p_dir, p_appName + ".state");
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            settings.load(in);
        }
        catch (IOException e)
        {
            return false;
        }
        settings.forEach((p_name, p_value) -> setAttribute((String)p_name, p_value));
        return true;
    }

    /**
     * Writes the settings (those with text values) for the application.
     */
    public void save(String p_dir, String p_appName) throws IOException
    {
        Properties settings = new Properties();
        for (Map.Entry<String, Object> attribute : getAttributes().entrySet())
        {
            if (attribute.getValue() instanceof String)
            {
                settings.setProperty(attribute.getKey(), (String)attribute.getValue());
            }
        }
        new File(p_dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(p_dir, p_appName + ".state")))
        {
            settings.store(out, p_appName);
        }
    }

    /**
     * Puts the window where the settings say (the IDE's bookkeeping, none here).
     */
    public void setupIDEFromState(ConnectIDE p_ide)
    {
    }

    public LookAndFeelSetting getLookAndFeel()
    {
        return new LookAndFeelSetting((String)getAttribute("LookAndFeel"));
    }

    /**
     * The file that was open when the IDE was last closed.
     */
    public String getLatestFile()
    {
        return (String)getAttribute("LatestFile");
    }

    public void setKeepLastFileOpen(boolean p_keep)
    {
        setAttribute("KeepLastFileOpen", ConvertUtility.convertToString(p_keep));
    }

    /**
     * The look and feel chosen in the settings.
     */
    public static class LookAndFeelSetting
    {
        private final String m_className;

        public LookAndFeelSetting(String p_className)
        {
            m_className = p_className;
        }

        public String getLookAndFeel()
        {
            return m_className;
        }
    }
}
