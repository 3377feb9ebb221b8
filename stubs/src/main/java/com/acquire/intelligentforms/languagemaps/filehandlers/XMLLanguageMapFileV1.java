// Stand-in for the Acquire Intelligent Forms host (not the product): reads and writes language maps in the XML format, version 1.
package com.acquire.intelligentforms.languagemaps.filehandlers;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;

/**
 * A version 1 map is a LanguageMap element whose Version attribute is missing or 1.0.
 */
public class XMLLanguageMapFileV1
{
    public boolean isLanguageMapICanProcess(File p_file, Object p_monitor, boolean p_quiet)
    {
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p_file).getDocumentElement();
            return "LanguageMap".equals(root.getTagName()) && (!root.hasAttribute("Version") || "1.0".equals(root.getAttribute("Version")));
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
