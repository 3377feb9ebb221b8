/*
 * Adds an IDE action that makes the active project's file writable when it exists but is
 * read-only. The file name comes from the project held in the ProjectIDE form context, and
 * setWritable is invoked by reflection. On success a dialog shows the absolute path. Any lookup or
 * invocation failure is reported both in a dialog and on standard error.
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.util.ExceptionUtility;
import com.acquire.util.FileUtility;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;

public class ModifyProjectFilePermission extends CustomAction {

    private static final long serialVersionUID = 1L;

	public ModifyProjectFilePermission() {
		super("Modify Write Permission for Project File", null);
	}

	public void actionPerformed(ActionEvent p_event) {

		ConnectIDE ide = super.getIDE();
		if (ide instanceof ProjectIDE) {
			
        	Project activeProject = ((ProjectIDE) ide).getFormContext().getProject();
        	if (activeProject != null) {
        		
        		String fileName = activeProject.getFileName();
        		File projectFile = FileUtility.newFile(fileName);
        		// Nothing happens, and no message is shown, when there is no active project, when
        		// the file does not exist, or when it is already writable.
        		if (projectFile != null && FileUtility.exists(projectFile)) {
        			
        			if (!projectFile.canWrite()) {
        				
        				// File.setWritable is looked up by reflection as it only exists from Java 6 on
        				try {
							Method setWriteableMethod = File.class.getMethod("setWritable",  Boolean.TYPE);
							// Method.invoke returns Object, so the result is cast to Boolean and
							// unboxed. A false result leaves the file read-only and shows no
							// dialog at all.
							boolean success = (Boolean)setWriteableMethod.invoke(projectFile, true);
        					if (success) {
        						JOptionPane.showMessageDialog(ide,
        								"Successfully modified write permission of project file:\r\n \r\n"
        										+ projectFile.getAbsolutePath() + "\r\n \r\n");
        					}
        				} catch (Exception ex) {
        	    			JOptionPane.showMessageDialog(ide,
        	    					"This tool will only work with a Java 6 Virtual Machine, please check Help -> About options.\r\n \r\n" +
        	    					"Error: " + ex.getMessage() + "\r\n \r\n");
        	    			ExceptionUtility.outputErrorToSysErr(null, ex);
        				}
        			}
        		}
        	}
		}
	}
}
