// Stand-in for the Acquire Intelligent Forms host (not the product): the Intelligent Forms IDE's settings, with the projects and libraries locations.
package com.acquire.intelligentforms.ide;

public class IntelligentFormsIDEState extends ProjectIDEState implements IHaveLibrariesLocation, IHaveProjectsLocation
{
    private static final long serialVersionUID = 1L;

    public String getLibrariesLocation()
    {
        return (String)getAttribute("LibrariesLocation");
    }

    public String getProjectLocation()
    {
        return (String)getAttribute("ProjectsLocation");
    }
}
