// Stand-in for the Acquire Intelligent Forms host (not the product): XML helpers.
package com.acquire.util.xml;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.SAXException;

public class XmlUtility
{
    public static SAXParser getSAXParser(boolean p_namespaceAware) throws ParserConfigurationException, SAXException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(p_namespaceAware);
        return factory.newSAXParser();
    }
}
