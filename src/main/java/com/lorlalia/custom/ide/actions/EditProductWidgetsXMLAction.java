/*
 * Adds an IDE action that edits a product_widgets.xml file at the location WidgetLibrary reports,
 * rather than in the project directory. The OVERALL_PRODUCT file type supplies both the menu label
 * and the type passed to the editor.
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.presentationeditor.widgets.EditWidgetsXMLAction;
import com.acquire.intelligentforms.ide.presentationeditor.widgets.WidgetsXMLValidator;
import com.acquire.intelligentforms.presentation.engine.widgets.WidgetLibrary;

import java.awt.event.ActionEvent;

public class EditProductWidgetsXMLAction extends CustomAction {

    private static final long serialVersionUID = 1L;

    public EditProductWidgetsXMLAction() {
        super("Edit " + WidgetsXMLValidator.WidgetFileType.OVERALL_PRODUCT.displayText() + "...", null);
    }

    public void actionPerformed(ActionEvent p_event) {

        ConnectIDE ide = super.getIDE();
        // Only the IDE type is checked here. Unlike the project-local action, the location string
        // is used exactly as returned, with no emptiness test.
        if (ide instanceof ProjectIDE) {
        	EditWidgetsXMLAction.editWidgetsXMLFile(ide,
        			WidgetLibrary.getProductWidgetsLocation() + "/product_widgets.xml",
        			WidgetsXMLValidator.WidgetFileType.OVERALL_PRODUCT);
        }
    }
}
