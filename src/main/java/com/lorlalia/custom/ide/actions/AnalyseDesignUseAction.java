package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.util.EdgeSystem;
import com.acquire.util.StringUtils;
import com.lorlalia.custom.ide.analysedesignuse.AnalyseDesignUseWizard;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 *
 * Builds and instantiates the iPK IDE wizard capable of browsing and recording the Users of the each Design Element used across the Entire
 * project/application.
 *
 */
public class AnalyseDesignUseAction extends CustomAction {
	private static final long	serialVersionUID	= 1L;

	private static final String TITLE = "Analyse Design Use";

	public AnalyseDesignUseAction() {
		super(TITLE, null);
	}

	@Override
	public void actionPerformed(ActionEvent p_event) {
		ConnectIDE ide = super.getIDE();
		if (ide instanceof ProjectIDE) {
			FormContext formContext = ((ProjectIDE)ide).getFormContext();

			// Create the analyse design use wizard.
			AnalyseDesignUseWizard wizard = new AnalyseDesignUseWizard(ide, formContext);

			try {
				String defaultLib = GenericDialogHelper.getDefaultLibrariesLocation(formContext, ConnectIDE.getIDEState());
				if (StringUtils.isNotEmpty(defaultLib)) {
					wizard.setAttribute("SearchDirectory", defaultLib);
				}
			    if (wizard.showDialog()) {
				}
			}

			catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(ide,"Error: \r\n \r\n"+e.getMessage()+"\r\n \r\n",TITLE,JOptionPane.ERROR_MESSAGE);
			}
			finally {
                EdgeSystem.runGC(); // try and release as many resources as possible.
            }
		}
	}

} // class AnalyseDesignUseAction.
