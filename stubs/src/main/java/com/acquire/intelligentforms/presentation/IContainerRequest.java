// Stand-in for the Acquire Intelligent Forms host (not the product): the container's current request, as the platform sees it.
package com.acquire.intelligentforms.presentation;

public interface IContainerRequest
{
    Object getAttribute(String p_name);

    void setAttribute(String p_name, Object p_value);

    void removeAttribute(String p_name);

    String getParameter(String p_name);
}
