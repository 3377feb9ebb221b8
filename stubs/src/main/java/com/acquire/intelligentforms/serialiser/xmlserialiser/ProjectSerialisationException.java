// Stand-in for the Acquire Intelligent Forms host (not the product): a project could not be read or written.
package com.acquire.intelligentforms.serialiser.xmlserialiser;

public class ProjectSerialisationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ProjectSerialisationException(String p_message)
    {
        super(p_message);
    }
}
