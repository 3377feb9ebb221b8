// Stand-in for the Acquire Intelligent Forms host (not the product): settings that hold a projects location.
package com.acquire.intelligentforms.ide;

public interface IHaveProjectsLocation
{
    String getProjectLocation();
}
