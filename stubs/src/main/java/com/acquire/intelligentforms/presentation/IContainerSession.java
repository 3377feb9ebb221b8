// Stand-in for the Acquire Intelligent Forms host (not the product): the servlet or portlet container's session, as the platform sees it.
package com.acquire.intelligentforms.presentation;

import java.util.Enumeration;

public interface IContainerSession
{
    Object getAttribute(String p_name);

    void setAttribute(String p_name, Object p_value);

    void removeAttribute(String p_name);

    Enumeration<String> getAttributeNames();
}
