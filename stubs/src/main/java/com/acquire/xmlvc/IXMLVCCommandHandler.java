// Stand-in for the Acquire Intelligent Forms host (not the product): a version-control command handler that the IDE calls around its commands.
package com.acquire.xmlvc;

import java.util.ArrayList;
import java.util.Properties;

public interface IXMLVCCommandHandler
{
    void setState(Properties p_stateProperties);

    void saveState(Properties p_stateProperties);

    void initialise(Object p_client);

    void beforeProcessCommand(XMLVCUtils.ActionCommand p_command, ArrayList<Object> p_commandParams);

    void afterProcessCommand(XMLVCUtils.ActionCommand p_command, ArrayList<Object> p_inputCommandParams, ArrayList<Object> p_outputCommandParams);

    void close();
}
