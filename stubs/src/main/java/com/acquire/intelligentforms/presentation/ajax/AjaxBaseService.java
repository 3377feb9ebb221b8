// Stand-in for the Acquire Intelligent Forms host (not the product): base of the ajax services.
package com.acquire.intelligentforms.presentation.ajax;

public class AjaxBaseService
{
}
