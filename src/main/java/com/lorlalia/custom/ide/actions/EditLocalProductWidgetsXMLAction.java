/*
 * Adds an IDE action that edits the product_widgets.xml file inside the current project's
 * directory through the widgets XML editor. The PRODUCT file type supplies both the menu label and
 * the type passed to the editor.
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.presentationeditor.widgets.EditWidgetsXMLAction;
import com.acquire.intelligentforms.ide.presentationeditor.widgets.WidgetsXMLValidator;
import com.acquire.util.StringUtils;

import java.awt.event.ActionEvent;

public class EditLocalProductWidgetsXMLAction extends CustomAction {

    private static final long serialVersionUID = 1L;

    public EditLocalProductWidgetsXMLAction() {
        super("Edit " + WidgetsXMLValidator.WidgetFileType.PRODUCT.displayText() + "...", null);
    }

    public void actionPerformed(ActionEvent p_event) {

        ConnectIDE ide = super.getIDE();
        if (ide instanceof ProjectIDE) {
            String projectDirectory = ((ProjectIDE) ide).getDirectoryName();
			// A null or empty directory name makes the action do nothing, so the path is never
			// reduced to a bare "/product_widgets.xml".
			if (StringUtils.isNotEmpty(projectDirectory)) {
                EditWidgetsXMLAction.editWidgetsXMLFile(ide, projectDirectory + "/product_widgets.xml", WidgetsXMLValidator.WidgetFileType.PRODUCT);
			}
        }
    }
}
