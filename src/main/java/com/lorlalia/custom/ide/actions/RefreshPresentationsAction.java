package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.entities.presentation.util.PresentationUtility;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.enterprise.EnterpriseUtility;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.FileUtility;
import com.acquire.util.GuiUtility;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

////////////////////////////////////////////////////////////////////////////
// This object is used to refresh the presentations of a project and
// offers to compare the refreshed project with the last saved version.
////////////////////////////////////////////////////////////////////////////
public class RefreshPresentationsAction extends CustomAction {

	private static final long serialVersionUID = 1L;

	////////////////////////////////////////////////////////////////////////////
	// This is the constructor for the refresh presentations action object. It
	// calls the base class constructor with a custom name and no descriptor.
	////////////////////////////////////////////////////////////////////////////
	public RefreshPresentationsAction() {
		// This calls the constructor of the base class with a custom name; no
		// descriptor is passed.
		super("Refresh Presentations", null);

	} // End Constructor

	////////////////////////////////////////////////////////////////////////////
	// This is where the action must be performed.
	//
	// @param p_event the custom menu event activity.
	////////////////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent p_event) {
		// Access to the IDE is obtained through getIDE(), which is inherited
		// from CustomAction
		ConnectIDE ide = super.getIDE();

		if (!(ide instanceof ProjectIDE)) { return; }

		boolean isEnterpriseProject = ((ProjectIDE) ide).isEnterpriseProject();

		if (isEnterpriseProject) {

			boolean areAllCheckedOut = EnterpriseUtility.isNodeAndAllChildrenCheckedout(((ProjectIDE) ide).getFormContext().getProject().getPresentationTypes());

			if (!areAllCheckedOut) {
				JOptionPane.showMessageDialog(ide, "Please recursively checkout the presentation tree from the top node " + "and\nsave the project before refreshing presentations.");
				return;

			}

		}

		if (ide.getAmendedData()) {
			JOptionPane.showMessageDialog(ide, "Please save project first before refreshing presentations.");
			return;
		}

		if (!GuiUtility.confirm(ide, "Refresh all presentation types?")) { return; }

		try {

			ide.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			ide.setAmendedDataFlag(true);

			PresentationUtility.refreshAllPresentationTypes(((ProjectIDE) ide).getFormContext());

			((ProjectIDE) ide).refreshEditors();

			ide.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			if (GuiUtility.confirm(ide, "Compare with last saved version?")) {
				ide.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				((ProjectIDE) ide).compareVCContainerWithFile(((ProjectIDE) ide).getFormContext().getProject(), FileUtility.newFile(((ProjectIDE) ide).getFormContext().getProject().getFileName()));

			}

		}

		catch (Exception p_ex) {
			ExceptionUtility.outputErrorToSysErr(((ProjectIDE) ide).getFormContext(), p_ex);
			GuiUtility.warn(ide, "Error during refresh: " + p_ex.getMessage());
		}
		finally {
			ide.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

	}

}
