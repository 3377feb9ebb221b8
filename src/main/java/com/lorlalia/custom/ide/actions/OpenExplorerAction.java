/*
 * Adds an IDE action that opens the system file explorer on the current project's directory by
 * launching an external explorer process.
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.util.FileUtility;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

public class OpenExplorerAction extends CustomAction {

    private static final long serialVersionUID = 1L;

	public OpenExplorerAction() {
		super("Open Explorer in Project Directory", null);
	}

	public void actionPerformed(ActionEvent p_event) {

		ConnectIDE ide = super.getIDE();
    	if (ide instanceof ProjectIDE) {
			
			String projectDirectory = ((ProjectIDE) ide).getDirectoryName();
			if (projectDirectory != null && projectDirectory.length() > 0) {

				File file = FileUtility.newFile(projectDirectory);
				// The directory name is resolved to an absolute path, and that absolute form is
				// what gets quoted into the command string.
				projectDirectory = file.getAbsolutePath();

				try {
					String command = "explorer \"" + projectDirectory + "\"";
					// The process is started and not waited on. Only an IOException from starting
					// it is caught, and it is just printed.
					Runtime.getRuntime().exec(command);
            	} catch (IOException ex) {
            		ex.printStackTrace();
            	}
       		}
		}
	}

}
