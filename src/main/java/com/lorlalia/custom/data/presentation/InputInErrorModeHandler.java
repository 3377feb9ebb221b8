package com.lorlalia.custom.data.presentation;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IPresentationConfigurable;
import com.acquire.intelligentforms.entities.IInputDisplayElement;
import com.acquire.intelligentforms.entities.IRunRules;
import com.acquire.intelligentforms.entities.NextPhase;
import com.acquire.intelligentforms.entities.Phase;
import com.acquire.intelligentforms.entities.presentation.IPresentationInputPhaseElement;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.util.PresentationUtility;
import com.acquire.intelligentforms.presentation.ICustomModeHandler;
import com.acquire.intelligentforms.presentation.MainController;
import com.acquire.intelligentforms.presentation.engine.util.FocusUtility;
import com.acquire.intelligentforms.rules.GotoRule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.lorlalia.custom.errornav.InputsInError;

public class InputInErrorModeHandler implements ICustomModeHandler
{
    private static final String INPUT_IN_ERROR_MODE = "INPUT_IN_ERROR_MODE";

    public boolean handlesMode(FormSession p_formSession, String p_mode)
    {
        return p_mode != null && p_mode.startsWith(INPUT_IN_ERROR_MODE);
    }

    public NextPhase processMode(FormSession p_formSession, String p_mode) throws Exception
    {
        NextPhase resultPhase = null;
        FormSession qieSession = null;
        String index = (String) p_formSession.getVariable("INPUT_IN_ERROR");
        if (index != null)
        {
            InputsInError inputsInError = InputsInError.getInputsInErrorFromMainSession(p_formSession, false);
            if (inputsInError != null)
            {
                qieSession = InputsInError.getSessionWithQie(p_formSession);
                if (qieSession != null)
                {
                    InputsInError.InputInError inputInError = inputsInError.getInputInError(Integer.parseInt(index));
                    resultPhase = navigateToInputInError(p_formSession, qieSession, inputsInError, inputInError);
                }
            }
        }

        // The navigation is done in the qie session. However if there was a failure somewhere along the way
        // the navigation is done in the session where the button submitted from
        return resultPhase != null && p_formSession == qieSession ? resultPhase : p_formSession.getCurrentPhase();
    }

    private NextPhase navigateToInputInError(FormSession p_formSession, FormSession p_iieSession, InputsInError p_inputsInError,
                                             InputsInError.InputInError p_selectedInputInError) throws Exception
    {
        NextPhase resultPhase = p_iieSession.getCurrentPhase();
        NextPhase topPhase = p_selectedInputInError.getTopPhaseInError();
        if ((resultPhase == null) || !resultPhase.getPhaseName().equals(topPhase.getPhaseName()))
        {
            Phase phase = (Phase) p_iieSession.getFormContext().getEntity(topPhase.getPhaseName(), Phase.class);
            if (p_iieSession.hasPhaseBeenVisited(phase.getFullName()))
            {
                // Phase already visited: go back to it
                resultPhase = gotoNamedPhase(p_iieSession, phase, "Go Back to a Named Phase");
            }
            else
            {
                // Phase not yet visited: jump out to it
                resultPhase = gotoNamedPhase(p_iieSession, phase, "Jump out to Named Phase");
                if (MainController.hasDisplayableComponents(p_iieSession, resultPhase))
                {
                    // Display the workers for the current screen - so that the focus can be set
                    // on the input in error
                    MainController.runComponentsOnNextPhase(p_iieSession, resultPhase, p_iieSession.getCurrentPresentationType(),
                            resultPhase.getPhase(p_iieSession));
                }
            }
        }

        // Refresh the inputs in error for the qie session
        InputsInError.checkForInputsInError(p_iieSession, p_inputsInError, true);

        // Now request focus on the data item
        FormSession sessionInError = p_selectedInputInError.getWorkerInError().getFormSession();
        IInputDisplayElement inputDisplayElement = (IInputDisplayElement) sessionInError.getFormContext()
                .getEntityByEID(p_selectedInputInError.getInputElementEID());

        IPresentationInputPhaseElement presObject = (IPresentationInputPhaseElement) PresentationUtility.getPresentationObjectForType(sessionInError
                .getCurrentPresentationType(), (IPresentationConfigurable) inputDisplayElement, false);
        FocusUtility.requestFocusOnInputElement(sessionInError, presObject, p_selectedInputInError.getProcessedDataItemName(),
                FocusUtility.FocusType.REQUESTED);

        return resultPhase;
    }

    private NextPhase gotoNamedPhase(FormSession p_formSession, Phase p_phase, String p_gotoOpType) throws Exception
    {
        GotoRule gtr = new GotoRule(null);
        gtr.setAttribute("OperationType", p_gotoOpType);
        gtr.setAttribute("Phase", p_phase.getFullName());
        gtr.setAttribute("RemainingRules", "Never");
        gtr.evaluate(p_formSession);
        return RulesEngine.nextPhase(p_formSession, false);
    }

    public int getModeMask(FormSession p_formSession, String p_mode)
    {
        return 32;
    }

    public boolean doApplyFilters(FormSession p_formSession, String p_mode, boolean p_doApplyFilters)
    {
        return true;
    }

    public boolean isSaveRequired(FormSession p_formSession, String p_mode)
    {
        String presEID = p_mode.substring(p_mode.indexOf('-') + 1);

        PresentationObject presObject = (PresentationObject) p_formSession.getMainSession().getFormContext().getEntityByEID(presEID);
        if (presObject == null && !p_formSession.isMainSession())
        {
            // Try within component scope
            presObject = (PresentationObject) p_formSession.getFormContext().getEntityByEID(presEID);
        }

        if (presObject != null && presObject.getEntityNode() instanceof IRunRules)
        {
            IRunRules entity = (IRunRules) presObject.getEntityNode();
            return entity.doSaveData();
        }
        // The default is to save the data
        return true;
    }
}
