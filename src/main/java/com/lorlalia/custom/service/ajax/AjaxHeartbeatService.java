/*
 * Ajax service whose handler neither reads the incoming values nor writes anything to the result
 * buffer, so calling it does nothing beyond the request reaching the server with the form session.
 */
package com.lorlalia.custom.service.ajax;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.presentation.ajax.AjaxBaseService;
import com.acquire.intelligentforms.presentation.ajax.IAjaxService;
import com.acquire.intelligentforms.presentation.util.HtmlStringBuilderAdapter;
import com.acquire.util.IndexList;

public class AjaxHeartbeatService extends AjaxBaseService implements IAjaxService {

	public void handleRequest(FormSession p_formSesion, IndexList p_values, HtmlStringBuilderAdapter p_resultBuffer, String p_namespace) throws Exception {
		// Intentionally empty: the request itself is all that is needed.
	}
}
