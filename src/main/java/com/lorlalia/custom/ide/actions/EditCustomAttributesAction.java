/*
 * Adds an IDE action that opens the project's CustomAttributes.xml in the XML editor dialog. The
 * dialog validates with CustomAttributesValidator and shows a tree built from two shared icons.
 * The action runs only for a ProjectIDE with a non-empty directory name. When the dialog call
 * returns true, the user is told to reload the project, and any exception from the dialog is only
 * printed.
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.entities.Mapping;
import com.acquire.intelligentforms.entities.root.IntegrationRoot;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.trees.ConnectItemImage;
import com.acquire.intelligentforms.ide.xmleditor.XMLEditorDialog;
import com.acquire.intelligentforms.ide.xmleditor.control.BasicXMLEditorControl;
import com.acquire.util.MultipleImageIcon;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class EditCustomAttributesAction extends CustomAction {

    private static final long serialVersionUID = 1L;
	private static final String BASE_TITLE = "Custom Attributes";
	private static final String EMPTY_FILE_CONTENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CustomAttributes></CustomAttributes>";
	/**
	 * Built once in the static block and shared by every editor control this action creates, with
	 * the IntegrationRoot icon first and the Mapping icon second.
	 */
	private static final MultipleImageIcon[] s_treeIcons;

    static {
    	ConnectItemImage rootIcon = ConnectItemImage.getIcon(IntegrationRoot.class);
    	ConnectItemImage icon = ConnectItemImage.getIcon(Mapping.class);
    	s_treeIcons = new MultipleImageIcon[] { rootIcon.getIcon(), icon.getIcon() };
    }

	public EditCustomAttributesAction() {
		super("Edit Custom Attributes for Project...", null);
	}

	public void actionPerformed(ActionEvent p_event) {
		ConnectIDE ide = super.getIDE();
		if (ide instanceof ProjectIDE) {
			String projectDirectory = ((ProjectIDE) ide).getDirectoryName();
			if (projectDirectory != null && projectDirectory.length() > 0) {
				try {
					// The file path sits directly under the project directory and goes in with
					// EMPTY_FILE_CONTENT, which is an XML declaration plus an empty
					// CustomAttributes root element.
					if (XMLEditorDialog.displayXMLEditorDialog(ide, true, BASE_TITLE, CustomAttributesValidator.class,
								new BasicXMLEditorControl(s_treeIcons), "20_data_sets/data_set_values.htm",
								projectDirectory + "/CustomAttributes.xml", EMPTY_FILE_CONTENT)) {
						JOptionPane.showMessageDialog(ide, "Please re-load your project file to see your changes.", "Edit Custom Attributes", JOptionPane.INFORMATION_MESSAGE);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

}
