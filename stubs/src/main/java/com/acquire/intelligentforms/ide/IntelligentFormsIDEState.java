// Stand-in for the Acquire Intelligent Forms host (not the product): the Intelligent Forms IDE's settings, with its projects and libraries locations.
package com.acquire.intelligentforms.ide;

public class IntelligentFormsIDEState extends ProjectIDEState implements IHaveLibrariesLocation, IHaveProjectsLocation
{
    private static final long serialVersionUID = 1L;

    public String getLibrariesLocation()
    {
        return (String)getAttribute("LibrariesLocation");
    }

    /**
     * The projects location that is set, else the IDE's working folder.
     */
    public String getProjectLocation()
    {
        Object location = getAttribute("ProjectsLocation");
        return location != null ? (String)location : ConnectIDE.getIdeWorkingDir();
    }
}
