// Stand-in for the Acquire Intelligent Forms host (not the product): the servlet that serves the forms.
package com.acquire.intelligentforms.presentation;

import javax.servlet.http.HttpServlet;

public class ServletController extends HttpServlet
{
    private static final long serialVersionUID = 1L;
}
