/*
 * Lets the user pick a language map file, checks that the V1 XML language map handler accepts it,
 * and opens it in an XML editor dialog whose control never auto-updates mapping states. The path
 * of the last saved file is kept as an internal variable on the form context and preselected in
 * the chooser next time. Unsupported files and any exception while opening show an error dialog
 * instead.
 */
package com.lorlalia.custom.ide.languagemaps.editor;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.languagemaps.editor.XMLV2LanguageMapValidatorAndControl;
import com.acquire.intelligentforms.ide.xmleditor.XMLEditorDialog;
import com.acquire.intelligentforms.ide.xmleditor.control.IXMLEditorControl;
import com.acquire.intelligentforms.languagemaps.LanguageMapGenerationModel;
import com.acquire.intelligentforms.languagemaps.filehandlers.XMLLanguageMapFileV1;
import com.acquire.util.FileUtility;
import com.acquire.util.StringUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class EditLanguageMapAction extends CustomAction {

	private static final long serialVersionUID = 1L;
	
	public EditLanguageMapAction() {
		super("Edit Language Map...", null);
	}

	public void actionPerformed(ActionEvent p_event) {
		ProjectIDE ide = (ProjectIDE) getIDE();
		JFileChooser chooser = new JFileChooser(ide.getDirectoryName());
		// This key is shared with the write after the editor closes, which happens only on save,
		// so a file that was opened but not saved is not remembered.
		String previousFilename = (String) ide.getFormContext().getInternalVariable("__LastUsedOriginalLanguageMapName");
		if (!StringUtils.isBlank(previousFilename)) {
			chooser.setSelectedFile(FileUtility.newFile(previousFilename));
		}
		int res = chooser.showOpenDialog(ide);
		if (res != JFileChooser.APPROVE_OPTION) {
			// Not selected, so do nothing
			return;
		}
		File selectedFile = chooser.getSelectedFile();
		
		try {
			String filename = selectedFile.getAbsolutePath();
			File file = FileUtility.newFile(filename);
			IXMLEditorControl xmlFileHandler = null;
			String editorTitle = null;
			// Only files this V1 handler accepts reach the editor; all others get the "not
			// supported" message.
			if (new XMLLanguageMapFileV1().isLanguageMapICanProcess(file, null, true)) {
				XMLV2LanguageMapValidatorAndControl control = new XMLV2LanguageMapValidatorAndControl(
						new XMLV2LanguageMapValidatorAndControl.ILanguageMapControlConfigAccessor() {
							@Override
							public XMLV2LanguageMapValidatorAndControl.ILanguageMapControlConfigAccessor.EAutoUpdateMappingState getMappingStateAutoUpdate(
									LanguageMapGenerationModel.EMappingState p_currentState) {
								// The accessor answers NO_ACTION for every current mapping state,
								// so the editor leaves states as they are.
								return XMLV2LanguageMapValidatorAndControl.ILanguageMapControlConfigAccessor.EAutoUpdateMappingState.NO_ACTION;
							}
						});
				editorTitle = "Connect XML Language Map V1.0";
				boolean saved = XMLEditorDialog.displayXMLEditorDialog(ide, true, editorTitle, control, control,
						"unknown.htm",
						filename, null);
				if (saved) {
					// Save the current file name to restore next time...
					ide.getFormContext().setInternalVariable("__LastUsedOriginalLanguageMapName", filename);
				}
			} else {
				JOptionPane.showMessageDialog(ide,
				    "The selected language map file is not supported for editing.",
					"Not supported", JOptionPane.ERROR_MESSAGE);
			}
			
		} catch (Exception e) {
			// If the exception has no message, string concatenation shows "null" after the
			// newline.
			e.printStackTrace();
			JOptionPane.showMessageDialog(ide,
			    "The selected language map file could not be opened for editing.\n" + e.getMessage(),
				"Edit Language Map", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public void setIDE(ConnectIDE p_app) {
		// Only delegates to the superclass.
		super.setIDE(p_app);
	}
}
