// Stand-in for the Acquire Intelligent Forms host (not the product): moves the session to a named phase.
package com.acquire.intelligentforms.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;
import java.util.Iterator;

public class GotoRule extends Rule
{
    private static final long serialVersionUID = 1L;

    public GotoRule(FormContext p_formContext)
    {
        super(p_formContext);
    }

    /**
     * OperationType "Go Back to a Named Phase" returns to the visited phase whose full name is the Phase
     * attribute (the phases after it are dropped); any other operation jumps out to it as a new phase.
     */
    public int evaluate(FormSession p_formSession) throws Exception
    {
        String phase = (String)getAttribute("Phase");
        if ("Go Back to a Named Phase".equals(getAttribute("OperationType")))
        {
            for (Iterator<NextPhase> visited = p_formSession.getCurrentVisitedPhasesIterator(); visited.hasNext();)
            {
                NextPhase nextPhase = visited.next();
                if (nextPhase.getPhase(p_formSession).getFullName().equals(phase))
                {
                    p_formSession.setCurrentPhase(nextPhase);
                    return 1;
                }
            }
            throw new Exception("Phase not visited: " + phase);
        }
        p_formSession.setCurrentPhase(new NextPhase(phase.substring(phase.lastIndexOf('.') + 1)));
        return 1;
    }
}
