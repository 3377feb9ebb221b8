// Stand-in for the Acquire Intelligent Forms host (not the product): the projects folder setting of an IDE's options.
package com.acquire.intelligentforms.ide.meta;

import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IDEState;

public class ProjectsLocation
{
    public static final String PROJECTS_LOCATION = "ProjectsLocation";

    /**
     * Registers the setting (a folder chooser) for the settings class.
     */
    public static void setProjectsLocation(String p_classIdentifier)
    {
        GenericAttributeNode.setRequiredAttributesNames(p_classIdentifier, new String[]{PROJECTS_LOCATION});
        GenericAttributeNode.setRequiredAttributesLabel(p_classIdentifier, new String[]{"Projects Location"});
        GenericAttributeNode.setRequiredAttributesComponentType(p_classIdentifier, new String[]{"FileChooser"});
        GenericAttributeNode.setRequiredAttributesComponentValue(p_classIdentifier, new Object[]{"DIRECTORIES_ONLY"});
        GenericAttributeNode.setRequiredAttributesTab(p_classIdentifier, new String[]{"Projects"});
        GenericAttributeNode.setRequiredAttributesDefaultValues(p_classIdentifier, new String[]{null});
    }

    /**
     * The folder the settings name, else the IDE's working folder.
     */
    public static String getProjectsLocation(IDEState p_state)
    {
        Object location = p_state.getAttributeOrDefaultValue(PROJECTS_LOCATION);
        return location != null ? (String)location : ConnectIDE.getIdeWorkingDir();
    }
}
