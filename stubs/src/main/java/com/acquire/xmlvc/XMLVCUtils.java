// Stand-in for the Acquire Intelligent Forms host (not the product): the version-control commands of the IDE.
package com.acquire.xmlvc;

public class XMLVCUtils
{
    public enum ActionCommand
    {
        GET_LATEST_PROJECT, CHECK_IN
    }
}
