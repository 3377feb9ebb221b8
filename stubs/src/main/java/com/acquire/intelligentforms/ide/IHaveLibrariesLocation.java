// Stand-in for the Acquire Intelligent Forms host (not the product): settings that hold a libraries location.
package com.acquire.intelligentforms.ide;

public interface IHaveLibrariesLocation
{
    String getLibrariesLocation();
}
