package com.lorlalia.custom.ide.componentinventory;

import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;

import java.awt.event.ActionEvent;

/**
 * Opens the Component Inventory window for the IDE.
 */
public class ComponentInventoryAction extends CustomAction
{
    private static final long serialVersionUID = 1L;

    public ComponentInventoryAction()
    {
        super("Component Inventory...", null);
    }

    public void actionPerformed(ActionEvent p_event)
    {
        if (getIDE() instanceof IntelligentFormsIDE)
        {
            ComponentInventory.showDialog((IntelligentFormsIDE)getIDE());
        }
    }
}
