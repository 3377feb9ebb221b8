// Stand-in for the Acquire Intelligent Forms host (not the product): ajax request helpers.
package com.acquire.intelligentforms.presentation.ajax.util;

import com.acquire.intelligentforms.FormSession;

public class AjaxUtility
{
    /**
     * Asks for the whole page to be redrawn after an ajax request: no page here.
     */
    public static void setAjaxRequiresPageRefresh(FormSession p_formSession)
    {
    }
}
