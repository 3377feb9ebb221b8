// Stand-in for the Acquire Intelligent Forms host (not the product): pairs an entity with the child of its class that has the same name.
package com.acquire.intelligentforms.util.compare.childlocators;

public class ChildLocatorByName extends ChildLocatorBySpecifiedAttr
{
    public ChildLocatorByName()
    {
        super("Name");
    }
}
