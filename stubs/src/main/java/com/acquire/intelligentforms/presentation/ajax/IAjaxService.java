// Stand-in for the Acquire Intelligent Forms host (not the product): a service that answers an ajax request.
package com.acquire.intelligentforms.presentation.ajax;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.presentation.util.HtmlStringBuilderAdapter;
import com.acquire.util.IndexList;

public interface IAjaxService
{
    void handleRequest(FormSession p_formSession, IndexList p_values, HtmlStringBuilderAdapter p_resultBuffer, String p_namespace) throws Exception;
}
