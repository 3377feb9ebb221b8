package com.lorlalia.custom.errornav;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.presentation.workers.ServletWorker;

/**
 * Servlet worker that updates the feedback zone error details in the main session before proceeding to
 * process the response in the normal way.
 */
public class GenerateFeedbackZoneServletWorker extends ServletWorker
{
    private static final long serialVersionUID = 1L;
    
    public GenerateFeedbackZoneServletWorker(FormSession p_formSession)
    {
		super(p_formSession);
    }
    
	@Override
	protected int processResponse()
	{
		InputsInError.updateErrorDetailsInMainSession(getFormSession());
		return super.processResponse();
	}
}
