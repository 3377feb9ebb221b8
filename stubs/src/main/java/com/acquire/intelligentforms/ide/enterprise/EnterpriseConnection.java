// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's link to the enterprise repository and its version-control command handler.
package com.acquire.intelligentforms.ide.enterprise;

import com.acquire.xmlvc.IXMLVCCommandHandler;
import com.acquire.xmlvc.XMLVCUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class EnterpriseConnection
{
    private static IXMLVCCommandHandler s_vcCommandHandler;

    public static IXMLVCCommandHandler getVCCommandHandler()
    {
        return s_vcCommandHandler;
    }

    /**
     * Loads the configured handler class, restores its state from the IDE's properties and
     * initialises it with the IDE, closing the handler it replaces.
     */
    public static IXMLVCCommandHandler setVCCommandHandler(String p_className, Properties p_state, Object p_ide) throws ReflectiveOperationException
    {
        if (s_vcCommandHandler != null)
        {
            s_vcCommandHandler.close();
        }
        s_vcCommandHandler = (IXMLVCCommandHandler)Class.forName(p_className).getDeclaredConstructor().newInstance();
        s_vcCommandHandler.setState(p_state);
        s_vcCommandHandler.initialise(p_ide);
        return s_vcCommandHandler;
    }

    /**
     * Performs a version-control command as the IDE's menu does, calling the handler before and
     * after the host's part. The enterprise repository is not stood in: Get Latest keeps the open
     * project; Check In answers as the repository does, a success flag and the checked-in entities
     * (the parameters) as XML elements named by their entity class.
     */
    public static ArrayList<Object> processCommand(XMLVCUtils.ActionCommand p_command, ArrayList<Object> p_params)
    {
        s_vcCommandHandler.beforeProcessCommand(p_command, p_params);
        ArrayList<Object> output = new ArrayList<Object>();
        if (p_command == XMLVCUtils.ActionCommand.CHECK_IN)
        {
            Document document;
            try
            {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            }
            catch (ParserConfigurationException e)
            {
                throw new IllegalStateException(e);
            }
            List<Element> checkedIn = new ArrayList<Element>();
            for (Object entity : p_params)
            {
                checkedIn.add(document.createElement(entity.getClass().getSimpleName()));
            }
            output.add(Boolean.TRUE);
            output.add(checkedIn);
        }
        s_vcCommandHandler.afterProcessCommand(p_command, p_params, output);
        return output;
    }
}
