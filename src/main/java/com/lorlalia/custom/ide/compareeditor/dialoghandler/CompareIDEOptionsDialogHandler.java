/*
 * Applies editor colours when the options dialog closes. After the base close logic runs, it casts
 * the dialog's parent frame to the IDE and has the dialog's spec object, cast to EditorsIDEState,
 * apply its editor colours to that IDE.
 */
package com.lorlalia.custom.ide.compareeditor.dialoghandler;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.ide.EditorsIDE;
import com.acquire.intelligentforms.ide.EditorsIDEState;
import com.acquire.intelligentforms.ide.dialoghandlers.BaseDialogHandler;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;

/**
 * Applies the chosen editor colours to the IDE when the options dialog closes.
 */
public class CompareIDEOptionsDialogHandler extends BaseDialogHandler {
	public CompareIDEOptionsDialogHandler() {
		super(false, true);
	}

	public void initialiseGenericDialog(ContextObject p_context,
			Object p_dialog, IGenericDialogSpec p_object) {
		super.initialiseGenericDialog(p_context, p_dialog, p_object);
	}

	public boolean callOnCloseDialog(ContextObject p_context,
			Object p_dialog, IGenericDialogSpec p_object) {
		// Returning true asks for closeDialog to be called.
		return true;
	}

	public void closeDialog(ContextObject p_context, Object p_dialog,
			IGenericDialogSpec p_object, int p_closeAction) {
		// The base close handling runs first, and the colours are applied afterwards for every
		// close action value.
		super.closeDialog(p_context, p_dialog, p_object, p_closeAction);
		
		// Both casts require a GenericDialogSpecViewer whose parent is an EditorsIDE and a spec
		// that is an EditorsIDEState; anything else throws ClassCastException.
		EditorsIDE ide = (EditorsIDE) ((GenericDialogSpecViewer) p_dialog).getParentFrame();
		((EditorsIDEState)p_object).setEditorColors(ide);
	}
}
